/*
 * Callback pair for an export outcome: onSuccess, or onError with a message.
 */
package callbacks;

/**
 * Hears the outcome of an export (z0.m_2), on the main thread.
 */
public interface ResultListener {
    void onSuccess();

    void onError(String errorMsg);
}
