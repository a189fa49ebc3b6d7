package java.lang;

import java.util.Random;

/**
 * Java.lang.Math compatibility functions
 */

public final class Math
{
    /** The number e is the base of natural logarithms */
    public final static double E = 2.718281828459045;
    
    /** The number PI is the circumference of a circle/diameter*/
    public final static double PI = 3.141592653589793;
    /** init on a demand basis. */
    private static Random RandomGenerator;
    
    /**
     * Private constructor implies that the class cannot be overridden
     * and that all methods can be seen as native
     */
    private Math() { }

    /**
     * Get the absolute value of a double.
     * @param a the input
     * @return The absolute value of the input a.
     */
    public static double abs(double a) 
    {
        if (a > 0.0) {
            return a;
        } 
        
        // Shifting left then unsigned right clears the sign bit. -2.0 becomes 2.0, -0.0 becomes
        // 0.0, and NaN keeps its other bits.
        return Double.longBitsToDouble(Double.doubleToLongBits(a) << 1 >>> 1);
    }

    /**
     * Get the absolute value of a float.
     * 
     * @param a the input
     * @return The absolute value of the input a.
     */
    public static float abs(float a) 
    {
        if (a > 0.0F) {
            return a;
        } 
        
        // The mask clears only the sign bit, so -1.5f gives 1.5f and -0.0f gives 0.0f.
        return Float.intBitsToFloat(0x7fffffff & Float.floatToIntBits(a));
    }

    /**
     * Get the absolute value of a int.
     * 
     * @param value the input
     * @return The absolute value of the input.
     */
    public static native int abs(int value);

    /**
     * Get the absolute value of a long.
     * 
     * @param a the input
     * @return The absolute value of the input a.
     */
    public static long abs(long a) {
        // Long.MIN_VALUE has no positive counterpart, so it is returned unchanged.
        return a < 0 && a > Long.MIN_VALUE ? -a : a;
    }

    /**
     * Get the arc cosine of an angle.
     * @param value the input to get its arc cosine
     * @return The arc cosine of the input.
     */
    public static native double acos(double value);

    /**
     * Get the arc sine of an angle.
     * @param value the input to get its arc sine
     * @return The arc sine of the input.
     */
    public static native double asin(double value);

    /**
     * Get the arc tangent of an angle.
     * @param value the input to get its arc tangent
     * @return The arc tangent of the input.
     */
    public static native double atan(double value);
    
    /**
     * Get the arc tangent between x and y.
     * @param y the input to get its arc tangent
     * @param x the input to get its arc tangent
     * @return The arc tangent between x and y.
     */
    public static native double atan2(double y, double x);

    /**
     * Get the cube root of the base.
     * @param value the base
     * @return The cube root of the base.
     */
    public static native double cbrt(double value);

    /**
     * Get the smallest (closest to negative infinity public double) value
     * that is greater than or equal to the argument and is equal
     * to a mathematical integer. Special cases: ceil(a) result
     * may be of a different sign than a public for values -1 > a > 0.
     * @param value the input
     * @return The smallest (closest to negative infinity) value
     * that is greater than or equal to the argument and is equal
     * to a mathematical integer.
     */
    public static native double ceil(double value);

    /**
     * Copy the sign of sign into magnitude.
     * @param magnitude
     * @param sign
     * @return the result
     */
    public static double copySign(double magnitude, double sign)
    {
        // This only forwards to the native double version under its own name.
        return copySignD(magnitude, sign);
    }

    /**
     * Copy the sign of sign into magnitude.
     * @param magnitude
     * @param sign
     * @return the result
     * @ic.nooptim 
     */
    public static native double copySignD(double magnitude, double sign);

    /**
     * Copy the sign of sign into magnitude.
     * @param magnitude
     * @param sign
     * @return the result
     */
    public static float copySign(float magnitude, float sign)
    {
        return copySignF(magnitude, sign);
    }

    /**
     * Copy the sign of sign into magnitude.
     * @param magnitude
     * @param sign
     * @return the result
     * @ic.nooptim 
     */
    public static native float copySignF(float magnitude, float sign);

