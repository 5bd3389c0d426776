/*
 * Fills "{}" placeholders from left to right with the arguments' text, without escaping.
 */
package text;

/** Fills "{}" placeholders in order with the arguments' text. */
public final class TextTemplate {
    private TextTemplate() {
    }

    /** Each "{}" takes the next argument; extra placeholders stay, extra arguments are ignored. */
    public static String format(String template, Object... args) {
        StringBuilder result = new StringBuilder();
        int start = 0;
        int next = 0;
        int index;
        // The loop stops at whichever runs out first. format("{} + {} = {}", 1, 2) gives "1 + 2 =
        // {}", format("{}", 1, 2) gives "1", and a null argument appends "null".
        while (next < args.length && (index = template.indexOf("{}", start)) >= 0) {
            result.append(template, start, index).append(args[next++]);
            start = index + 2;
        }
        return result.append(template.substring(start)).toString();
    }
}
