/*
 * Keeps a fraction as two boxed Longs. toPostfix takes the output of cleanExpression, which is
 * only digits, dots, the four operators and brackets, and turns it into postfix tokens.
 * decimalPlaces counts a decimal's digits after the point, and powerOfTen builds 10 to a power.
 */
package fraction;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Stack;

/**
 * 分数：分子与分母，以及把四则表达式转成后缀式的工具方法。
 */
public final class Fraction {
    public Long numerator;
    public Long denominator;

    /**
     * Zero is stored as 0/1, so this constructor never leaves the denominator at 0.
     */
    public Fraction() {
        this(0L, 1L);
    }

    public Fraction(long numerator, long denominator) {
        this.numerator = numerator;
        this.denominator = denominator;
    }

    /**
     * Keeps only plain arithmetic: "=" and spaces go, × ÷ become * /, trailing operators and open
     * brackets are dropped and missing ")" are added. Anything else, such as a function or a
     * bitwise word, gives "".
     */
    public static String cleanExpression(String expression) {
        // Example: "2×(3+4÷" becomes "2*(3+4/", trimming then leaves "2*(3+4", and one ")" is
        // added, giving "2*(3+4)".
        String text = expression.replace("=", "").replace(" ", "").replace("×", "*").replace("÷", "/");
        // Trimming repeats, so "5+(" loses both characters. A trailing ")" stays, and an input of
        // only operators ends as "".
        while (text.length() > 0 && "+-*/(".indexOf(text.charAt(text.length() - 1)) >= 0) {
            text = text.substring(0, text.length() - 1);
        }
        if (!text.matches("[0-9.+\\-*/()]*")) {
            return "";
        }
        // open counts unclosed "("; if ")" outnumber them it goes negative and nothing is
        // appended.
        int open = 0;
        for (char c : text.toCharArray()) {
            open += c == '(' ? 1 : c == ')' ? -1 : 0;
        }
        StringBuilder builder = new StringBuilder(text);
        for (; open > 0; open--) {
            builder.append(')');
        }
        return builder.toString();
    }

    /**
     * Shunting-yard to postfix. A "-" at the start, after "(" or after an operator is a sign: it
     * joins the number after it, and before "(" it becomes "-1" and "*".
     */
    public static ArrayList<String> toPostfix(String expression) {
        ArrayList<String> postfix = new ArrayList<>();
        Stack<String> operators = new Stack<>();
        String previous = null;
        int i = 0;
        while (i < expression.length()) {
            char c = expression.charAt(i);
            boolean sign = c == '-' && (previous == null || previous.equals("(") || isOperator(previous));
            // && binds tighter than ||, so the length and "(" checks apply only to a sign; digits
            // and dots always start a number.
            if (Character.isDigit(c) || c == '.' || sign && i + 1 < expression.length()
                    && expression.charAt(i + 1) != '(') {
                // start stays on the sign, so "-3.5" becomes a single token.
                int start = i++;
                while (i < expression.length()
                        && (Character.isDigit(expression.charAt(i)) || expression.charAt(i) == '.')) {
                    i++;
                }
                previous = expression.substring(start, i);
                postfix.add(previous);
                continue;
            }
            // A sign before "(" becomes "-1" followed by "*": "2*-(3+1)" gives 2 -1 * 3 1 + *,
            // which is -8.
            String token = sign ? "*" : String.valueOf(c);
            if (sign) {
                postfix.add("-1");
            }
            if (token.equals("(")) {
                operators.push(token);
            } else if (token.equals(")")) {
                while (!operators.isEmpty() && !operators.peek().equals("(")) {
                    postfix.add(operators.pop());
                }
                if (!operators.isEmpty()) {
                    operators.pop();
                }
            } else {
                // Operators of equal or higher priority are popped first, which makes the
                // operators left-associative: "8-3-2" gives 8 3 - 2 -, which is 3.
                while (!operators.isEmpty() && !operators.peek().equals("(")
                        && priority(operators.peek()) >= priority(token)) {
                    postfix.add(operators.pop());
                }
                operators.push(token);
            }
            // previous lets the next "-" tell a sign from subtraction; after ")" it subtracts.
            previous = token;
            i++;
        }
        while (!operators.isEmpty()) {
            postfix.add(operators.pop());
        }
        return postfix;
    }

    public static boolean isOperator(String token) {
        return token.equals("+") || token.equals("-") || token.equals("*") || token.equals("/");
    }

    private static int priority(String operator) {
        return operator.equals("*") || operator.equals("/") ? 2 : 1;
    }

    /** 小数位数：0.25 为 2，3.0 为 0 */
    public static int decimalPlaces(double value) {
        // String.valueOf gives the short decimal text, so 0.1 counts 1 place. stripTrailingZeros
        // makes 100.0 scale -2, and max turns that into 0. NaN and infinity throw
        // NumberFormatException.
        return Math.max(0, new BigDecimal(String.valueOf(value)).stripTrailingZeros().scale());
    }

    public static long powerOfTen(int exponent) {
        long result = 1L;
        // Exponent 3 gives 1000 and 0 or less gives 1; from 19 on the long overflows.
        for (int i = 0; i < exponent; i++) {
            result *= 10L;
        }
        return result;
    }
}
