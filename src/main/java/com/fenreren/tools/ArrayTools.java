package com.fenreren.tools;

/**
 * Checks on array arguments.
 */
public class ArrayTools {

    /**
     * No instances: the class holds only static checks.
     */
    private ArrayTools() { }

    /**
     * Checks that the range [offset, offset+length) lies within an array of the given length.
     * @param arrayLength the length of the array
     * @param offset the first index of the range
     * @param length the number of elements of the range
     * @throws ArrayIndexOutOfBoundsException if offset or length is negative, or if the range ends
     *         past the array
     */
    public static void checkBounds(int arrayLength, int offset, int length) {
        // offset > arrayLength - length is offset + length > arrayLength without the int overflow.
        if (offset < 0 || length < 0 || offset > arrayLength - length) {
            // An empty range right at the end, offset equal to arrayLength with length 0, passes
            // and does not reach here.
            throw new ArrayIndexOutOfBoundsException();
        }
    }
}
