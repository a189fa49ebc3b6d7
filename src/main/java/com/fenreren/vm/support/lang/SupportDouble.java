package com.fenreren.vm.support.lang;

import com.fenreren.vm.support.util.BigInt;
import com.fenreren.vm.support.util.BigIntInternalOverFlowException;
import com.fenreren.vm.support.util.BigIntOverFlowException;

/**
 * Converts doubles to text and back.
 * <p>
 * A double, and the midpoint between two neighbouring doubles, is n·2^q for a long n. That is
 * n·2^q exactly in decimal when q &gt;= 0, and n·5^-q with -q digits after the point when q &lt; 0,
 * so a BigInt gives its exact digits. Digits are kept in char arrays of {@link #SIZE} where index
 * i stands for 10^(INT_DIGITS-1-i), so that two numbers compare digit by digit and a number is
 * rounded at an index.
 */
public class SupportDouble {

	/** Positions before the point: a double has at most 309 integer digits. */
	static final int INT_DIGITS = 310;
	/** Positions after the point: q goes down to -1076 (a quarter of the smallest double). */
	static final int FRAC_DIGITS = 1076;
	/**
	 * 1386 positions: index 309 is the units digit and index 1385 is 10^-1076.
	 */
	static final int SIZE = INT_DIGITS + FRAC_DIGITS;
	/** Blocks of 18 digits: 45 hold the 770 digits of the longest exact value. */
	static final int bigIntCapacity = 45;

	/** The sign mask */
	static final long signMask = 0x8000000000000000L;
	static final int mantissaSize = 52;
	/** The implicit bit */
	static final long implicitBit = 1L << mantissaSize;
	/** The mantissa mask */
	static final long mantissaMask = implicitBit - 1;
	/** The exponent of the lowest mantissa bit of a subnormal: 2^-1074. */
	static final int denormalizedExp = -1074;
	/** The bits of the largest double. */
	static final long maxValueBits = 0x7FEFFFFFFFFFFFFFL;

	/** pow[bit] is 10^(2^bit). */
	static final double[] pow = { 1e1, 1e2, 1e4, 1e8, 1e16, 1e32, 1e64, 1e128, 1e256 };

