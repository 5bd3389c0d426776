/*
 * Stores enum constants as 1-based ints so that 0 can mean "none". ordinal, ordinalOf and
 * resolveCode all turn such an int back into a 0-based ordinal, and the builder helpers wrap
 * strings.
 */
package enums;

/**
 * Helpers for enum values kept as ints (ordinal + 1; 0 stands for none), and for string builders.
 */
public final class TypeResolver {
    /** The values of an enum of count constants, in order. */
    public static int[] values(int count) {
        // For count 3 this gives {1, 2, 3}; count 0 gives an empty array.
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }

    public static int ordinal(int value) {
        // 0 fails here the way ordinal() fails on a null enum; value 3 gives 2.
        if (value == 0) {
            throw new NullPointerException();
        }
        return value - 1;
    }

    public static int ordinalOf(int value) {
        return ordinal(value);
    }

    public static int resolveCode(int value) {
        return ordinal(value);
    }

    public static StringBuilder builderOf(String text) {
        // String.valueOf turns a null text into "null" instead of failing.
        return new StringBuilder(String.valueOf(text));
    }

    public static StringBuilder concatToBuilder(String first, String second) {
        return new StringBuilder(first).append(second);
    }
}
