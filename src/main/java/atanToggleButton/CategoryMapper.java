/*
 * Maps between type_detail codes and bill types through the CODES table, where a code's array
 * index plus 1 is its bill type.
 */
package atanToggleButton;

/**
 * Bill types of the ledger, kept as the build keeps enum values: a bill type is its ordinal + 1,
 * and 0 stands for none. Ordinal 0 is income (code 0), 1 expense (code 1), 2 to 6 the income types
 * (codes 10 to 14), and 7 to 34 the expense groups with their subtypes (codes 100-105, 110-117,
 * 120-127, 130-134 and 140: a group is 100 + group * 10, its subtypes add subtype + 1).
 */
public final class CategoryMapper {
    public static final int[] CODES = {
            0, 1, 10, 11, 12, 13, 14,
            100, 101, 102, 103, 104, 105,
            110, 111, 112, 113, 114, 115, 116, 117,
            120, 121, 122, 123, 124, 125, 126, 127,
            130, 131, 132, 133, 134,
            140};

    /** The bill type of a type_detail code, or 0 when no type has that code. */
    public static int fromId(int code) {
        // Linear scan: code 110 sits at index 13 and gives 14, code 140 gives 35, and an absent
        // code such as 106 gives 0.
        for (int i = 0; i < CODES.length; i++) {
            if (CODES[i] == code) {
                return i + 1;
            }
        }
        return 0;
    }

    /**
     * categoryOf, mapCode and getGroup all return fromId unchanged.
     */
    public static int categoryOf(int code) {
        return fromId(code);
    }

    public static int mapCode(int code) {
        return fromId(code);
    }

    public static int getGroup(int code) {
        return fromId(code);
    }

    /** The type_tag of a statistics mode: mode 1 (income) is 0, mode 2 (expense) is 1. */
    public static int typeTagOf(int mode) {
        // There is no range check, so mode 0 gives -1.
        return mode - 1;
    }
}