	/**
	 * Returns the shortest decimal string that reads back as the given double, with two
	 * significant digits at least.
	 */
	public static String toString(double d) {

		if (Double.isNaN(d)) return "NaN";
		if (d == Double.NEGATIVE_INFINITY) return "-Infinity";
		if (d == Double.POSITIVE_INFINITY) return "Infinity";

		long bits = Double.doubleToLongBits(d);

		if (bits == 0) return "0.0";
		if (bits == signMask) return "-0.0";

		long mantissa = bits & mantissaMask;
		int biasedExp = (int) ((bits & ~signMask) >>> mantissaSize);
		int exp = denormalizedExp;
		if (biasedExp != 0) {
			mantissa |= implicitBit;
			// For a normal double the value is mantissa·2^(biasedExp-1075): 1.0 has biasedExp 1023
			// and mantissa 2^52, so exp is -52.
			exp += biasedExp - 1;
		}

		// The decimals that read back as d lie between the midpoints with its neighbours, the
		// midpoints included when the mantissa is even, since parsing rounds ties to even.
		char[] value = exactDigits(4 * mantissa, exp - 2);
		// The value is taken in quarters as well, 4·mantissa·2^(exp-2), so all three come from
		// exactDigits with the same q and line up digit for digit.
		char[] low = midpoint(mantissa, exp, false);
		char[] high = midpoint(mantissa, exp, true);
		boolean even = (mantissa & 1) == 0;

		int first = 0;
		while (value[first] == '0') {
			first++;
		}

		// Keep one more digit until the value rounded down or up to the last kept digit reads back
		// as d. That gives the shortest length, then two digits at least are kept.
		int last = first;
		// The loop ends at the latest on the last nonzero digit of value, where rounding down
		// gives value itself.
		while (!isBetween(low, round(value, last, false), high, even)
				&& !isBetween(low, round(value, last, true), high, even)) {
			last++;
		}
		if (last == first) {
			last++;
		}

		// The nearest of the two is taken, and the other when the nearest does not read back.
		boolean up = roundsUp(value, last);
		char[] digits = round(value, last, up);
		// Only one of the two roundings was known to read back, and it need not be the nearest.
		if (!isBetween(low, digits, high, even)) {
			digits = round(value, last, !up);
		}

		/*****************************************************
		 *    Create the string
		 *****************************************************/

		// Rounding up may carry one position to the left of first.
		first = 0;
		while (digits[first] == '0') {
			first++;
		}
		// Trailing zeros go, which may undo the second digit kept above; both branches below write
		// it back as ".0".
		while (digits[last] == '0') {
			last--;
		}

		// Room for a sign, 17 significant digits, leading zeros down to 1e-3, the point and an
		// exponent such as E-324.
		char[] buffer = new char[32];
		int count = 0;
		if (bits < 0) {
			buffer[count++] = '-';
		}

		// Plain notation is used for magnitudes in [1e-3, 1e7); everything else gets an exponent.
		if ((d >= 1e-3 && d < 1e7) || (d <= -1e-3 && d > -1e7)) {
			// The integer part starts at the units digit when it is 0, and one digit after the
			// point is always written.
			int i = first < INT_DIGITS ? first : INT_DIGITS - 1;
			// Writing stops after the last digit, or after the tenths when last is in the integer
			// part: 123 gives "123.0", 0.005 gives "0.005".
			int end = last < INT_DIGITS ? INT_DIGITS + 1 : last + 1;
			for (; i < end; i++) {
				if (i == INT_DIGITS) {
					buffer[count++] = '.';
				}
				buffer[count++] = digits[i];
			}
		} else {
			buffer[count++] = digits[first];
			buffer[count++] = '.';
			// A one-digit mantissa, as for 1e10, gives "1.0E10".
			if (last == first) {
				buffer[count++] = '0';
			}
			for (int i = first + 1; i <= last; i++) {
				buffer[count++] = digits[i];
			}

			buffer[count++] = 'E';
			// The position of first gives the exponent: 1e23 has first at 286, so 23. Exponents
			// run from -324 to 308, three digits at most.
			int expDecimal = INT_DIGITS - 1 - first;
			if (expDecimal < 0) {
				buffer[count++] = '-';
				expDecimal = -expDecimal;
			}
			if (expDecimal >= 100) {
				buffer[count++] = (char) ('0' + expDecimal / 100);
			}
			if (expDecimal >= 10) {
				buffer[count++] = (char) ('0' + (expDecimal / 10) % 10);
			}
			buffer[count++] = (char) ('0' + expDecimal % 10);
		}

		return new String(buffer, 0, count);
	}

	/**
	 * Parses the given string as a double: the double nearest to its decimal value, ties to the
	 * even mantissa.
	 *
	 * @throws NumberFormatException if the string is not a valid double representation
	 */
	public static double parseDouble(String s) throws NumberFormatException {

		char[] inputVal = s.trim().toCharArray();
		int inputLength = inputVal.length;
		int i = 0;

		boolean negative = false;
		// The sign is read before NaN and Infinity too, so "-NaN" is NaN.
		if (inputLength > 0 && (inputVal[0] == '-' || inputVal[0] == '+')) {
			negative = inputVal[0] == '-';
			i++;
		}

		String rest = new String(inputVal, i, inputLength - i);
		if (rest.equals("NaN")) {
			return Double.NaN;
		}
		if (rest.equals("Infinity")) {
			return negative ? Double.NEGATIVE_INFINITY : Double.POSITIVE_INFINITY;
		}

		// The significant digits, from the first nonzero one. The value is 0.digits·10^expDecimal.
		char[] digits = new char[inputLength];
		int nbDigits = 0;
		int expDecimal = 0;
		boolean digitSeen = false;
		boolean pointSeen = false;

		for (; i < inputLength; i++) {
			char c = inputVal[i];
			if (c >= '0' && c <= '9') {
				digitSeen = true;
				// Leading zeros are dropped: before the point they leave the exponent alone, after
				// it each lowers it by one. "0.05" keeps 5 with expDecimal -1; "100" keeps 100
				// with expDecimal 3.
				if (nbDigits == 0 && c == '0') {
					if (pointSeen) {
						expDecimal--;
					}
				} else {
					digits[nbDigits++] = c;
					if (!pointSeen) {
						expDecimal++;
					}
				}
			} else if (c == '.' && !pointSeen) {
				pointSeen = true;
			} else {
				break;
			}
		}
		// A string of zeros is valid and gives zero; one with no digit at all, such as "." or
		// "e5", is not.
		if (!digitSeen) {
			throw new NumberFormatException(s);
		}

		if (i < inputLength && (inputVal[i] == 'e' || inputVal[i] == 'E')) {
			i++;
			boolean expNegative = false;
			if (i < inputLength && (inputVal[i] == '-' || inputVal[i] == '+')) {
				expNegative = inputVal[i] == '-';
				i++;
			}
			int start = i;
			int exp = 0;
			for (; i < inputLength && inputVal[i] >= '0' && inputVal[i] <= '9'; i++) {
				// Past this bound the value is zero or infinite anyway, and exp cannot wrap.
				if (exp < 100000) {
					exp = exp * 10 + (inputVal[i] - '0');
				}
			}
			// A marker or sign with no digit after it, as in "1e", is rejected.
			if (i == start) {
				throw new NumberFormatException(s);
			}
			expDecimal += expNegative ? -exp : exp;
		}

		// After the number, only one character accepted by isFloatTypeSuffix may follow.
		if (i < inputLength && SupportNumber.isFloatTypeSuffix(inputVal[i])) {
			i++;
		}
		// Anything else after the number is rejected, a second suffix included.
		if (i != inputLength) {
			throw new NumberFormatException(s);
		}

		double result;
		if (nbDigits == 0 || expDecimal < -324) {
			// Below 10^-325, under half the smallest double.
			result = 0.0;
		} else if (expDecimal > 309) {
			// At 10^309 or above, past the largest double.
			result = Double.POSITIVE_INFINITY;
		} else {
			result = nearest(digits, nbDigits, expDecimal);
		}
		// Negation keeps the sign of zero: "-0" and "-1e-400" give -0.0.
		return negative ? -result : result;
	}

