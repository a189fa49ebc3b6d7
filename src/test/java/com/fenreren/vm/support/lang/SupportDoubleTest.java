/*
 * Checks SupportNumber's double printing and parsing against fixed text pairs, random bit patterns
 * and random decimal strings, using the JDK's Double.toString and Double.parseDouble as the
 * reference. Every value check compares raw bits through assertBits, so 0.0 and -0.0 count as
 * different. Parse failures must throw NumberFormatException whose message is exactly the rejected
 * text.
 */
package com.fenreren.vm.support.lang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Random;

import org.junit.Test;

/**
 * Double to text and back, through SupportNumber. The JDK's own conversions are the reference.
 */
public class SupportDoubleTest {

    /**
     * Entries alternate text and value, and textsBothWays reads them in pairs, so the length must
     * stay even. The pairs sit on both sides of each notation switch: 9999999.0 is plain but 1.0E7
     * is not, and 0.001 is plain but 9.999999999999998E-4 is not.
     */
    private static final Object[] TEXTS = {
        "NaN", Double.NaN, "Infinity", Double.POSITIVE_INFINITY, "-Infinity", Double.NEGATIVE_INFINITY,
        "0.0", 0.0, "-0.0", -0.0, "100.0", 100.0, "0.001", 0.001, "-123.456", -123.456,
        "9999999.0", 9999999.0, "1.0E7", 1e7, "1.0E-5", 1e-5, "4.9E-324", Double.MIN_VALUE,
        "1.7976931348623157E308", Double.MAX_VALUE, "-2.5E-10", -2.5e-10, "1.0E23", 1e23,
        "0.1", 0.1, "0.3333333333333333", 1.0 / 3, "3.141592653589793", Math.PI,
        "9.999999999999998E-4", 0.0009999999999999998, "2.2250738585072014E-308", Double.MIN_NORMAL,
    };

    /** The number of significant digits of a text, trailing zeros left out. */
    private static int significantDigits(String text) {
        // Example: "-1.2300E5" loses "E5", then the sign and dot, giving "12300", and then
        // trailing zeros, so it counts 3. "0.001" becomes "1", and "0.0" becomes empty and counts
        // 0.
        String digits = text.replaceFirst("E.*", "").replaceAll("[-.]", "").replaceFirst("^0+", "");
        return digits.replaceFirst("0+$", "").length();
    }

    /**
     * Comparing doubleToLongBits tells -0.0 from 0.0, which a numeric comparison would treat as
     * equal.
     */
    private static void assertBits(String message, double expected, double actual) {
        assertEquals(message, Double.doubleToLongBits(expected), Double.doubleToLongBits(actual));
    }

    private static void assertBits(double expected, double actual) {
        assertBits(null, expected, actual);
    }

    @Test
    public void textsBothWays() {
        // Steps by two: the text is at i and the double is at i + 1.
        for (int i = 0; i < TEXTS.length; i += 2) {
            double d = (Double) TEXTS[i + 1];
            assertEquals(TEXTS[i], SupportNumber.toStringDouble(d));
            assertBits(d, SupportNumber.parseDouble((String) TEXTS[i]));
        }
    }

    @Test
    public void sampleReadsBack() {
        // A fixed seed keeps the sample, and any failure, reproducible.
        Random random = new Random(20261212L);
        for (int i = 0; i < 3000; i++) {
            // Random bits cover the whole range, subnormals included.
            double d = Double.longBitsToDouble(random.nextLong());
            // Random bits can form NaN or an infinity, and those are already covered by TEXTS.
            if (Double.isNaN(d) || Double.isInfinite(d)) {
                continue;
            }
            String text = SupportNumber.toStringDouble(d);
            // Three round trips: its own text through its own parser, its own text through the JDK
            // parser, and the JDK text through its own parser.
            assertBits(text, d, SupportNumber.parseDouble(text));
            assertBits(text, d, Double.parseDouble(text));
            assertBits(d, SupportNumber.parseDouble(Double.toString(d)));
            // The text may use no more significant digits than the JDK's, except that two are
            // always allowed.
            assertTrue(text, significantDigits(text) <= Math.max(2, significantDigits(Double.toString(d))));
        }
    }

    @Test
    public void parsesToTheNearestDouble() {
        assertBits(0.1, SupportNumber.parseDouble("0.1000000000000000000000001"));
        // Halfway between two doubles: the even mantissa wins.
        assertBits(9007199254740992.0, SupportNumber.parseDouble("9007199254740993"));
        assertBits(9007199254740996.0, SupportNumber.parseDouble("9007199254740995"));
        // A tiny fraction past the halfway point must tip the result upward, so the parser has to
        // weigh digits far beyond the seventeenth.
        assertBits(9007199254740994.0, SupportNumber.parseDouble("9007199254740993.0000000000000000001"));
        // Around half the smallest double and past the largest one.
        assertBits(Double.MIN_VALUE, SupportNumber.parseDouble("2.4703282292062328e-324"));
        assertBits(0.0, SupportNumber.parseDouble("2.4703282292062327e-324"));
        assertBits(-0.0, SupportNumber.parseDouble("-1e-400"));
        assertBits(Double.MAX_VALUE, SupportNumber.parseDouble("1.7976931348623158e308"));
        assertBits(Double.POSITIVE_INFINITY, SupportNumber.parseDouble("1.7976931348623159e308"));
        // The exponent is beyond int range and must still give an infinity of the right sign.
        assertBits(Double.NEGATIVE_INFINITY, SupportNumber.parseDouble("-1e99999999999"));
        assertBits(150.0, SupportNumber.parseDouble(" +1.5E2d "));
        assertBits(0.5, SupportNumber.parseDouble(".5F"));

        Random random = new Random(1L);
        for (int i = 0; i < 2000; i++) {
            StringBuilder text = new StringBuilder();
            for (int n = 1 + random.nextInt(25); n > 0; n--) {
                text.append((char) ('0' + random.nextInt(10)));
            }
            // The exponent runs from -340 to 319, covering zero underflow, subnormals and
            // overflow.
            text.append('e').append(random.nextInt(660) - 340);
            assertBits(text.toString(), Double.parseDouble(text.toString()), SupportNumber.parseDouble(text.toString()));
        }
    }

    @Test
    public void rejectsOtherTexts() {
        // "NaNd" shows that no suffix is taken after NaN, and "1ff" that only one suffix is taken.
        for (String s : new String[] { "", "1e", "abc", "-", "1.2.3", ".", "1e+", "NaNd", "1x", "1ff" }) {
            try {
                SupportNumber.parseDouble(s);
                fail(s);
            } catch (NumberFormatException e) {
                assertEquals(s, e.getMessage());
            }
        }
    }
}
