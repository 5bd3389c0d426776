/*
 * Spells amounts in Chinese capital numerals. convert validates and splits the text, integerWords
 * spells the integer part four digits at a time with group units, and groupWords spells each
 * four-digit part with its place units, inserting 零 for skipped zeros.
 */
package app.number;

/** Amounts in Chinese capital numerals ("壹佰贰拾叁元肆角伍分", "壹万零伍元整"). */
public final class NumberConverter {
    private static final String DIGITS = "零壹贰叁肆伍陆柒捌玖";
    private static final String[] UNITS = {"", "拾", "佰", "仟"};
    private static final String[] GROUPS = {"", "万", "亿", "万亿"};

    private NumberConverter() {
    }

    /** An amount such as "123.45" (up to 16 integer digits, at most 2 decimals) in words, or "err". */
    public static String convert(String amount) {
        // Accepts an optional minus, 1 to 16 digits and an optional point with up to two digits,
        // so "1." passes but "+1" and "1.234" give "err".
        if (amount == null || !amount.matches("-?\\d{1,16}(\\.\\d{0,2})?")) {
            return "err";
        }
        boolean negative = amount.startsWith("-");
        String[] parts = (negative ? amount.substring(1) : amount).split("\\.", -1);
        // Leading zeros are removed but the last digit stays: "007" becomes "7" and "000" becomes
        // "0".
        String integer = parts[0].replaceFirst("^0+(?=.)", "");
        String fraction = (parts.length > 1 ? parts[1] + "00" : "00").substring(0, 2);
        int jiao = fraction.charAt(0) - '0';
        int fen = fraction.charAt(1) - '0';
        StringBuilder words = new StringBuilder(negative ? "负" : "");
        // Yuan is written unless the integer is zero and cents exist: "0.45" gives 肆角伍分 and "0"
        // gives 零元整.
        boolean hasYuan = !"0".equals(integer) || jiao + fen == 0;
        if (hasYuan) {
            words.append("0".equals(integer) ? "零" : integerWords(integer)).append("元");
        }
        if (jiao + fen == 0) {
            return words.append("整").toString();
        }
        if (jiao > 0) {
            words.append(DIGITS.charAt(jiao)).append("角");
        } else if (hasYuan) {
            words.append("零");
        }
        if (fen > 0) {
            words.append(DIGITS.charAt(fen)).append("分");
        }
        return words.toString();
    }

    private static String integerWords(String integer) {
        StringBuilder words = new StringBuilder();
        int groups = (integer.length() + 3) / 4;
        boolean zeroBefore = false;
        for (int group = groups - 1; group >= 0; group--) {
            int end = integer.length() - group * 4;
            String part = integer.substring(Math.max(0, end - 4), end);
            if (Integer.parseInt(part) == 0) {
                zeroBefore = words.length() > 0;
                continue;
            }
            // "10005" splits into "1" and "0005"; the leading zero of the full second group adds
            // 零, giving 壹万零伍.
            if (words.length() > 0 && (zeroBefore || part.length() == 4 && part.charAt(0) == '0')) {
                words.append("零");
            }
            words.append(groupWords(part)).append(GROUPS[group]);
            zeroBefore = false;
        }
        return words.toString();
    }

    private static String groupWords(String part) {
        StringBuilder words = new StringBuilder();
        boolean pendingZero = false;
        for (int i = 0; i < part.length(); i++) {
            int digit = part.charAt(i) - '0';
            if (digit == 0) {
                // A zero counts only after a non-zero digit and is written before the next
                // non-zero one, so "1020" gives 壹仟零贰拾 with no trailing 零.
                pendingZero = words.length() > 0;
            } else {
                if (pendingZero) {
                    words.append("零");
                    pendingZero = false;
                }
                words.append(DIGITS.charAt(digit)).append(UNITS[part.length() - 1 - i]);
            }
        }
        return words.toString();
    }
}
