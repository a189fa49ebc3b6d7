package com.fenreren.reflect;

/**
 * A frame of the calling thread's stack, as returned by <code>Object.thisContext()</code>. The VM
 * fills it.
 */
public class StackFrame {
}