    /**
     * Get the cosine of an angle.
     * @param value the input to get its cosine
     * @return The cosine of the input.
     */
    public static native double cos(double value);

    /**
     * Get the hyperbolic cosine of an angle.
     * @param value the input to get its hyperbolic cosine
     * @return The hyperbolic cosine of the input.
     */
    public static native double cosh(double value);

    /**
     * Get the exponential value of the input.
     * @param value the input
     * @return The exponential value.
     */
    public static native double exp(double value);

    /**
     * Get (exp(x) - 1).
     * @param value a double value
     * @return (exp(x) - 1).
     */
    public static native double expm1(double value);

    /**
     * Get the largest (closest to positive infinity public double) value
     * that is less than or equal to the argument and is equal
     * to a mathematical integer. Special cases: floor(a) result
     * may be of a different sign than a public for values 0 > a > -1.
     * @param value the input
     * @return the largest (closest to positive infinity) value
     * that is less than or equal to the argument and is equal
     * to a mathematical integer.
     */
    public static native double floor(double value);

    /**
     * Returns the exponent of the given float.
     * @param f the number to test.
     * @return The exponent.
     */
    public static int getExponent(float f) {
        int i = Float.floatToRawIntBits(f);
        // The biased exponent is 8 bits at bit 23 with bias 127. 1.0f has bits 0x3F800000, giving
        // 127 - 127 = 0. Zero and subnormals give -127, and infinity and NaN give 128.
        int exp = (i >>> 23) & 0xFF;
        return exp - 127;
    }

    /**
     * Returns the exponent of the given double.
     * @param d the number to test.
     * @return The exponent.
     */
    public static int getExponent(double d) {
        long l = Double.doubleToRawLongBits(d);
        // The biased exponent is 11 bits at bit 52 with bias 1023, so 1.0 gives 0. Zero and
        // subnormals give -1023, and infinity and NaN give 1024.
        long exp = (l >>> 52) & 0x7FF;
        return (int) exp - 1023;
    }

    /**
     * Get the hypotenuse between x and y.
     * @param x x
     * @param y y
     * @return the hypotenuse between x and y.
     */
    public static native double hypot(double x, double y);

    /**
     * Get the remainder obtained by dividing a double number
     * by another double (IEEE 754 rules for remainder operation).
     * @param dividend the divided
     * @param divisor the divisor
     * @return remainder
     * @ic.nooptim 
     */
    public static native double IEEEremainder(double dividend, double divisor);

    /**
     * Get the natural logarithm of the base.
     * @param value the base
     * @return the natural logarithm of the base.
     */
    public static native double log(double value);

    /**
     * Get the base 10 logarithm of the base.
     * @param a the base
     * @return the base 10 logarithm of the base.
     */
    public static native double log10(double a);

    /**
     * Get ln(1 + x).
     * @param value a double value
     * @return ln(1 + x).
     */
    public static native double log1p(double value);

    /**
     * Get the greater of two double numbers.
     * @param a a number.
     * @param b another number.
     * @return the larger of a and b. 
     */
    public static double max(double a, double b) 
    {
        if (a > b)
            return a;
        if (b > a)
            return b;
        // If neither is greater and they are not equal, at least one operand is NaN.
        if (a != b)
            return Double.NaN;

        // +0.0 and -0.0 compare equal, so the bits decide. Only +0.0 has all-zero bits, so
        // max(-0.0, 0.0) gives 0.0, and two -0.0 give a.
        if (a == 0)
        {
        	//max between +0 and -0
        	if (Double.doubleToLongBits(a) != 0) {return b;}
        	if (Double.doubleToLongBits(b) != 0) {return a;}
        }
        
        return a;
    }

    /**
     * Get the greater of two float numbers.
     * @param a a number.
     * @param b another number.
     * @return the larger of a and b. 
     */
    public static float max(float a, float b) 
    {
        if (a > b)
            return a;
        if (b > a)
            return b;
        if (a != b)
            return Float.NaN;

        // Same zero rule as the double version: +0.0 wins over -0.0.
        if (a == 0)
        {
        	if (Float.floatToIntBits(a) != 0) {return b;}
        	if (Float.floatToIntBits(b) != 0) {return a;}
        }
        
        return a;
    }

