package weight;

/**
 * What a BMI record row does on a click, set on the adapter's tag and action (WeightChartSelection).
 */
public interface WeightSelection {
}
