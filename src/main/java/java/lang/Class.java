package java.lang;

import com.fenreren.vm.support.lang.Systools;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.reflect.AnnotatedElement;
import java.lang.reflect.GenericDeclaration;
import java.lang.reflect.Type;

/**
 * The constructor is private and no Java code creates instances; getClass and forName return them
 * from native code.
 */
public final class Class<T> implements AnnotatedElement, GenericDeclaration, Serializable, Type
{
	/**
	 * The reference of this class is the native pointer to the internal class definition.
	 * It must then be the 4 first bytes in the instance.
	 *  @ic.notused 
	 */
	private int internalPtr;

    /** The property prefix to get EDC Properties */
	private static final String EDC_PROPERTIES_PREFIX = "com.fenreren.edc.";
	
	/** The property to get the desired assertion status */ 
	private static final String ASSERTIONS_STATUS_PROPERTY = "assertions.status";
	
	/**
	 * Must not be instantiated
	 */
	private Class() {

	}

    /**
     * Cast the current class instance in a subclass of the given one.
     * 
     * @param clazz the given class
     * @return the current class instance
     * @throws ClassCastException if the given class is not a superclass of the current one
     *              or if the current instance cannot be cast to the given class
     * @see Class#cast(Object)
     */
	@SuppressWarnings("unchecked")
	public <U> Class<? extends U> asSubclass(Class<U> clazz) 
	{
		// A null clazz throws NullPointerException. Otherwise this passes only if this class is
		// clazz or one of its subtypes.
		if (clazz.isAssignableFrom(this)) {
			return (Class<? extends U>) this;
		}
		else {
			throw new ClassCastException();
		}
	}

    /**
     * Cast the given object in a instance of the current type.
     * 
     * @param obj the given object
     * @return the given object
     * @throws ClassCastException if the given object cannot be cast in an instance of the given class 
     */
	@SuppressWarnings("unchecked")
	public T cast(Object obj)
	{
		// Class null can always be cast
		
		if ((obj != null) && (!isInstance(obj))) {
			throw new ClassCastException();
		}
		// A null obj passes for every class and is returned unchanged.
		return (T)obj;

	}

    /**
     * Check if the <tt>assertions.status</tt> property has been defined as "true". 
     * This property is defined with the Java option <tt>-Dcom.is2t.edc.assertions.status</tt>.
     * 
     * @return if the desired status is set to true or not.
     */
	public boolean desiredAssertionStatus()
	{
        // No security check is needed: by passing through a boolean result, the security is not broken anyway.
		return new Boolean (System.getPropertyNoCheck(EDC_PROPERTIES_PREFIX + ASSERTIONS_STATUS_PROPERTY)).booleanValue();
	}

    /**
     * Get the super class for this class.
     *
     * @return The super class for this class.<br>
     *         If this is not invoked on an instance of Class, this returns
     *         null.
     */
	public native Class<? super T> getSuperclass();

    /**
     * Get the class for the given fully qualified name.
     * The class must be in the same ApplicationClassLoader of the called one.
     *
     * @return The Class for the given fully qualified name.
     */
	public static native Class<?> forName(String className) throws ClassNotFoundException;

    /**
     * Get the name of this class.
     *
     * @return The name of this class.
     * @ic.ignore
     */
	public native String getName();

	/**
	 * get info of the package which the current class belongs to.
	 */
	public Package getPackage()
	{
		// Package information is looked up from this class object.
		return Package.getPackage(this);
	}

    /**
     * Get the simple name of this class.
     *
     * @return The simple name of this class.
     */
	public String getSimpleName()
	{
		// The simple name is derived from the full name returned by getName.
		return Systools.getSimpleName(getName());
	}

    /**
     * Return the resource for the given name in the current classloader.
     * @param name the name of the resource
     * @return the InputStream or null
     */
	public InputStream getResourceAsStream(String name) 
	{
		// A null name throws NullPointerException here. An empty name returns null without any
		// lookup.
		if (name.length() == 0)
        {
            return null;
        }
		
		// A leading slash makes the name absolute. The slash is removed, so "/a/b.txt" becomes
		// "a/b.txt".
		if (name.charAt(0) == '/')
		{
            name = name.substring(1);
        } 
        else
		{
            // Relative names are resolved against the package of this class. Class "p.q.C" with
            // "r.txt" gives "p/q/r.txt". A class with no package keeps the name unchanged.
            String classPackage = getName().replace('.','/');
            int lastIndex = classPackage.lastIndexOf('/');
            if (lastIndex != -1)
            {
                name = classPackage.substring(0, lastIndex+1)+name;
            }
		}
		
		// The name is converted with the default encoding from getBytes(). If no data is found,
		// the method returns null instead of an empty stream.
		byte[] data = getResourceData(name.getBytes());
        if (data != null)
        {
            return new ByteArrayInputStream(data);
        }
        else
        {
            return null;
        }
	}

	/**
	 * Return the content of the resource at <code>resourcename</code>
	 * 
	 * @param resourcename
	 * @return Null-terminated byte array
	 */
	private native byte[] getResourceData(byte[] resourcename);

    /**
     * Determine if this Class represents an array class.
     *
     * @return <code>true</code> if this Class is an array class, otherwise
     *         <code>false</code>.
     */
	public native boolean isArray();

    /**
     * Determine if this Class is either the same as, or a superclass or
     * superinterface of, the given Class. In other words, if
     * this.isAssignableFrom(cls) is true, all objects o of type cls
     * can be casted into an object of this type.
     *
     * @return <code>true</code> if objects of the given Class could be casted
     *         to this Class, <code>false</code> if not.
     */
	public native boolean isAssignableFrom(Class cls);

    /**
     * Determine if the given object implements this Class's interface
     * or is a subclass of this Class.
     *
     * @return <code>true</code> if the given object is of this Class,
     *         <code>false</code> if not.
     */
	public native boolean isInstance(Object o);

    /**
     * Determine if this Class is an interface.
     *
     * @return <code>true</code> this Class is an interface,
     *         <code>false</code> if not.
     */
	public native boolean isInterface();

    /**
     * Creates a new instance of this class by calling the no-arg constructor.
     * If the class was not previously used, then it will be initialized.
     *
     * @return a new instance of this class
     * @throws InstantiationException if the class is abstract, an interface,
     *         an array, primitive, or void
     * @throws IllegalAccessException if the the appropriate constructor is not accessible
     */
	public native Object newInstance() throws InstantiationException, IllegalAccessException;

    /**
     * Return the name of this class.
     * Unlike getName, this function will return 'class' if not an interface 
     * and 'interface' if an interface.
     * String name should only be used in string concatenation operations.
     *
     * @return The name of this class.
     */
	public String toString()
	{
		// Interfaces get the prefix "interface " and everything else, arrays included, gets "class
		// ".
		if (isInterface()) {
			return "interface " + getName();
		}
		return "class " + getName();
	}
	
	/**
	 * @ic.ignore
	 * @see Class#forName(String) 
	 */
	private static Class forName(String name, boolean initialize, ClassLoader loader) throws ClassNotFoundException {
		// The initialize flag and the loader are ignored; the lookup is the same as forName(name).
		return forName(name);
	}
}
