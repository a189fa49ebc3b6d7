package com.fenreren.vm.support.util;

/**
 * Thrown when a {@link BigInt} cannot hold a result: it would need a block above the first one, or
 * it would be negative.
 */
public class BigIntOverFlowException extends Exception {

    /**
     * Constructs the exception with the given message.
     * @param message the detail message
     */
    public BigIntOverFlowException(String message) {
        // A checked exception: it must be caught or declared wherever a BigInt operation may throw
        // it.
        super(message);
    }
}
