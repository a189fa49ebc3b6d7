/*
 * Tests the Java-coded methods of the project's Math through reflection: load fetches the class
 * once, and call finds a public static method by name and argument types and invokes it. The tests
 * cover round with ties, NaN and out-of-range values, max and min with signed zeros and NaN, abs
 * and signum of negative zero, and getExponent of normal, subnormal, NaN and infinite values.
 */
package com.fenreren;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Method;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Java-coded methods of the project's java.lang.Math, loaded under another name.
 */
public class MathTest {

    private static Class<?> math;

    @BeforeClass
    public static void load() throws Exception {
        math = VmClass.load("java.lang.Math");
    }

    /**
     * Each argument is taken as double when boxed as Double and as float otherwise, so the
     * literal's type (2.5 or 2.5f) picks the overload.
     */
    private static Object call(String name, Object... args) throws Exception {
        Class<?>[] types = new Class<?>[args.length];
        for (int i = 0; i < args.length; i++) {
            types[i] = args[i] instanceof Double ? double.class : float.class;
        }
        Method method = math.getMethod(name, types);
        // The receiver is null since the methods are static; the boxed result is a Long for
        // round(double) and an Integer for round(float), which is why the expected literals carry
        // L or not.
        return method.invoke(null, args);
    }

    @Test
    public void roundsTiesUpAndClampsOutOfRange() throws Exception {
        // Ties go toward positive infinity: 2.5 gives 3, -2.5 gives -2, -0.5 gives 0.
        assertEquals(3L, call("round", 2.5));
        assertEquals(-2L, call("round", -2.5));
        assertEquals(-3L, call("round", -2.6));
        assertEquals(0L, call("round", -0.5));
        assertEquals(0L, call("round", Double.NaN));
        // 1e19 is above Long.MAX_VALUE, about 9.22e18, so it clamps; NaN gives 0.
        assertEquals(Long.MAX_VALUE, call("round", 1e19));
        assertEquals(Long.MIN_VALUE, call("round", Double.NEGATIVE_INFINITY));
        // Where adding half is not exact: below one half, and whole numbers from 2^52 up.
        assertEquals(0L, call("round", 0.49999999999999994));
        assertEquals(-100000000000000000L, call("round", -1e17));

        assertEquals(3, call("round", 2.5f));
        assertEquals(-2, call("round", -2.5f));
        assertEquals(0, call("round", Float.NaN));
        // 3e9 is above Integer.MAX_VALUE, about 2.147e9, so it clamps.
        assertEquals(Integer.MAX_VALUE, call("round", 3e9f));
        assertEquals(Integer.MIN_VALUE, call("round", -3e9f));
    }

    @Test
    public void maxMinOfZerosAndNaN() throws Exception {
        // assertEquals on boxed Doubles uses Double.equals, which tells 0.0 from -0.0 and finds
        // NaN equal to NaN, so these checks see the sign of zero.
        assertEquals(0.0, call("max", -0.0, 0.0));
        assertEquals(0.0, call("max", 0.0, -0.0));
        assertEquals(-0.0, call("min", 0.0, -0.0));
        assertEquals(-0.0, call("min", -0.0, 0.0));
        assertEquals(Double.NaN, call("max", 1.0, Double.NaN));
        assertEquals(Double.NaN, call("min", Double.NaN, 1.0));
        assertEquals(2.0, call("max", 1.0, 2.0));
        assertEquals(1.0, call("min", 1.0, 2.0));

        assertEquals(0.0f, call("max", -0.0f, 0.0f));
        assertEquals(-0.0f, call("min", 0.0f, -0.0f));
        assertEquals(Float.NaN, call("max", Float.NaN, 1.0f));
        assertEquals(Float.NaN, call("min", 1.0f, Float.NaN));
    }

    @Test
    public void absSignumAndExponent() throws Exception {
        assertEquals(0.0, call("abs", -0.0));
        assertEquals(2.0, call("abs", -2.0));
        assertEquals(0.0f, call("abs", -0.0f));
        assertEquals(1.5f, call("abs", -1.5f));

        assertEquals(-1.0, call("signum", -3.0));
        assertEquals(1.0, call("signum", 3.0));
        assertEquals(0.0, call("signum", -0.0));
        assertEquals(Double.NaN, call("signum", Double.NaN));
        assertEquals(-1.0f, call("signum", -3.0f));
        assertEquals(0.0f, call("signum", -0.0f));

        // Traced: 1.0 is 1·2^0, the subnormal Double.MIN_VALUE reports -1023, NaN 1024, 0.2f is
        // 1.6·2^-3, and float infinity 128.
        assertEquals(0, call("getExponent", 1.0));
        assertEquals(-1023, call("getExponent", Double.MIN_VALUE));
        assertEquals(1024, call("getExponent", Double.NaN));
        assertEquals(-3, call("getExponent", 0.2f));
        assertEquals(128, call("getExponent", Float.POSITIVE_INFINITY));
    }
}