	/**
	 * Returns the double nearest to 0.digits·10^expDecimal, for expDecimal in [-324, 309].
	 */
	private static double nearest(char[] digits, int nbDigits, int expDecimal) {

		// The value in the digit layout. Digits past the last position cannot reach a midpoint;
		// a nonzero one among them only tells that the value is above the digits kept.
		char[] value = new char[SIZE];
		fillWithZeros(value);
		boolean beyond = false;
		for (int j = 0; j < nbDigits; j++) {
			// Digit j stands for 10^(expDecimal-1-j). With expDecimal at most 309 the index is 1
			// at least, so only the low end can be passed: "25" with expDecimal 1 puts 2 at the
			// units and 5 at the tenths.
			int index = INT_DIGITS - expDecimal + j;
			if (index < SIZE) {
				value[index] = digits[j];
			} else if (digits[j] != '0') {
				beyond = true;
			}
		}

		// A first guess from the first 18 digits, which fit a long, scaled in chunks of at most
		// 10^256 so that each factor stays a finite double. It is a few ulps off at most.
		int nbGuessDigits = nbDigits < 18 ? nbDigits : 18;
		long guessMantissa = 0;
		for (int j = 0; j < nbGuessDigits; j++) {
			guessMantissa = guessMantissa * 10 + (digits[j] - '0');
		}
		// The guess is guessMantissa·10^exp10: "2.5" gives 25·10^-1.
		int exp10 = expDecimal - nbGuessDigits;
		int remaining = exp10 < 0 ? -exp10 : exp10;
		double guess = guessMantissa;
		while (remaining > 0) {
			int val = remaining > 256 ? 256 : remaining;
			remaining -= val;
			double mult = 1;
			// The power is built from the binary digits of val, at most 256 so pow[8] is the last
			// needed: 22 gives 1e16·1e4·1e2.
			for (int bit = 0; val != 0; bit++, val >>= 1) {
				if ((val & 1) == 1) {
					mult *= pow[bit];
				}
			}
			guess = exp10 < 0 ? guess / mult : guess * mult;
		}

		long bits = Double.doubleToLongBits(guess);
		// The guess is never negative, so its bits order like its magnitude; an infinite guess
		// starts the search from the largest double.
		if (bits > maxValueBits) {
			bits = maxValueBits;
		}

		// Step the guess one double at a time until the value lies between its midpoints. A value
		// on a midpoint goes to the even mantissa.
		for (;;) {
			long mantissa = bits & mantissaMask;
			int biasedExp = (int) (bits >>> mantissaSize);
			int exp = denormalizedExp;
			if (biasedExp != 0) {
				mantissa |= implicitBit;
				exp += biasedExp - 1;
			}
			boolean odd = (bits & 1) != 0;

			int cmp = compare(value, midpoint(mantissa, exp, true), beyond);
			// A value on a midpoint ends on the even side from either direction, so the steps
			// cannot go back and forth.
			if (cmp > 0 || (cmp == 0 && odd)) {
				if (bits == maxValueBits) {
					// Past the midpoint with 2^1024: infinity.
					return Double.POSITIVE_INFINITY;
				}
				// The next positive bit pattern is the next double, across a change of exponent
				// too.
				bits++;
				continue;
			}
			// Zero has no neighbour below, and its lower midpoint would need negative quarters.
			if (bits != 0) {
				cmp = compare(value, midpoint(mantissa, exp, false), beyond);
				if (cmp < 0 || (cmp == 0 && odd)) {
					bits--;
					continue;
				}
			}
			return Double.longBitsToDouble(bits);
		}
	}

