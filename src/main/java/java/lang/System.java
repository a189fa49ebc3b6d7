package java.lang;

import com.fenreren.vm.support.io.NullOutputStream;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.PropertyPermission;

/**
 * System for the virtual machine.
 */
public final class System 
{
	private static final String SYSTEM_OUT_CLASS_PROPERTY = "com.fenreren.system.out.class";
    /** the system line separator. */
    public static final String LineSep;

	private static native OutputStream getOutputStream();
	
	//$1.ignore.block 
	private static final String StackFrameStart		= "     at ";
	private static final String StackFrameMethodStart = ".";
	private static final String StackFrameIPStart = "(";
	private static final String StackFrameEnd			= ")\n";
	private static final String RemainingFrameStart	= "...\n";
	private static final String RemainingFrameEnd 	= " remaining frame(s).\n";


	/** The stdout. It is a PrintStream with the current output stream specified. */
	public static final PrintStream out; 

	/** The stderr. It is the same PrintStream as the stdout. */
	public static final PrintStream err; 

	private static SecurityManager SecurityManager; // initially null
	
	private System() {}

    static {
        // out must exist before err is assigned, since err is the same stream. The security
        // manager field is still null here, so getProperty does no check.
        out = new PrintStream(System.buildOutputStream());
        LineSep = getProperty("line.separator", "\n");
        err = out;
    }
    
 	public static native void arraycopy(Object src, int srcPos, Object dest, int destPos, int length);

    public static native long currentTimeMillis();

    public static void exit(int status) {
        Runtime.instance.exit(status);
    }

    public static native void gc();
    
    /**
     * Use only this function directly if a call to the security manager already has been done.
     * This allows to have just 1 security check on several system property values.
     * @param key
     * @return The system property
     */
    public static native String getPropertyNative(String key);

    public static String getProperty(String key) {
    	// The permission check runs before key validation, so a null or empty key reaches
    	// checkPermission first.
    	SecurityManager sm = System.getSecurityManager();
        if (sm != null) {
        	// Check read permission on the property.
        	sm.checkPermission(new PropertyPermission(key, 1));
        }
        
        if (key == null)
        {
            throw new NullPointerException();
        }
        if (key.length() == 0)
        {
            throw new IllegalArgumentException();
        }
        
        return getPropertyNative(key);
    }

    /**
     * Get a system property without any security manager check.
     * @param key the property name
     * @return The system property
     */
    public static String getPropertyNoCheck(String key) {
    	// Unlike getProperty, this skips both the permission check and the key validation.
    	return getPropertyNative(key);
	}
    
    public static String getProperty(String key, String def) {
        String result = getProperty(key);

        if (result == null) {
            return def;
        } else {
            return result;
        }
    }  

    public static int identityHashCode(Object x) {
    	// null hashes to 0; other objects get the native identity hash.
    	if (x == null) {
    		return 0;
    	}
    	else{
    		return hashCode(x);
    	}
    }
    
    private static native int hashCode(Object x);


    public  static native String intern(String value);


	/**
     * Get an OutputStream. 
     * Use the class named by the system out class property if it can be instantiated,
     * if not use the VM implementation.
     * @return The OutputStream.
     */
    private static OutputStream buildOutputStream() 
    {
    	try {
			// Here use the version where no check is done with the SecurityManager.
			String sysOutClass = getPropertyNoCheck(SYSTEM_OUT_CLASS_PROPERTY);
			// A missing property makes trim throw NullPointerException. That case, an unknown
			// class, a failed instantiation or a class that is not an OutputStream all fall back
			// to the default stream below.
			sysOutClass =sysOutClass.trim();
			Class sysOut = Class.forName(sysOutClass);
			return (OutputStream) sysOut.newInstance();
		} 
    	catch (Exception e) {
			return buildDefaultOutputStream();
		}
    }

    /**
     * Return an output stream to either the native console or a NullOutputStream 
     * if the native console is not available.
     * 
     * @return the native console stream or a NullOutputStream
     */
    private static OutputStream buildDefaultOutputStream() 
    {
    	// With no native console, output is sent to a NullOutputStream and discarded.
    	OutputStream tmp = System.getOutputStream();
        if (tmp == null) {
        	return new NullOutputStream();
        } 
        else {
            return tmp;
        }
	}
    
  
	public static native long nanoTime();

    public static void printStackTrace(PrintStream out, int[] stackTrace)
    {       	    	
        String stackString = System.toStringStackTrace(stackTrace);
        if (stackString == null)
        {
          // A null description prints this placeholder instead of failing.
          out.print("No stack description");
        }
        else
        {
          out.print(stackString);
        }   
    }

    public static final int[] stackIpsForOutOfMemoryError() {
    	// This builds a one-entry trace holding OutOfMemoryError.OOMEMethodAddr.
    	int[] stackIps = new int[1];
    	stackIps[0] = OutOfMemoryError.OOMEMethodAddr;
    	return stackIps;
    }

    public static native String toStringStackTrace(int[] stackTrace);

    /**
     * Get the complete Current Stack Trace. Return null if no stack is available. 
     * 
     * @param sysThread may be null.
     * @return the stack trace at creation of the exception
     */
    public static native int[] getStackTrace(Thread sysThread);
    
    static StackTraceElement [] getStackTraceElements(int[] ips)
    {
    	// The result has one element per ip, in the same order.
    	StackTraceElement[] stackTrace = new StackTraceElement[ips.length];
    	int ipsLength = ips.length;
    	for (int i=0; i<ipsLength; i++){
    		stackTrace[i] = new StackTraceElement(ips[i]);
    	}
    	return stackTrace;
    }
    

    /**
     * Sets the security manager.
     * @param s The new security manager
     */    
    public static void setSecurityManager(SecurityManager s) {
    	// Only an installed manager can refuse the change. The first install is unchecked, and
    	// passing null removes the manager.
    	if (SecurityManager != null) {
			SecurityManager.checkPermission(new RuntimePermission("setSecurityManager"));
		}
    	
    	SecurityManager = s;
    }
    
    /**
     * Gets the security manager.
     * @return The current security manager
     */
    public static SecurityManager getSecurityManager() {
    	return SecurityManager;
    }
}
