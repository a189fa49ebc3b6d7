package com.fenreren.vm.support.lang;

public class SupportNumber {
    
    public final static double DOUBLE_NaN = Double.NaN;
    public final static double DOUBLE_MAX_VALUE = 1.7976931348623157e+308D;
    /**
     * This literal parses to the smallest positive subnormal double, the same value as
     * Double.MIN_VALUE.
     */
    public final static double DOUBLE_MIN_VALUE = 5e-324;
    public final static double DOUBLE_NEGATIVE_INFINITY = Double.NEGATIVE_INFINITY;
    public final static double DOUBLE_POSITIVE_INFINITY = Double.POSITIVE_INFINITY;
    public final static double DOUBLE_MIN_NORMAL = Double.MIN_NORMAL;
    /**
     * These are the largest and smallest exponents of a normal double, the same values as
     * Double.MAX_EXPONENT and Double.MIN_EXPONENT.
     */
    public final static int DOUBLE_MAX_EXPONENT = 1023;
    public final static int DOUBLE_MIN_EXPONENT = -1022;
    public final static int DOUBLE_SIZE = Double.SIZE;
    
    public final static float FLOAT_NaN = Float.NaN;
    public final static float FLOAT_MAX_VALUE = Float.MAX_VALUE;
    public final static float FLOAT_MIN_VALUE = Float.MIN_VALUE;
    public final static float FLOAT_NEGATIVE_INFINITY = Float.NEGATIVE_INFINITY;
    public final static float FLOAT_POSITIVE_INFINITY = Float.POSITIVE_INFINITY;
    public final static float FLOAT_MIN_NORMAL = Float.MIN_NORMAL;
    /**
     * These are the largest and smallest exponents of a normal float, the same values as
     * Float.MAX_EXPONENT and Float.MIN_EXPONENT.
     */
    public final static int FLOAT_MAX_EXPONENT = 127;
    public final static int FLOAT_MIN_EXPONENT = -126;
    public final static int FLOAT_SIZE = Float.SIZE;
    
    /**
     * Returns a <b>double</b> as a string
     * @param d the <b>double</b> value
     */
    public static String toStringDouble(double d) {
        return SupportDouble.toString(d);
    }
    /**
     * Returns a string as a <b>double</b>
     * @param  string the string value
     * @throws NumberFormatException if the string does not contain a parsable number
     */
    public static double parseDouble(String string) throws NumberFormatException {
        return SupportDouble.parseDouble(string);
    }
    /**
     * Returns a <b>float</b> as a string
     * @param d the <b>float</b> value
     */
    public static String toStringFloat(float d) {
        return SupportFloat.toString(d);
    }

    /**
     * Returns a string as a <b>float</b>
     * @param  string the string value
     * @throws NumberFormatException if the string does not contain a parsable number
     */
    public static float parseFloat(String string) throws NumberFormatException {
        return SupportFloat.parseFloat(string);
    }
    
    /**
     * Convert a string containing a sequence of digits, to an <b>int</b>.
     *
     * @param chars   char table on which the calculation has to be done.
     * @param offset  first <b>char</b> to process.
     * @param len     number of <b>char</b> to process from the offset.
     * @param radix   radix.
     * @return the corresponding <b>int</b> value.
     * @throws IllegalArgumentException if overflow.
     */    
    public static int parseInt(char[] chars, int offset, int len, int radix) throws IllegalArgumentException {
        
        int result = 0;
        int limit;
        int multmin;
        boolean negative;
        int end = offset + len;
        
        // Digits are accumulated as a negative number so that Integer.MIN_VALUE, whose magnitude
        // has no positive int, can be parsed. The sign is applied only at the end.
        if(negative = (chars[offset] == '-')) {
            // The sign is present and negative:
            limit = 0x80000000;
            offset++;
        }
        else {
            // No sign: the value is positive
            limit = 0x80000001; 
        }
        // As in parseLong, a lone '-' has no digits and is rejected, instead of giving 0.
        if(offset == end){
            throw new NumberFormatException("No digit(s): " + new String(chars, end - len, len)) ;
        }
        // limit is Integer.MIN_VALUE (0x80000000) for a negative input and -Integer.MAX_VALUE
        // (0x80000001) otherwise. multmin is the smallest result that can still be multiplied by
        // radix without passing limit. For radix 10 and a positive input, multmin = -2147483647 /
        // 10 = -214748364.
        multmin = limit / radix;

        while (offset < end) {
            int digit;
            // Checking result < multmin rejects the digit before result *= radix can overflow.
            if ( ((digit= Character.digit(chars[offset++],radix))<0) || (result < multmin) ) {
                // There is an invalid caracter or an overflow:
                throw new IllegalArgumentException();
            }
            result *= radix;
            // This check comes before the subtraction: result - digit must not go below limit. It
            // is written as result < limit + digit, which cannot overflow because limit + digit
            // stays negative.
            if (result < (limit + digit)){
                throw new IllegalArgumentException();
            }
            result -= digit;
        }
        
        // A positive input was accumulated as its negation. Negating it cannot overflow, since
        // limit kept result at or above -Integer.MAX_VALUE.
        return (negative) ? result : -result;
    } 
    
