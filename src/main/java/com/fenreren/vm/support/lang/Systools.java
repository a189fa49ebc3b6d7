package com.fenreren.vm.support.lang;

/**
 * Character and name helpers of the class library.
 */
public class Systools {

    private Systools() { }

    /**
     * Returns the character of a digit: '0' to '9', then 'a' to 'z' from 10 to 35.
     * @param digit the digit, in [0, 35]
     * @return the character of the digit.
     */
    public static char charValue(int digit) {
        return (char) (digit < 10 ? '0' + digit : 'a' + digit - 10);
    }

    /**
     * Writes the digits of <b>value</b> in the given <b>radix</b> at the end of <b>buffer</b>,
     * preceded by '-' when the value is negative.
     * @param value the value to write
     * @param radix the radix, in [2, 36]
     * @param buffer the buffer, large enough for the digits and the sign
     * @return the number of chars written; they are the last ones of the buffer.
     */
    public static int appendInteger(int value, int radix, char[] buffer) {
        int pos = buffer.length;
        // The digits are taken from the value made negative, since Integer.MIN_VALUE has no
        // positive int.
        int negValue = value < 0 ? value : -value;
        // The do-while writes "0" for a zero value.
        do {
            // A negative int leaves a remainder of zero or less, whose negation is the digit: 255
            // in radix 16 becomes -255, giving -15, so 'f', twice.
            buffer[--pos] = charValue(-(negValue % radix));
            negValue /= radix;
        } while (negValue != 0);
        if (value < 0) {
            buffer[--pos] = '-';
        }
        return buffer.length - pos;
    }

    /**
     * Returns the simple name of a class: its name without the package and the enclosing classes,
     * so "p.q.Outer$Inner" gives "Inner".
     * @param className the fully qualified name of the class
     * @return the simple name of the class.
     */
    public static String getSimpleName(String className) {
        // With neither '.' nor '$', both indexes are -1 and the whole name is kept.
        int start = Math.max(className.lastIndexOf('.'), className.lastIndexOf('$'));
        return className.substring(start + 1);
    }
}
