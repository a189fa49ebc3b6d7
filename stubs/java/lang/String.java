/*
 * Compile-only stand-in for the VM's java.lang.String. The VM implements this class; this file is
 * read by javac while the project's sources are compiled as a patch of java.base, and is never
 * compiled into the build's output. It holds only the members that the project's files use.
 */
package java.lang;

public final class String {

    public String(char[] value, int offset, int count) { }

    /**
     * The VM's own constructor from a part of a char array, used by
     * SupportNumber.toStringInteger.
     */
    public String(char[] value, int offset, int count, boolean flag) { }

    public native int length();

    public native char charAt(int index);

    public native char[] toCharArray();

    public native byte[] getBytes();

    public native String trim();

    public native String substring(int beginIndex);

    public native String substring(int beginIndex, int endIndex);

    public native String replace(char oldChar, char newChar);

    public native int lastIndexOf(int ch);

    public native boolean equalsIgnoreCase(String anotherString);

    /** javac calls it to join an Object into a string. */
    public static native String valueOf(Object obj);

    public static native String valueOf(long l);
}
