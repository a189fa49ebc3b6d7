package com.fenreren.vm.support.io;

import java.io.OutputStream;

/**
 * An output stream that discards every byte written to it. System uses it when the VM has no
 * native console.
 */
public class NullOutputStream extends OutputStream {

    /**
     * Discards the given byte.
     * @param b the byte
     */
    public void write(int b) {
    }

    /**
     * Discards the given bytes.
     * @param b the bytes
     * @param off the first byte
     * @param len the number of bytes
     */
    public void write(byte[] b, int off, int len) {
    }
}