	/**
	 * Returns the exact digits of the midpoint between the double mantissa·2^exp and its
	 * neighbour above or below. Below a power of two, the neighbour is half as far, so the
	 * midpoint is given in quarters of 2^exp.
	 */
	private static char[] midpoint(long mantissa, int exp, boolean above) {
		long quarters;
		if (above) {
			// 4·mantissa + 2 quarters is mantissa + 1/2 units of 2^exp.
			quarters = 4 * mantissa + 2;
		} else if (mantissa == implicitBit && exp > denormalizedExp) {
			// The smallest normal exponent is left out: below it lies the largest subnormal at the
			// same spacing, 2^-1074.
			quarters = 4 * mantissa - 1;
		} else {
			quarters = 4 * mantissa - 2;
		}
		return exactDigits(quarters, exp - 2);
	}

	/**
	 * Returns the exact digits of n·2^q in the digit layout, for q in [-1076, 969].
	 */
	private static char[] exactDigits(long n, int q) {
		BigInt valBigInt = new BigInt(bigIntCapacity, n);
		try {
			if (q < 0) {
				// For q < 0, n·2^q is n·5^-q divided by 10^-q, so the integer n·5^-q holds the
				// digits, -q of them after the point.
				valBigInt.multiplyByXExpY(5, -q);
			} else {
				valBigInt.multiplyByXExpY(2, q);
			}
		} catch (BigIntOverFlowException e) {
			e.printStackTrace();
		} catch (BigIntInternalOverFlowException e) {
			e.printStackTrace();
		}

		char[] digits = new char[SIZE];
		fillWithZeros(digits);
		// The last digit is at 10^q when q < 0, at the units otherwise.
		valBigInt.fillWithValue(digits, INT_DIGITS - 1 + (q < 0 ? -q : 0));
		return digits;
	}

	private static void fillWithZeros(char[] digits) {
		for (int i = 0; i < SIZE; i++) {
			digits[i] = '0';
		}
	}

	/**
	 * Returns a copy of value cut after index last, with one added at last when up is true.
	 */
	private static char[] round(char[] value, int last, boolean up) {
		char[] digits = new char[SIZE];
		fillWithZeros(digits);
		System.arraycopy(value, 0, digits, 0, last + 1);
		if (up) {
			int i = last;
			// The carry stops at index 0 at the latest, which stands for 10^309 and is above any
			// double: 0.1999 rounded up at the last 9 gives 0.2000.
			while (digits[i] == '9') {
				digits[i--] = '0';
			}
			digits[i]++;
		}
		return digits;
	}

	/**
	 * Returns true when the digits after index last are more than half a unit of last, or exactly
	 * half with an odd digit at last.
	 */
	private static boolean roundsUp(char[] value, int last) {
		int i = last + 1;
		if (value[i] != '5') {
			return value[i] > '5';
		}
		while (++i < SIZE) {
			if (value[i] != '0') {
				return true;
			}
		}
		// An exact half goes to the even digit: 0.25 cut at the tenths stays 0.2, and 0.35 goes to
		// 0.4.
		return (value[last] & 1) == 1;
	}

	private static boolean isBetween(char[] low, char[] digits, char[] high, boolean inclusive) {
		int cmpLow = compare(low, digits, false);
		int cmpHigh = compare(digits, high, false);
		return inclusive ? (cmpLow <= 0 && cmpHigh <= 0) : (cmpLow < 0 && cmpHigh < 0);
	}

	/**
	 * Compares two numbers of the digit layout; a is taken as a little more than its digits when
	 * aBeyond is true.
	 */
	private static int compare(char[] a, char[] b, boolean aBeyond) {
		for (int i = 0; i < SIZE; i++) {
			if (a[i] != b[i]) {
				return a[i] - b[i];
			}
		}
		// Equal digits with aBeyond mean a is above b.
		return aBeyond ? 1 : 0;
	}
}
