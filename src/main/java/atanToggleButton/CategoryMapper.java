package atanToggleButton;

/**
 * Bill types of the ledger, kept as the build keeps enum values: a bill type is its ordinal + 1,
 * and 0 stands for none. Ordinal 0 is income (code 0), 1 expense (code 1), 2 to 6 the income types
 * (codes 10 to 14), and 7 to 34 the expense subtypes in five groups (codes 101-106, 111-118,
 * 121-128, 131-135 and 140: 100 + group * 10 + subtype + 1, or 140 for the fifth group).
 */
public final class CategoryMapper {
    public static final int[] CODES = {
            0, 1, 10, 11, 12, 13, 14,
            101, 102, 103, 104, 105, 106,
            111, 112, 113, 114, 115, 116, 117, 118,
            121, 122, 123, 124, 125, 126, 127, 128,
            131, 132, 133, 134, 135,
            140};

    /** The bill type of a type_detail code, or 0 when no type has that code. */
    public static int fromId(int code) {
        for (int i = 0; i < CODES.length; i++) {
            if (CODES[i] == code) {
                return i + 1;
            }
        }
        return 0;
    }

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
        return mode - 1;
    }
}
