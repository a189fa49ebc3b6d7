/*
 * Compile-only stand-in for the VM's java.lang.reflect.GenericDeclaration, which declares no
 * abstract method there. This file is read by javac while the project's sources are compiled as a
 * patch of java.base, and is never compiled into the build's output.
 */
package java.lang.reflect;

public interface GenericDeclaration extends AnnotatedElement {
}