    /**
     * Get the greater of two numbers numbers.
     * @param a a number.
     * @param b another number.
     * @return the larger of a and b. 
     */
    public static native int max(int a, int b);

    /**
     * Get the greater of two long numbers numbers.
     * @param a a number.
     * @param b another number.
     * @return the larger of a and b. 
     */
    public static long max(long a, long b) {
        return (a > b) ? a : b;
    }

    /**
     * Get the smaller of two double numbers.
     * @param a a number.
     * @param b another number.
     * @return the smaller of a and b.
     */
    public static double min(double a, double b) 
    {
        if (b > a)
            return a;
        if (a > b)
            return b;
        if (a != b)
            return Double.NaN;

        // The rule is reversed from max: a nonzero bit pattern marks -0.0, so min(0.0, -0.0) gives
        // -0.0.
        if (a == 0)
        {
        	if (Double.doubleToLongBits(a) != 0) {return a;}
        	if (Double.doubleToLongBits(b) != 0) {return b;}
        }
        
        return a;
    }

    /**
     * Get the smaller of two float numbers.
     * @param a a number.
     * @param b another number.
     * @return the smaller of a and b. 
     */
    public static float min(float a, float b) 
    {
        if (b > a)
            return a;
        if (a > b)
            return b;
        // If neither is greater and they are not equal, at least one operand is NaN.
        if (a != b)
            return Float.NaN;

        if (a == 0)
        {
        	if (Float.floatToIntBits(a) != 0) {return a;}
        	if (Float.floatToIntBits(b) != 0) {return b;}
        }
        
        return a;
    }

    /**
     * Get the smaller of two numbers.
     * @param a a number.
     * @param b another number.
     * @return the smaller of a and b. 
     */
    public static native int min(int a, int b);

    /**
     * Get the smaller of two long numbers.
     * @param a a number.
     * @param b another number.
     * @return the smaller of a and b. 
     */
    public static long min(long a, long b) {
        return (a < b) ? a : b;
    }

    /**
     * Get the value adjacent to start in the direction of direction.
     * @param start the input to start with
     * @param direction the direction of the calculation
     * @return the value adjacent to start in the direction of direction..
     */
    public static double nextAfter(double start, double direction)
    {
    	return nextAfterD(start, direction);
    }
    
    /**
     * Get the value adjacent to start in the direction of direction.
     * @param start the input to start with
     * @param direction the direction of the calculation
     * @return the value adjacent to start in the direction of direction..
     * @ic.nooptim 
     */
    public static native double nextAfterD(double start, double direction);

    /**
     * Get the value adjacent to start in the direction of direction.
     * @param start the input to start with
     * @param direction the direction of the calculation
     * @return the value adjacent to start in the direction of direction..
     */
    public static float nextAfter(float start, double direction)
    {
    	return nextAfterF(start, direction);
    }
    
    /**
     * Get the value adjacent to start in the direction of direction.
     * @param start the input to start with
     * @param direction the direction of the calculation
     * @return the value adjacent to start in the direction of direction..
     * @ic.nooptim 
     */
    public static native float nextAfterF(float start, double direction);

    /**
     * Get the next double value.
     * 
     * @param d the number to next.
     * @return the next value.
     */
    public static double nextUp(double d)
    {
    	return nextAfterD(d, Double.POSITIVE_INFINITY);
    }

    /**
     * Get the next float value.
     * 
     * @param f the number to next.
     * @return the next value.
     */
    public static float nextUp(float f)
    {
    	// The direction is passed as a double infinity because nextAfterF takes a double
    	// direction.
    	return nextAfterF(f, Double.POSITIVE_INFINITY);
    }

    /**
     * Get Base to the power Exponent.
     * @param base The base.
     * @param exponent The exponent.
     * @return Base to the power Exponent.
     */
    public static native double pow(double base, double exponent);

    /**
     * Get a random number.
     * @return A random double value between 0.0 and 1.0.
     * This result is not suitable for cryptography !
     */
    public static double random() 
    {
    	// The generator is created on the first call and reused by every later call.
    	if (RandomGenerator == null) {
    		RandomGenerator = new Random();
    	}
    	
    	return RandomGenerator.nextDouble();
    }

