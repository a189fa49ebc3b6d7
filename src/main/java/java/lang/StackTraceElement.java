package java.lang;

import java.io.Serializable;

/**
 * An element in a stack trace. Each element tells the name of the class,
 * method, line number and source file it originated from.
 */
public final class StackTraceElement implements Serializable
{

	/** 
	 * StackTraceElement instances must never be created
	 * except from System.getStackTraceElements()
	 *
	 */
    private int ip;

	/**
	 * The no-argument constructor always throws. Instances come only from the ip constructor used
	 * by System.getStackTraceElements.
	 */
	StackTraceElement()
	{
		
		//$1.ignore.block
		throw new RuntimeException();
	}
	
	StackTraceElement(int ip)
	{
		this.ip=ip;
	}
	   
	/**
	 * Checks that another StackTraceElement object represents the same
	 * execution point. The class name, method name, file name and line
	 * number must all be equal.
	 * 
	 * @param obj Object to test for equality
     */
    public boolean equals(Object obj)
    {	
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof StackTraceElement)) {
            return false;
        }

        StackTraceElement other = (StackTraceElement)obj;

        // Equality compares file, line, class and method looked up from ip on each call, not ip
        // itself. Two different ips with the same four values are equal.
        if (!equals(getFileName(), other.getFileName())) {
            return false;
        }

        if (getLineNumber() != other.getLineNumber()) {
            return false;
        }

        if (!equals(getClassName(), other.getClassName())) {
            return false;
        }

        if (!equals(getMethodName(), other.getMethodName())) {
            return false;
        }

        return true;
    }


	/**
	 * Returns the hash code for this element.
	 */
	public int hashCode()
	{
        // The sum uses the same four values as equals, with null counted as 0, so equal elements
        // hash equally.
        return     hashCode(getFileName()) + getLineNumber()
				+ hashCode(getClassName()) + hashCode(getMethodName());
    }
   
    static private boolean equals(Object o1, Object o2)
    {
        // Two nulls are equal. A null never equals a non-null value.
        if (o1 == null) {
            if (o2 == null) {
                return true;
            } else {
                return false;
            }
        } else {
            return o1.equals(o2);
        }
    }
   
    static private int hashCode(Object o)
    {
        if (o == null) {
            return 0;
        } else {
            return o.hashCode();
        }
    }

	/**
	 * 
	 * @return the fully qualified name of the class containing the business-level method
	 */
	public String getClassName()
	{
		Class clazz = getClass(ip);
		if (clazz!=null){
			return clazz.getName();
		}
		else{
			// An unknown class gives an empty name instead of null.
			return "";
		}
	}

	/**
	 * 
	 * @return the name of the source file containing the business-level method
	 */
	public String getFileName()
	{
		return getFileName(ip);
	}

	/**
	 * 
	 * @return the line number of the business-level method
	 */
	public int getLineNumber()
	{
		return getLineNumber(ip);
	}

	/**
	 * 
	 * @return the name of the business-level method
	 */
	public String getMethodName()
	{
		return getMethodName(ip);
	}

	/**
	 * Returns a formatted representation of this stack trace element.
	 */
	public String toString()
	{
        // The format is "p.C.m(C.java: 12)".
        return getClassName() + "." + getMethodName()  + "(" + getFileName() + ": " + getLineNumber() + ")" ;
	}

	public static native Class getClass(int ip);
	
	public static native String getFileName(int ip);   

    public static native int getLineNumber(int ip);

    public static native String getMethodName(int ip);
	
}