    /**
     * Converts the <b>int</b> argument to a string of printed numbers into a <b>String</b> object representing this number (base 1&lt;&lt;shift).
     *
     * @param shift the number of bits per digit (the base is 2^shift).
     * @param word is the representation of the number in an <b>int</b> of 32 bits.
     *
     * @return the string representation of <b>word</b> in the base specified by <b>shift</b>.
     */
    public static String toUnsignedString(int word, int shift) {
        // 32 chars fit the longest output, which is shift 1 on a 32-bit word.
        char buf[] = new char[32];
        int charPos = 32;
        final int radix = 1 << shift;
        int mask = radix - 1;
        
        // The do-while makes a zero word still yield one digit. The unsigned shift (>>>) treats a
        // negative word as unsigned: -1 with shift 4 gives eight digits, each of value 15.
        do {
            // word & mask is always in [0, radix-1].
            buf[--charPos] = Systools.charValue(word & mask);
            word >>>= shift;
        } while (word != 0);

        return new String(buf, charPos, (32 - charPos));
    }    
    
    /**
     * Converts the <b>long</b> argument to a string of printed numbers into a <b>String</b> object representing this number (base 1&lt;&lt;shift).
     *
     * @param shift the number of bits per digit (the base is 2^shift).
     * @param word is the representation of the number in a <b>long</b> of 64 bits.
     *
     * @return the string representation of <b>word</b> in the base specified by <b>shift</b>.
     */
    public static String toUnsignedStringLong(long word, int shift) {
        // 64 chars fit the longest output, which is shift 1.
        char buf[] = new char[64];
        int charPos = 64;
        final int radix = 1 << shift;
        int mask = radix - 1;
        
        do {
            // The cast keeps the low 32 bits, and these hold the whole digit while shift is below
            // 32.
            buf[--charPos] = Systools.charValue(((int) word) & mask) ;
            word >>>= shift;
        } while (word != 0);
        
        return new String(buf, charPos, (64 - charPos));
    }    
    
    /**
     * Return the <b>String</b> object representing this <b>int i</b>
     * in the specified <b>radix</b>.
     * If the <b>radix</b> is not supported,
     * a <b>String</b> representation of this <b>int</b> is returned in radix 10.
     * @param i the integer to convert
     * @param radix the radix in which the integer is converted.
     * @return a string representation of the argument in the specified radix.
     */
    public static String toStringInteger(int i, int radix) {
        int nbChars;
        int charLength;
        char[] modulos;
        // An unsupported radix falls back to 10 instead of failing.
        if((radix < Character.MIN_RADIX) || (radix > Character.MAX_RADIX)) {
            radix = 10;
        }
        
        // Single-digit values, including negatives above -radix, skip the general conversion.
        if(i < 0 &&  i > -radix) {
            return new String(new char[] {'-', Systools.charValue(-i)}, 0, 2, false);
        }
        else if(i >= 0 && i < radix) {
            return new String(new char[] {Systools.charValue(i)}, 0, 1, false);
        }
        
        // Each buffer size fits the longest int including its sign: radix 10 needs 11 chars for
        // Integer.MIN_VALUE, radix 2 needs 33.
        charLength = radix > 9 ? 12 : 33;
        modulos = new char[charLength];        
        nbChars = Systools.appendInteger(i, radix, modulos);
        // The digits occupy the last nbChars slots of modulos.
        return new String(modulos, charLength - nbChars, nbChars, false) ;
    }
    
    
    /**
     * Convert a string containing a sequence of digits, to a <b>long</b>.
     *
     * @param chars   char table on which the calculation has to be done.
     * @param offset  first <b>char</b> to process.
     * @param len     number of <b>char</b> to process from the offset.
     * @param radix   radix.
     * @return the corresponding <b>long</b> value.
     * @throws IllegalArgumentException if overflow.
     */
    public static long parseLong(char[] chars, int offset, int len, int radix) throws IllegalArgumentException {
        
        long result = 0L;
        int digit;
        int ptr = offset;
        int end = ptr + len;
        boolean negative = false;
        long oldResult = 0L;
        
        // As in parseInt, the value is built as a negative number so that Long.MIN_VALUE can be
        // parsed.
        if(chars[ptr] == '-') {
            negative = true;
            ptr++;
        }
        // A lone '-' has no digits and is rejected here.
        if(ptr == end){
            throw new NumberFormatException("No digit(s): " + new String(chars, offset, len)) ;
        }
        do {
            if (ptr >= end) {
                if (negative){
                    return result;
                }
                else if (result > Long.MIN_VALUE) {
                    return -result;
                }
                else {
                    throw new IllegalArgumentException();
                }
            }
            // As in parseInt, a result below Long.MIN_VALUE / radix is rejected before the multiply
            // can overflow. oldResult lets the loop condition spot the subtract wrapping past
            // Long.MIN_VALUE: after a non-zero value, a result that turns non-negative.
            oldResult = result;
            if(((digit = Character.digit(chars[ptr++],radix)) < 0) || (result < Long.MIN_VALUE / radix)) {
                // There is an invalid caracter or an overflow:
                throw new IllegalArgumentException();
            }
            result *= radix;
            result -= digit;
            
        } while (oldResult >= 0 || result < 0); // overflow ...
        
        // This is reached only when the loop condition saw the accumulator wrap around.
        throw new IllegalArgumentException();
    }
    