    /**
     * Returns the integer closest in value to the argument.
     * 
     * @param value a floating-point operand 
     * @return the closest integer to the argument
     * @ic.nooptim 
     */
    public static native double rint(double value);


    /**
     * Rounded the input to a long.<br>
     * Rules are :<br>
     * [0, +Infinity[ --> input<br>
     * ]-Infinity, 0[ --> input<br>
     * NaN --> 0<br>
     * -Infinity --> Long.MIN_VALUE<br>
     * +Infinity --> Long.MAX_VALUE<br>
     * 
     * Accuracy: the result must be within 1 ulp of the exact result
     * 
     * @param a the input
     * @return The rounded value.
     */
    public static long round(double a) 
    {
		if (Double.isNaN(a)) {
			return 0;
		}
		// Long.MIN_VALUE converts exactly to -2^63, so anything at or below it clamps.
		// Long.MAX_VALUE converts to 2^63, so the >= test below catches every double too large for
		// a long.
		if (a == Double.NEGATIVE_INFINITY || a <= Long.MIN_VALUE) {
			return Long.MIN_VALUE;
		}
		if (a == Double.POSITIVE_INFINITY || a >= Long.MAX_VALUE) {
			return Long.MAX_VALUE;
		}
		// From 2^52 up every double is a whole number, and adding half would round to an even one.
		if (a >= 0x1p52 || a <= -0x1p52) {
			return (long) a;
		}
		// Adding half to 0.49999999999999994 rounds up to 1.0.
		if (a > -0.5 && a < 0.5) {
			return 0;
		}
		// Half is added toward the sign, then the cast truncates toward zero. 2.5 gives 3.0 and
		// then 3. -2.6 gives -3.1 and then -3.
		double hop = a > 0 ? 0.5 : -0.5;

		double dres = a + hop;
		long res = (long) dres;

		// An exact negative sum means the input was a tie. -2.5 gives -3.0, and this correction
		// makes it -2, so ties round toward positive infinity.
		if (res < 0 && res == dres) {
			// correction for the negative number and double which can be the same long
			return res + 1;
		}

		return res;
	}

    /**
     * Rounded the input to an integer.<br>
     * Rules are :<br>
     * [0, +Infinity[ --> input<br>
     * ]-Infinity, 0[ --> input<br>
     * NaN --> 0<br>
     * -Infinity --> Integer.MIN_VALUE<br>
     * +Infinity --> Integer.MAX_VALUE<br>
     * 
     * Accuracy: the result must be within 1 ulp of the exact result
     * 
     * 
     * @param a the input
     * @return The rounded value.
     */
	public static int round(float a) 
	{
		if (Float.isNaN(a)) {
			return 0;
		}
		// Integer.MIN_VALUE and Integer.MAX_VALUE convert to float as -2^31 and 2^31, so these
		// tests clamp all values outside int range.
		if (a == Float.NEGATIVE_INFINITY || a <= Integer.MIN_VALUE) {
			return Integer.MIN_VALUE;
		}
		if (a == Float.POSITIVE_INFINITY || a >= Integer.MAX_VALUE) {
			return Integer.MAX_VALUE;
		}
		double hop = a > 0 ? 0.5F : -0.5F;

		// The float is widened and added in double, so adding 0.5 loses no bits. 2.5f gives 3,
		// -2.5f gives -2 after the correction below, and -0.5f gives 0.
		double dres = a + hop;
		int res = (int) dres;

		if (res < 0 && res == dres) {
			// correction for the negative number and double which can be the same int
			return res + 1;
		}

		return res;
	}

	/**
	 * Scalb the given double number.
	 * @param d the number to scalb
	 * @param scaleFactor the scale factor
	 * @return The result.
	 */
	public static double scalb(double d, int scaleFactor)
	{
		return scalbD(d, scaleFactor);
	}

	/**
	 * Scalb the given double number.
	 * @param d the number to scalb
	 * @param scaleFactor the scale factor
	 * @return The result.
	 * @ic.nooptim 
	 */
	public static native double scalbD(double d, int scaleFactor);

