package com.fenreren.vm.support.util;

/**
 * Thrown when a computation inside one block of a {@link BigInt} goes past the range of a
 * <b>long</b>.
 */
public class BigIntInternalOverFlowException extends Exception {

    /**
     * Constructs the exception with the given message.
     * @param message the detail message
     */
    public BigIntInternalOverFlowException(String message) {
        // Being checked, it must be caught or declared by every caller of a BigInt operation
        // throwing it.
        super(message);
    }
}
