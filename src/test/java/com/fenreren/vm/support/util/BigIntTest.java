/*
 * Checks BigInt, whose value is held in blocks of 18 decimal digits with the most significant
 * block first, as the long[] constructor shows. Multiplying by a power, adding and subtracting
 * carry and borrow across blocks, and going past the blocks or below zero throws. The digit
 * helpers write into a char array backwards from a given index.
 */
package com.fenreren.vm.support.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * The fixed-size decimal big integer.
 */
public class BigIntTest {

    /** The digits of value, as fillWithValue writes them. */
    private static String digits(BigInt value) {
        char[] text = new char[200];
        // fillWithValue writes leftward from the last index and returns the index just before the
        // first digit.
        int position = value.fillWithValue(text, text.length - 1);
        return new String(text, position + 1, text.length - 1 - position);
    }

    @Test
    public void multipliesAcrossBlocks() throws Exception {
        // 2^100 has 31 digits and needs two of the three blocks. Multiplying by 5^10 then gives
        // 2^90 * 10^10, which ends in ten zeros.
        BigInt value = new BigInt(3, 1L);
        value.multiplyByXExpY(2, 100);
        assertEquals("1267650600228229401496703205376", digits(value));
        value.multiplyByXExpY(5, 10);
        assertEquals("12379400392853802748991242240000000000", digits(value));
        assertEquals(0L, value.getValModuloTen());

        // The carry from the low block takes the middle one, now all nines, to 10^18.
        value = new BigInt(new long[] { 1, 333333333333333333L, 400000000000000000L });
        // The low block 4e17 * 3 = 1.2e18 carries 1 into the middle block, whose
        // 999999999999999999 becomes 10^18. That carries into the top block, 3 + 1 = 4, and leaves
        // 0 and 2e17 below it.
        value.multiplyByXExpY(3, 1);
        assertEquals("4000000000000000000200000000000000000", digits(value));
    }

    @Test
    public void divideByTenCarriesTheRemainderDown() {
        // {1, 5} is 10^18 + 5, so dividing by ten returns the remainder 5 and leaves 10^17.
        BigInt value = new BigInt(new long[] { 1, 5 });
        assertEquals(5L, value.divideByTen());
        assertEquals("100000000000000000", digits(value));
        assertEquals(0L, value.divideByTen());
        assertEquals("10000000000000000", digits(value));

        value = new BigInt(5);
        assertEquals(5L, value.divideByTen());
        assertEquals(0L, value.divideByTen());
        // Zero prints as "|0|" through toString, not as an empty text.
        assertEquals("|0|", value.toString());
    }

    @Test
    public void addCarriesAndSubBorrows() throws Exception {
        BigInt value = new BigInt(999999999999999999L);
        value.add(1);
        assertEquals("1000000000000000000", digits(value));
        value = new BigInt(new long[] { 1, 999999999999999999L, 999999999999999999L });
        value.add(1);
        assertEquals("2000000000000000000000000000000000000", digits(value));

        // 10^36 + 5 minus 7 is 10^36 - 2: the borrow passes through the zero middle block and
        // leaves 36 digits ending in 8.
        value = new BigInt(new long[] { 1, 0, 5 });
        value.sub(7);
        assertEquals("999999999999999999999999999999999998", digits(value));
        value.sub(8);
        assertEquals("999999999999999999999999999999999990", digits(value));
    }

    @Test
    public void overflows() throws Exception {
        try {
            new BigInt(5L).sub(7);
            fail();
        } catch (BigIntOverFlowException e) {
            // below zero
        }
        // 2^59 is about 5.76e17 and still fits one block, and doubling it passes 10^18 and throws.
        BigInt full = new BigInt(1, 1L);
        full.multiplyByXExpY(2, 59);
        try {
            full.multiplyByXExpY(2, 1);
            fail();
        } catch (BigIntOverFlowException e) {
            // past the only block
        }
        try {
            // Adding a negative amount that goes below zero throws a different exception type from
            // sub.
            new BigInt(5).add(-6);
            fail();
        } catch (BigIntInternalOverFlowException e) {
            // below zero
        }
    }

    @Test
    public void removesTrailingZeros() {
        // {12, 0} is 12 * 10^18, so 18 zeros go.
        BigInt value = new BigInt(new long[] { 12, 0 });
        assertEquals(18, value.removeTrailingZeros());
        assertEquals("12", digits(value));
        assertEquals(0, new BigInt(0).removeTrailingZeros());

        value = new BigInt(1200);
        // With a cap of 5, the two zeros of 1200 go and 3 is returned. With a cap of 1 at 439, one
        // zero goes and 0 is returned.
        assertEquals(3, value.removeTrailingZeros(5));
        assertEquals("12", digits(value));
        value = new BigInt(1200);
        assertEquals(0, value.removeTrailingZeros(1));
        assertEquals("120", digits(value));
    }

    @Test
    public void fillsWithoutLastAndWithLast() {
        // The value is 123456000000000000789, which has 21 digits. Leaving out the last 15 gives
        // "123456", and leaving out the last 19 gives "12".
        BigInt value = new BigInt(new long[] { 123, 456000000000000789L });
        char[] text = new char[30];
        int position = value.fillWithValueWithoutLast(15, text, 29);
        assertEquals("123456", new String(text, position + 1, 29 - position));
        position = value.fillWithValueWithoutLast(19, text, 29);
        assertEquals("12", new String(text, position + 1, 29 - position));

        // The x fill shows that every cell ends up written, including the ten cells ahead of the
        // last 20 digits, which become '0'.
        text = "xxxxxxxxxxxxxxxxxxxxxxxxxxxxxx".toCharArray();
        value.fillWithLast(20, text, 29);
        assertEquals("000000000023456000000000000789", new String(text));
    }
}