	/**
	 * Scalb the given float number.
	 * @param f the number to scalb
	 * @param scaleFactor the scale factor
	 * @return The result.
	 */
	public static float scalb(float f, int scaleFactor)
	{
		return scalbF(f, scaleFactor);
	}

	/**
	 * Scalb the given float number.
	 * @param f the number to scalb
	 * @param scaleFactor the scale factor
	 * @return The result.
	 * @ic.nooptim 
	 */
	public static native float scalbF(float f, int scaleFactor);

    /**
     * Get the signum of the parameter.
     * If the argument is NaN, NaN is returned.
     * If the argument is >0, 1.0 is returned.
     * If the argument is <0, -1.0 is returned.
     * If the argument is 0.0, 0.0 is returned.
     * @param d the number to calculate from
     * @return The signum.
     */
    public static double signum(double d)
    {
    	// NaN is tested first because it fails every comparison. -0.0 == 0.0 holds, so both zeros
    	// return +0.0.
    	if (Double.isNaN(d))
    		return Double.NaN;
    	if (d == 0.0)
    		return 0.0;
    	if (d < 0.0)
    		return -1.0;
    	return 1.0;
    }

    /**
     * Get the signum of the parameter.
     * If the argument is NaN, NaN is returned.
     * If the argument is >0, 1.0F is returned.
     * If the argument is <0, -1.0F is returned.
     * If the argument is 0.0F, 0.0F is returned.
     * @param f the number to calculate from
     * @return The signum.
     */
    public static float signum(float f)
    {
    	if (Float.isNaN(f))
    		return Float.NaN;
    	// Both float zeros compare equal to 0.0, so -0.0f returns +0.0F.
    	if (f == 0.0)
    		return 0.0F;
    	if (f < 0.0)
    		return -1;
    	return 1;
    }

    /**
     * Get the sine of an angle.
     * @param value the angle
     * @return the sine of the angle.
     */
    public static native double sin(double value);

    /**
     * Get the hyperbolic sine of an angle.
     * @param value the angle
     * @return the hyperbolic sine of the angle.
     */
    public static native double sinh(double value);

    /**
     * Get the square root of the base.
     * @param value the base
     * @return the square root of the base.
     */
    public static native double sqrt(double value);

    /**
     * Get the tangent of an angle.
     * @param value the angle
     * @return the tangent of the angle.
     */
    public static native double tan(double value);

    /**
     * Get the hyperbolic tangent of an angle.
     * @param value the angle
     * @return the hyperbolic tangent of the angle.
     */
    public static native double tanh(double value);

    /**
     * Convert an angle from radian to degrees.
     * @param angrad the angle
     * @return the value in degrees.
     */
    public static double toDegrees(double angrad) 
    {
        // The value is divided by PI, then scaled: PI gives 180.0.
        return angrad / PI * 180.0;
    }

    /**
     * Convert an angle from degrees to radians.
     * @param angdeg the angle
     * @return the value in radians.
     */
    public static double toRadians(double angdeg) 
    {
        return angdeg / 180.0 * PI;
    }

    /**
     * get the double value of the smallest increment for a double
     * @param d
     * @return the increment
     */
    public static double ulp(double d)
    {
    	// The ulp is the gap up from the magnitude to the next larger value, so ulp(-1.0) is 2^-52
    	// as ulp(1.0) is. Above Double.MAX_VALUE is infinity, so from there the gap below is
    	// taken: MAX_VALUE is no power of two, and for infinity the gap is infinity.
    	double a = Math.abs(d);
    	return a >= Double.MAX_VALUE ? a - Math.nextAfterD(a, 0) : Math.nextUp(a) - a;
    }

    /**
     * get the float value of the smallest increment for a float
     * @param f
     * @return the increment
     */
    public static float ulp(float f)
    {
    	// Same gap rule in float, so ulp(1.0f) and ulp(-1.0f) are 2^-23.
    	float a = Math.abs(f);
    	return a >= Float.MAX_VALUE ? a - Math.nextAfterF(a, 0) : Math.nextUp(a) - a;
    }
}
