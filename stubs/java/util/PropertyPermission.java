/*
 * Compile-only stand-in for the VM's java.util.PropertyPermission. The VM implements this class;
 * this file is read by javac while the project's sources are compiled as a patch of java.base, and
 * is never compiled into the build's output. It holds only the members that the project's files
 * use.
 */
package java.util;

import java.security.BasicPermission;

public final class PropertyPermission extends BasicPermission {

    /**
     * The permission on the named property, for the given actions (1 is read).
     */
    public PropertyPermission(String name, int actions) {
        super(name);
    }
}
