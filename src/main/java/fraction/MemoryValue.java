/*
 * A mutable holder whose value starts at 0.0.
 */
package fraction;

/**
 * 计算器内存（M+ M- MR MC）保存的值。
 */
public final class MemoryValue {
    public double value;
}
