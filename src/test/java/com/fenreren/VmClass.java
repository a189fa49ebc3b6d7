package com.fenreren;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.SimpleRemapper;

import com.fenreren.vm.support.lang.SupportNumber;

/**
 * Loads one of the project's java.* classes from the build's output under the name "vm." + its
 * name, since the JDK lets no java.* class in from outside. Its natives stay unbound.
 */
public final class VmClass {

    private VmClass() { }

    public static Class<?> load(String name) throws Exception {
        String internalName = name.replace('.', '/');
        String renamed = "vm/" + internalName;
        // Assumes SupportNumber was loaded from a directory of class files, as resolve() below
        // needs a folder to read the .class file from.
        Path classes = Paths.get(SupportNumber.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        // Flags 0 recompute no frames or max sizes; only names change, so the ones read stay
        // valid.
        ClassWriter writer = new ClassWriter(0);
        new ClassReader(Files.readAllBytes(classes.resolve(internalName + ".class")))
                .accept(new ClassRemapper(writer, new SimpleRemapper(internalName, renamed)), 0);
        byte[] bytes = writer.toByteArray();
        // A new loader per call, so each call defines a separate class. Other names resolve
        // through the test's loader.
        return new ClassLoader(VmClass.class.getClassLoader()) {
            Class<?> define() {
                // defineClass is protected, so this subclass method reaches it.
                return defineClass(renamed.replace('/', '.'), bytes, 0, bytes.length);
            }
        }.define();
    }
}
