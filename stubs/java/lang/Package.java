/*
 * Compile-only stand-in for the VM's java.lang.Package. The VM implements this class; this file is
 * read by javac while the project's sources are compiled as a patch of java.base, and is never
 * compiled into the build's output. It holds only the members that the project's files use.
 */
package java.lang;

public class Package {

    /**
     * Returns the package of the given class.
     */
    static native Package getPackage(Class<?> clazz);
}
