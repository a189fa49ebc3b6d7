/*
 * Compile-only stand-in for the VM's java.lang.OutOfMemoryError. The VM implements this class;
 * this file is read by javac while the project's sources are compiled as a patch of java.base, and
 * is never compiled into the build's output. It holds only the members that the project's files
 * use.
 */
package java.lang;

public class OutOfMemoryError extends VirtualMachineError {

    /**
     * The address of the method that raises the error, set by the VM.
     */
    static int OOMEMethodAddr;
}
