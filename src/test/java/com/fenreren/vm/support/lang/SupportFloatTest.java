/*
 * Checks SupportNumber's float printing and parsing. Random float bit patterns must print to text
 * that the JDK reads back to the same bits, and the JDK's own text must be read back by parseFloat
 * to the same bits. Fixed cases pin the switch between plain and exponent notation, signed zeros,
 * suffixes and rejected input.
 */
package com.fenreren.vm.support.lang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Random;

import org.junit.Test;

/**
 * Float to text and back, through SupportNumber.
 */
public class SupportFloatTest {

    @Test
    public void textReadsBackAsTheSameFloat() {
        // Both printed one digit short before the rounding bound was mended.
        assertEquals("9426.8125", SupportNumber.toStringFloat(9426.8125f));
        // Eight significant digits are kept here because fewer would read back as a neighbouring
        // float.
        assertEquals("5.7287917E8", SupportNumber.toStringFloat(5.7287917E8f));

        Random random = new Random(20261212L);
        // With 200000 random int patterns, subnormals and both signs come up. NaN and the
        // infinities are skipped because they have their own cases.
        for (int i = 0; i < 200000; i++) {
            float f = Float.intBitsToFloat(random.nextInt());
            if (Float.isNaN(f) || Float.isInfinite(f)) {
                continue;
            }
            String text = SupportNumber.toStringFloat(f);
            // The text is the assertion message, so a failure shows the printed form, and
            // comparing int bits keeps signed zeros apart.
            assertEquals(text, Float.floatToIntBits(f), Float.floatToIntBits(Float.parseFloat(text)));
        }
    }

    @Test
    public void plainAndExponentNotation() {
        assertEquals("100.0", SupportNumber.toStringFloat(100f));
        assertEquals("-1.5", SupportNumber.toStringFloat(-1.5f));
        // 9999999 prints plain and 1e7 prints in exponent form, and at 182 and 183, 0.0015 prints
        // plain and 9.9E-4 does not.
        assertEquals("9999999.0", SupportNumber.toStringFloat(9999999f));
        assertEquals("1.0E7", SupportNumber.toStringFloat(1e7f));
        assertEquals("-2.0E10", SupportNumber.toStringFloat(-2.0e10f));
        assertEquals("0.0015", SupportNumber.toStringFloat(0.0015f));
        assertEquals("9.9E-4", SupportNumber.toStringFloat(9.9e-4f));
        assertEquals("1.17549435E-38", SupportNumber.toStringFloat(Float.MIN_NORMAL));
        assertEquals("NaN", SupportNumber.toStringFloat(Float.NaN));
        assertEquals("Infinity", SupportNumber.toStringFloat(Float.POSITIVE_INFINITY));
        assertEquals("-Infinity", SupportNumber.toStringFloat(Float.NEGATIVE_INFINITY));
        assertEquals("0.0", SupportNumber.toStringFloat(0.0f));
        assertEquals("-0.0", SupportNumber.toStringFloat(-0.0f));
    }

    @Test
    public void readsTheNearestFloat() {
        // Scaled in float, a third of such texts came back as a neighbouring float.
        assertEquals(1.0E23f, SupportNumber.parseFloat("1e23"), 0f);
        // This is the same seed as the printing test, so the first 5000 patterns are the same
        // ones.
        Random random = new Random(20261212L);
        for (int i = 0; i < 5000; i++) {
            float f = Float.intBitsToFloat(random.nextInt());
            if (Float.isNaN(f) || Float.isInfinite(f)) {
                continue;
            }
            String text = Float.toString(f);
            assertEquals(text, Float.floatToIntBits(f), Float.floatToIntBits(SupportNumber.parseFloat(text)));
        }
    }

    @Test
    public void parsesFloats() {
        assertEquals(1500f, SupportNumber.parseFloat("1.5e+3"), 0f);
        assertEquals(7.5f, SupportNumber.parseFloat(" 7.5 "), 0f);
        assertEquals(1.0f, SupportNumber.parseFloat("1.0f"), 0f);
        assertEquals(0.5f, SupportNumber.parseFloat(".5"), 0f);
        // A delta comparison cannot tell 0.0 from -0.0, so the signed zeros are checked through
        // their bits.
        assertEquals(Float.floatToIntBits(0.0f), Float.floatToIntBits(SupportNumber.parseFloat(".0")));
        assertEquals(Float.floatToIntBits(-0.0f), Float.floatToIntBits(SupportNumber.parseFloat("-.0")));
        assertEquals(Float.floatToIntBits(-0.0f), Float.floatToIntBits(SupportNumber.parseFloat("-.0e1")));
        assertEquals(Float.floatToIntBits(0.0f), Float.floatToIntBits(SupportNumber.parseFloat(".0f")));
        assertEquals(-0.005f, SupportNumber.parseFloat("-0.005"), 0f);
        // This passes for NaN because JUnit's float comparison treats NaN as equal to NaN.
        assertEquals(Float.NaN, SupportNumber.parseFloat("NaN"), 0f);
        assertEquals(Float.NEGATIVE_INFINITY, SupportNumber.parseFloat("-Infinity"), 0f);
        // "Na" and "-N" are partial NaN texts. Only the exception type is checked here, not its
        // message.
        for (String s : new String[] { "", "1e", "1e+", "1E-", "abc", "-", "1.2.3", "Na", "-N" }) {
            try {
                SupportNumber.parseFloat(s);
                fail(s);
            } catch (NumberFormatException e) {
                // expected
            }
        }
    }
}
