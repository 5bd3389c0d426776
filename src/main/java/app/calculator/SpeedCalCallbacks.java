package app.calculator;

/** What a wheel picker hands its pick to; ClickHandler reads the concrete SpeedPickerCallback. */
public interface SpeedCalCallbacks {
}
