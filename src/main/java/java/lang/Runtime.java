package java.lang;

/**
 * Class representing runtime environment
 */

public class Runtime 
{ 
	/**
	 * This is the single instance returned by getRuntime and used by System.exit.
	 */
	static final Runtime instance = new Runtime();

    public void exit(int status) 
	{
		SecurityManager sm = System.getSecurityManager();
		if (sm != null) {
			// The permission name carries the status, so exit(3) checks "exitVM.3". A denied check
			// throws before exit0.
			sm.checkPermission(new RuntimePermission("exitVM." + status));
		}
		exit0(status);
	}

    /**
     *  Forces the virtual machine to terminate with the given status. 
     *  A status of 0 indicates normal termination. A status that is not 
     *  equal to zero is used to indicate an abnormal termination.
     *  @param status	
     */ 
    public native void exit0(int status);

    public native long freeMemory(); 
    
    public native void gc();
    
    public static Runtime getRuntime() {
        return instance;
    }

    public long maxMemory(){		
		// The maximum memory reported is the same as totalMemory.
		return totalMemory();
    }
    
    /**
     *  Returns the total amount of memory in the virtual machine.
     */
    public native long totalMemory();
}
