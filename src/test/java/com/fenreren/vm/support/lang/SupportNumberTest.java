/*
 * Checks SupportNumber's int and long parsing over a char-array range, signed and unsigned text in
 * several radixes, and Systools' int digit filling and simple class names.
 */
package com.fenreren.vm.support.lang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * Int and long to text and back.
 */
public class SupportNumberTest {

    /**
     * Passes the whole string as the range from 0 to its length.
     */
    private static int parseInt(String s, int radix) {
        return SupportNumber.parseInt(s.toCharArray(), 0, s.length(), radix);
    }

    private static long parseLong(String s, int radix) {
        return SupportNumber.parseLong(s.toCharArray(), 0, s.length(), radix);
    }

    /**
     * NumberFormatException extends IllegalArgumentException, so either one counts as a rejection.
     */
    private static void assertRejected(String s, boolean asLong) {
        try {
            if (asLong) {
                parseLong(s, 10);
            } else {
                parseInt(s, 10);
            }
            fail(s);
        } catch (IllegalArgumentException e) {
            // expected
        }
    }

    @Test
    public void parsesIntAtItsLimits() {
        assertEquals(Integer.MAX_VALUE, parseInt("2147483647", 10));
        assertEquals(Integer.MIN_VALUE, parseInt("-2147483648", 10));
        assertEquals(-255, parseInt("-ff", 16));
        assertEquals(7, parseInt("0007", 10));
        // The values are one past each limit, far past the limit, a letter in decimal, and a bare
        // sign.
        for (String s : new String[] { "2147483648", "-2147483649", "12a", "99999999999", "-" }) {
            assertRejected(s, false);
        }
    }

    @Test
    public void parsesLongAtItsLimits() {
        assertEquals(Long.MAX_VALUE, parseLong("9223372036854775807", 10));
        assertEquals(Long.MIN_VALUE, parseLong("-9223372036854775808", 10));
        assertEquals(35L, parseLong("z", 36));
        // "20000000000000000000" is also past 2^64, so an unchecked multiply would wrap it to a
        // positive value, which a sign check alone would not catch.
        for (String s : new String[] { "9223372036854775808", "-9223372036854775809", "20000000000000000000",
                "12a", "-" }) {
            assertRejected(s, true);
        }
    }

    @Test
    public void longToTextInEveryRadix() {
        assertEquals("101", SupportNumber.toStringLong(5, 2));
        assertEquals("-1234567890123", SupportNumber.toStringLong(-1234567890123L, 10));
        assertEquals("-ff", SupportNumber.toStringLong(-255, 16));
        assertEquals("zz", SupportNumber.toStringLong(1295, 36));
        assertEquals("0", SupportNumber.toStringLong(0, 8));
        // Long.MIN_VALUE has no positive counterpart, so it cannot be printed by negating it
        // first, in any radix.
        assertEquals("-9223372036854775808", SupportNumber.toStringLong(Long.MIN_VALUE, 10));
        assertEquals("-8000000000000000", SupportNumber.toStringLong(Long.MIN_VALUE, 16));
        assertEquals(Long.toString(Long.MIN_VALUE, 2), SupportNumber.toStringLong(Long.MIN_VALUE, 2));
        assertEquals("-1y2p0ij32e8e8", SupportNumber.toStringLong(Long.MIN_VALUE, 36));
        // Radix 37 and radix 1 are out of range, and the result is decimal text.
        assertEquals("1234", SupportNumber.toStringLong(1234, 37));
        assertEquals("1234", SupportNumber.toStringLong(1234, 1));
    }

    @Test
    public void unsignedTextOfNegativeValues() {
        // The second argument is the number of bits per digit. With 4, -1 gives eight groups of
        // 1111, that is "ffffffff". With 3, -8 gives eleven octal digits whose top group has only
        // two bits, hence the leading 3.
        assertEquals("ffffffff", SupportNumber.toUnsignedString(-1, 4));
        assertEquals("37777777770", SupportNumber.toUnsignedString(-8, 3));
        assertEquals("0", SupportNumber.toUnsignedString(0, 1));
        assertEquals("8000000000000000", SupportNumber.toUnsignedStringLong(Long.MIN_VALUE, 4));
        // Sixty-four bits in groups of three give 22 digits, and the top group has one bit, hence
        // "1" followed by 21 sevens.
        assertEquals("1777777777777777777777", SupportNumber.toUnsignedStringLong(-1L, 3));
    }

    /** toStringInteger needs the VM's String; its digits come from Systools.appendInteger. */
    @Test
    public void intDigitsFromSystools() {
        // Twelve chars hold a sign and ten digits. appendInteger fills from the end and returns
        // the count, so the text starts at 12 - 3 = 9.
        char[] buffer = new char[12];
        assertEquals(3, Systools.appendInteger(255, 10, buffer));
        assertEquals("255", new String(buffer, 9, 3));
        assertEquals(3, Systools.appendInteger(-255, 16, buffer));
        assertEquals("-ff", new String(buffer, 9, 3));
        assertEquals(11, Systools.appendInteger(Integer.MIN_VALUE, 10, buffer));
        assertEquals("-2147483648", new String(buffer, 1, 11));
        // Thirty-three chars are a sign plus 32 binary digits, so here the buffer is filled
        // completely.
        char[] binary = new char[33];
        assertEquals(33, Systools.appendInteger(Integer.MIN_VALUE, 2, binary));
        assertEquals("-10000000000000000000000000000000", new String(binary));
    }

    @Test
    public void simpleNameAndSuffixes() {
        // The simple name is the text after the last '$' or '.', or the whole name if it has
        // neither.
        assertEquals("Inner", Systools.getSimpleName("p.q.Outer$Inner"));
        assertEquals("Object", Systools.getSimpleName("java.lang.Object"));
        assertEquals("Top", Systools.getSimpleName("Top"));
        for (char c : "fFdD".toCharArray()) {
            assertTrue(SupportNumber.isFloatTypeSuffix(c));
        }
        assertFalse(SupportNumber.isFloatTypeSuffix('e'));
        assertFalse(SupportNumber.isFloatTypeSuffix('L'));
    }
}
