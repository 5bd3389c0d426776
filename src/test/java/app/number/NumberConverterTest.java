/*
 * Checks NumberConverter.convert, which writes an amount string in Chinese capital numerals with
 * yuan, jiao and fen units; a run of zero digits inside the number prints as one zero, and whole
 * amounts end in 整.
 */
package app.number;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class NumberConverterTest {
    @Test
    public void amountsInCapitalNumerals() {
        assertEquals("零元整", NumberConverter.convert("0.00"));
        assertEquals("陆元整", NumberConverter.convert("6.00"));
        assertEquals("壹万零伍元整", NumberConverter.convert("10005.00"));
        assertEquals("壹亿零叁拾万元整", NumberConverter.convert("100300000.00"));
        assertEquals("壹仟零壹拾元零伍分", NumberConverter.convert("1010.05"));
        assertEquals("负伍角", NumberConverter.convert("-0.50"));
    }

    @Test
    public void badInputGivesErr() {
        // Non-numeric text, an integer part of seventeen digits and null all give err instead of
        // throwing.
        assertEquals("err", NumberConverter.convert("sin.00"));
        assertEquals("err", NumberConverter.convert("12345678901234567.00"));
        assertEquals("err", NumberConverter.convert(null));
    }
}