    /**
     * Returns the <b>String</b> in the <b>radix</b> specified for the <b>long</b>.
     * If the radix is not supported,
     * a <b>String</b> representation of this <b>long</b> is returned in radix 10.
     * @param l <b>long</b> to translate
     * @param radix radix base.
     * @return a <b>String</b> corresponding to the radix base.
     */
    public static String toStringLong(long l, int radix) {
        int[] modulos;
        int nbOfDigits;
        boolean negative;
        
        StringBuilder buffer;
        if((radix < Character.MIN_RADIX) || (radix > Character.MAX_RADIX)) {
            radix = 10;
        }
        // 20 slots cover radix 10 and above (19 digits at most for a negated long); 64 slots cover
        // radix 2.
        modulos = (radix > 9 ? new int[20] : new int[64]);
        nbOfDigits = 0;
        
        negative = (l < 0);
        
        // Long.MIN_VALUE cannot be negated (-l stays negative), so radices 10 and 16 are answered
        // with fixed strings, and in the others its last digit is taken first, which leaves a
        // value that can be negated.
        if(l == Long.MIN_VALUE && radix == 10) {
            return "-9223372036854775808";
        }
        else if(l == Long.MIN_VALUE && radix == 16) {
            return "-8000000000000000";
        }
        else if(l == Long.MIN_VALUE) {
            modulos[nbOfDigits++] = (int) -(l % radix);
            l = l / radix;
        }
        
        if(negative) {
            l = -l;
        }
        // Digits are stored least significant first and written back in reverse below. The
        // do-while gives "0" for zero.
        do {
            modulos[nbOfDigits++] = (int) (l % radix);
            l = l / radix;
        } while (l > 0);
        
        buffer = (negative ? new StringBuilder(nbOfDigits + 1).append('-') : new StringBuilder(nbOfDigits));
        while(--nbOfDigits >= 0) {
            // Each remainder is below radix, which is at most 36, so one case always matches.
            switch (modulos[nbOfDigits]) {
            case 0 : buffer.append('0'); break;
            case 1 : buffer.append('1'); break;
            case 2 : buffer.append('2'); break;
            case 3 : buffer.append('3'); break;
            case 4 : buffer.append('4'); break;
            case 5 : buffer.append('5'); break;
            case 6 : buffer.append('6'); break;
            case 7 : buffer.append('7'); break;
            case 8 : buffer.append('8'); break;
            case 9 : buffer.append('9'); break; // end of case base [0..9]
            case 10 : buffer.append('a'); break;
            case 11 : buffer.append('b'); break;
            case 12 : buffer.append('c'); break;
            case 13 : buffer.append('d'); break;
            case 14 : buffer.append('e'); break;
            case 15 : buffer.append('f'); break;
            case 16 : buffer.append('g'); break;
            case 17 : buffer.append('h'); break;
            case 18 : buffer.append('i'); break;
            case 19 : buffer.append('j'); break;
            case 20 : buffer.append('k'); break;
            case 21 : buffer.append('l'); break;
            case 22 : buffer.append('m'); break;
            case 23 : buffer.append('n'); break;
            case 24 : buffer.append('o'); break;
            case 25 : buffer.append('p'); break;
            case 26 : buffer.append('q'); break;
            case 27 : buffer.append('r'); break;
            case 28 : buffer.append('s'); break;
            case 29 : buffer.append('t'); break;
            case 30 : buffer.append('u'); break;
            case 31 : buffer.append('v'); break;
            case 32 : buffer.append('w'); break;
            case 33 : buffer.append('x'); break;
            case 34 : buffer.append('y'); break;
            case 35 : buffer.append('z'); break;
            }
        }
        return buffer.toString();
    }
    
    
    /**
     * Returns true only for the Java literal suffixes f, F, d and D.
     */
    public static boolean isFloatTypeSuffix(char ch) {
        if ((ch == 'f') || (ch == 'F') || (ch == 'd') || (ch == 'D')){
            return true;
        } else {
            return false;
        }
    } 
}
