package java.lang;

import com.fenreren.reflect.StackFrame;

/**
 * The Object class has all base methods required by java bytecode.
 */
public class Object
{ 
    /**
     * A trace of the original implementor.
     */
    private final static int IS2T_IMPL_TAG = 16783746;
    
    /**
     * Root constructor: there is no super class to invoke.
     * @ic.ignore
     */
    public Object()
    {
    }

    /**
     * Clone the current object for a test.
     * The object must be cloneable i.e. the class has to implements Cloneable interface.
     * @return The clone of the current Object
     * @exception CloneNotSupportedException if the object's class does not
     * support the Cloneable interface.  
     */
    protected Object clone() throws CloneNotSupportedException
    {
        // Arrays are cloneable even though they do not implement Cloneable. cloneNative does the
        // copy in both cases.
        if ((this instanceof Cloneable) || getClass().isArray()) {
            return cloneNative();
        } 
        else {
            throw new CloneNotSupportedException();
        }
    }

    /**
     * Compares the given object to this.
     * Perform a reference check.
     * @param obj The object to compare
     * @return true if obj == this
     */
    public boolean equals(Object obj)
    {
        // Equality is by identity only, which matches the identity-based hashCode below.
        if (obj == this) {
            return true;
        } 
        else {
            return false;
        }
    }

    /**
      * Return the java.lang.Class object for this Object.
      * @return The java.lang.Class object for this Object.
      * @ic.addedmethod 
      */
    public final native Class<?> getClass();

    /**
     * Returns the hash code of this Object, based on the internal address.
     * @return The hash code of this Object, based on the internal address.
     */
    public int hashCode() {
        // This gives the same value as System.identityHashCode, which is 0 only for null.
        return System.identityHashCode(this);
    }

    /**
     * Notifies a thread which is waiting for this Object.
     * An IllegalMonitorStateException is thrown if the
     * current thread doesn't own this Object's monitor.
     * @ic.addedmethod 
     */
    public final native void notify();

    /**
     * Notifies all thread which are waiting for this Object.
     * An IllegalMonitorStateException is thrown if the
     * current thread doesn't own this Object's monitor.
     * @ic.addedmethod 
     */
    public final native void notifyAll();

    /**
     * Get a String representation of the current object.
     * @return The String representation of the current object.
     */
    public String toString() {
        StringBuilder sb;
        // The string form is built by toString(StringBuilder), so overriding that one method
        // changes both forms.
        toString(sb = new StringBuilder());
        return sb.toString();
    }

    /**
     * Get a String representation of the current object into given stringbuilder.
     * @param sb where to place the string representation.
     */
    public void toString(StringBuilder sb)
    {
        // The format is the class name, '@', then the hash in hex, so hash 255 gives
        // "java.lang.Object@ff". The name comes from originalGetClass, not getClass.
        sb.append(originalGetClass().getName()).append('@').append(Integer.toHexString(hashCode()));
    }

    /**
     * tell a thread which owns the Object's monitor to suspend its execution. 
     * An IllegalMonitorStateException is thrown if the 
     * current thread doesn't own this Object's monitor
     * 
     * @exception InterruptedException interrupts an already waiting thread
     * @exception IllegalMonitorStateException if the thread is not the lock
     * owner
     */
    public final void wait() throws InterruptedException    
    {    
        // A timeout of 0 means wait with no time limit.
        wait(0L);
    }
    		
    /**
     * tell a thread which owns the Object's monitor to suspend its execution. 
     * An IllegalMonitorStateException is thrown if the 
     * current thread doesn't own this Object's monitor
     * 
     * @param timeout Amount of time to wait before a thread awakes (0=no limit)
     * @exception InterruptedException interrupts an already waiting thread
     * @exception IllegalMonitorStateException if the thread is not the lock
     * owner
     * @exception IllegalArgumentException if timeout is negative     
     */
    public final void wait(long timeout) throws InterruptedException    
    {  	
		// Negative timeouts are rejected before the native wait is reached.
		if (timeout < 0L) {
			throw new IllegalArgumentException("timeout value is negative");
		}
		
		waitNative(timeout);
	}

    /**
     * tell a thread which owns the Object's monitor to suspend its execution. 
     * An IllegalMonitorStateException is thrown if the 
     * current thread doesn't own this Object's monitor
     * 
     * @param timeout Amount of time to wait before a thread awakes (0=no limit)
     * @exception InterruptedException interrupts an already waiting thread
     * @exception IllegalMonitorStateException if the thread is not the lock
     * owner
     */
    public final native void waitNative(long timeout) throws InterruptedException;
            
    /**
     * tell a thread which owns the Object's monitor to suspend its execution. 
     * An IllegalMonitorStateException is thrown if the 
     * current thread doesn't own this Object's monitor
     * 
     * @param timeout Amount of time to wait before a thread awakes (0=no limit)
     * @exception InterruptedException interrupts an already waiting thread
     * @exception IllegalMonitorStateException if the thread is not the lock
     * owner
     * @exception IllegalArgumentException if timeout is negative     
     */
    public final void wait(long timeout, int nanos) 
    throws InterruptedException    
    {  

	// nanos must be in 0 to 999999 and timeout must not be negative; anything else throws below.
	if (nanos >= 0 && nanos <= 999999 && timeout >= 0L) {

	    if ((timeout == 0L) && (nanos != 0)){
		// 0 ms with some nanos waits 1 ms, since passing 0 would wait with no limit.
		wait(1);
	    } else {
		// Round up to the next millisecond from half a millisecond.
		if (nanos >= 500000) {
		    // Half a millisecond or more rounds up, so (5, 600000) waits 6 ms and (5, 400000)
		    // waits 5 ms.
		    wait(timeout + 1);
		} else {
		    wait(timeout);
		}
	    }
	} else {
	    throw new IllegalArgumentException();
	}

    }
    
    /**
     *  Implemented by AOP 
     * @ic.addedmethod 
     */
    public static native StackFrame thisContext();
     
	/**
	 * @see Object#getClass()
	 * @ic.ignore
	 * @ic.addedmethod
	 */
    public final native Class<?> originalGetClass();

	/** 
	 * @see Object#clone()
	 * @ic.ignore
	 * @ic.addedmethod
	 */
	private final native Object cloneNative();

	/**
	 * @ic.ignore
	 * @ic.addedmethod
	 */
	public native Object getAOPStub(Class<?> clazz);

}
