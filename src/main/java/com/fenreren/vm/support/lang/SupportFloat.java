package com.fenreren.vm.support.lang;

import com.fenreren.vm.support.util.BigInt;
import com.fenreren.vm.support.util.BigIntInternalOverFlowException;
import com.fenreren.vm.support.util.BigIntOverFlowException;

public class SupportFloat {

	/** Size allocated for the string representation */
	static final int strSize = 50;
	/** Number of positions reserved for the exponent in the string representation */
	static final int strExpSize = 4;

	/** The sign mask */
	static final int signMask = 0x80000000;
	/** To remove the sign */
	static final int noSignMask = 0x7FFFFFFF;
	static final int mantissaSize = 23;
	static final int expRelative = 127;
	/** The implicit bit */
	static final int implicitBitMask = 1<<mantissaSize;
	static final int noImplicitBitMask = ~implicitBitMask;
	static final int denormalizedExp = 1-expRelative;

	/** The mantissa mask */
	static final int mantissaMask = implicitBitMask - 1;
	static final int noMantissaMask = ~mantissaMask;
	static final int noExpMask = ~(noSignMask & noMantissaMask);

	/**
	 * Size of a float (32 bits).
	 */
	static final int representationSize =  1 + (mantissaSize + 8);

	/**
	 * Constant arrays corresponding to the size of the delta / boundary representations of diffrents floats
	 */
	static final int[] expHalfDeltas = {
			-46, -45, -45, -45, -44, -44, -44, -44, -43, -43, -43, -42, -42, -42, -41, -41, // -149 -> -134
			-41, -41, -40, -40, -40, -39, -39, -39, -38, -38, -38, -38, -37, -37, -37, -36, // -133 -> -118
			-36, -36, -35, -35, -35, -34, -34, -34, -34, -33, -33, -33, -32, -32, -32, -31, // -117 -> -102
			-31, -31, -31, -30, -30, -30, -29, -29, -29, -28, -28, -28, -28, -27, -27, -27, // -101 -> -86
			-26, -26, -26, -25, -25, -25, -25, -24, -24, -24, -23, -23, -23, -22, -22, -22, // -85 -> -70
			-22, -21, -21, -21, -20, -20, -20, -19, -19, -19, -19, -18, -18, -18, -17, -17, // -69 -> -54
			-17, -16, -16, -16, -16, -15, -15, -15, -14, -14, -14, -13, -13, -13, -13, -12, // -53 -> -38
			-12, -12, -11, -11, -11, -10, -10, -10, -10, -9, -9, -9, -8, -8, -8, -7, // -37 -> -22
			-7, -7, -6, -6, -6, -6, -5, -5, -5, -4, -4, -4, -3, -3, -3, -3, // -21 -> -6
			-2, -2, -2, -1, -1, -1, 0, 0, 0, 0, 1, 1, 1, 2, 2, 2,//-5 --> 10
			3, 3, 3, 3, 4, 4, 4, 5, 5, 5, 6, 6, 6, 6, 7, 7, // 11 --> 26
			7, 8, 8, 8, 9, 9, 9, 9, 10, 10, 10, 11, 11, 11, 12, 12, // 27 --> 42
			12, 12, 13, 13, 13, 14, 14, 14, 15, 15, 15, 15, 16, 16, 16, 17, // 43 --> 58
			17, 17, 18, 18, 18, 18, 19, 19, 19, 20, 20, 20, 21, 21, 21, 21, // 59 --> 74
			22, 22, 22, 23, 23, 23, 24, 24, 24, 25, 25, 25, 25, 26, 26, 26, // 75 --> 90
			27, 27, 27, 28, 28, 28, 28, 29, 29, 29, 30, 30, 30, 31, 31 // 91 --> 105
	};

	static final int[] halfDeltasInt = {
			7,					1,				3, 			6, 			1, 			2, 			5, 		9,
			2, 4, 7, 1, 3, 6, 1, 2, 5, 9,
			2, 4, 7, 1, 3, 6, 1, 2, 5, 9,
			2, 4, 8, 2, 3, 6, 1, 2, 5, 1,
			2, 4, 8, 2, 3, 6, 1, 2, 5, 1,
			2, 4, 8, 2, 3, 6, 1, 3, 5, 1,
			2, 4, 8, 2, 3, 6, 1, 3, 5, 1,
			2, 4, 8, 2, 3, 7, 1, 3, 5, 1,
			2, 4, 8, 2, 3, 7, 1, 3, 5, 1,
			2, 4, 9, 2, 3, 7, 1, 3, 6, 1,
			2, 4, 9, 2, 4, 7, 1, 3, 6, 1,
			2, 5, 9, 2, 4, 7, 1, 3, 6, 1,
			2, 5, 9, 2, 4, 7, 1, 3, 6, 1,
			2, 5, 1, 2, 4, 8, 2, 3, 6, 1,
			2, 5, 1, 2, 4, 8, 2, 3, 6, 1,
			3, 5, 1, 2, 4, 8, 2, 3, 6, 1,
			3, 5, 1, 2, 4, 8, 2, 3, 7, 1,
			3, 5, 1, 2, 4, 8, 2, 3, 7, 1,
			3, 5, 1, 2, 4, 9, 2, 3, 7, 1,
			3, 5, 1, 2, 4, 9, 2, 4, 7, 1,
			3, 6, 1, 2, 5, 9, 2, 4, 7, 1,
			3, 6, 1, 2, 5, 9, 2, 4, 7, 1,
			3, 6, 1, 2, 5, 9, 2, 4, 8, 2,
			3, 6, 1, 2, 5, 1, 2, 4, 8, 2,
			3, 6, 1, 2, 5, 1, 2, 4, 8, 2,
			3, 6, 1, 3, 5, 1, 2
	};

	/**
	 * Returns the shortest decimal string representation of the given float.
	 */
	public static String toString(float f) {

		if (Float.isNaN(f)) return "NaN";
		if (f == Float.NEGATIVE_INFINITY) return "-Infinity";
		if (f == Float.POSITIVE_INFINITY) return "Infinity";

		int bits = Float.floatToIntBits(f);

		// Signed zeros are handled here because the digit logic below needs a nonzero mantissa.
		if (bits == 0) return "0.0";
		if (bits == signMask) return "-0.0";

		// Get the bits of the float f

		boolean signe = (bits & signMask) != 0;
		int exp = (bits & (noSignMask)); 
		exp >>= mantissaSize; 
		// Normalized?
		boolean normalized = exp != 0;
		exp -= expRelative;
		// Extract the mantissa
		int mantisse = (bits & (mantissaMask));

		if (normalized) {
			mantisse |= implicitBitMask;
		}else{
			// Subnormals use exponent 1-127 and have no implicit bit.
			exp= denormalizedExp;
		}

		/*****************************************************
		 *    Eliminate useless zeros in the representation
		 *****************************************************/

		int nbSigDigits = mantissaSize;

		// Drop trailing zero bits while the binary point is still inside the mantissa; each shift
		// lowers nbSigDigits, so mantisse·2^(exp-nbSigDigits) keeps its value. It stops once the
		// value is a whole number.
		while ((mantisse & 1) == 0 && nbSigDigits > exp) {
			mantisse= mantisse >> 1;
			nbSigDigits--;
		}

		/*****************************************************
		 *    Put value mantissa in a BigInt structure
		 *****************************************************/

		BigInt valBigInt = null;
		int val = mantisse;
		int dec = 0;
		if (nbSigDigits > exp) {
			// Shift required
			valBigInt = new BigInt(val);
			// Here the value is mantisse/2^dec, which equals mantisse·5^dec/10^dec, so the BigInt
			// holds exact decimal digits with dec of them after the point. For 0.5f the mantissa
			// shrinks to 1 with nbSigDigits 0 and exp -1, giving 5 with dec 1.
			dec = nbSigDigits - exp;

			try {
				valBigInt.multiplyByXExpY(5, dec);
			} catch (BigIntOverFlowException e) {
				e.printStackTrace();
			} catch (BigIntInternalOverFlowException e) {
				e.printStackTrace();
			}
		} else {
			dec = exp - nbSigDigits;
			// mantisse has at most nbSigDigits+1 bits, so the shifted value stays below 2^(exp+1).
			// That fits an int only while exp < 31; larger exponents need the BigInt.
			if (exp >= 31) {
				valBigInt = new BigInt(val);

				try {
					valBigInt.multiplyByXExpY(2, dec);
				} catch (BigIntOverFlowException e) {
					e.printStackTrace();
				} catch (BigIntInternalOverFlowException e) {
					e.printStackTrace();
				}
			} else {
				val = val << (dec);
			}
			dec = 0;
		}

		/*****************************************************
		 *    Round the real value to the nearest whether value
		 *****************************************************/

		// the position of the useless digits

		int pos = dec + expHalfDeltas[exp+ (-denormalizedExp)] + 1;

		boolean pairRoundUp = false;

		if (pos > 0) {

			dec = dec -pos;

			if (valBigInt != null) {
				if (pos > 1) {
					// Drop all but one surplus digit, then add 5 and drop that one too, so it is
					// rounded half up. pairRoundUp is true when the dropped digit was 5 or more.
					for (int i = pos; i > 2; --i) {
						valBigInt.divideByTen();
					}

					try {
						valBigInt.add(5);
					} catch (BigIntInternalOverFlowException e) {
						e.printStackTrace();
					}

					pairRoundUp = valBigInt.getValModuloTen() < 5;
					valBigInt.divideByTen();
				}

				int halfDelta = halfDeltasInt[(exp+(-denormalizedExp)) + 1];

				if (expHalfDeltas[(-denormalizedExp) + exp + 1]
				                        > expHalfDeltas[(-denormalizedExp) + exp]) {
					// halfDelta is scaled by ten when the table precision grows between this
					// exponent and the next.
					halfDelta *= 10;
				}

				int lastValInt = (int) valBigInt.getValModuloTen();
				int minusDeltaVal = lastValInt - halfDelta;
				int plusDeltaVal = lastValInt + halfDelta;

				if (pairRoundUp) {
					minusDeltaVal--;
					plusDeltaVal--;
				}

				// Keep the extra digit if the last digit, shifted by halfDelta, stays on the same
				// side of 5. Otherwise round it away. After an earlier upward rounding, a result
				// ending in 0 is stepped back by one.
				if (((lastValInt < 5) && (minusDeltaVal < 5)
						&& (minusDeltaVal >= -5))
						|| ((lastValInt < 5) && (plusDeltaVal < 5))
						|| ((lastValInt >= 5) && (plusDeltaVal >= 5)
								&& (plusDeltaVal <= 15)))
				{
					// not round up
					dec = dec + 1;
				} else {
					// round up
					try {
						valBigInt.add(5);

						if (pairRoundUp
								&& valBigInt.getValModuloTen() == 0) {
							valBigInt.sub(1);
						}
					} catch (BigIntInternalOverFlowException e) {
						e.printStackTrace();
					} catch (BigIntOverFlowException e) {
						e.printStackTrace();
					}

					valBigInt.divideByTen();
				}
				dec = valBigInt.removeTrailingZeros(dec);
			} else {
				if (pos > 1) {
					for (int i = pos; i > 2; --i) {
						val = val / 10;
					}
					val = val + 5;

					pairRoundUp = (val % 10) < 5;
					val = val / 10;
				}

				int halfDelta = halfDeltasInt[(exp+(-denormalizedExp)) + 1];

				if (expHalfDeltas[(-denormalizedExp) + exp + 1]
				                        > expHalfDeltas[(-denormalizedExp) + exp]) {
					halfDelta *= 10;
				}

				int lastValInt = val % 10;
				int minusDeltaVal = lastValInt - halfDelta;
				int plusDeltaVal = lastValInt + halfDelta;

				if (pairRoundUp) {
					minusDeltaVal--;
					plusDeltaVal--;
				}

				if (((lastValInt < 5) && (minusDeltaVal < 5)
						&& (minusDeltaVal >= -5))
						|| ((lastValInt < 5) && (plusDeltaVal < 5))
						|| ((lastValInt >= 5) && (plusDeltaVal >= 5)
								&& (plusDeltaVal <= 15)))
				{
					// not round up
					dec = dec + 1;
				} else {
					// round up
					val = val + 5;
					if (pairRoundUp && (val % 10) == 0) {
						val--;
					}
					val = val / 10;
				}

				// Each trailing zero removed lowers dec by one, so val·10^-dec is unchanged.
				while (dec >= 0 && ((val % 10) == 0)) {
					val = val / 10;
					dec = dec - 1;
				}
			}
		}

		/*****************************************************
		 *    Create the string (first write the digits in a char array)
		 *****************************************************/

		int count = strSize - 1;
		char[] buffer = new char[strSize];

		int index = count;
		// unused positions at the end of the buffer
		int nbEmptyBoxes = 0;

		// Plain notation is used for magnitudes in [1e-3, 1e7); everything else gets an exponent.
		if ((f >= 1e-3f && f < 1e7f) || (f <= -1e-3f && f > -1e7f)) {

			/******* Case of a number between 1e-3 and 1e7 *****************/

			// A float like 0.something is written with an 0 integer part
			if (dec != 0) {
				// Case "normal"
				if (valBigInt == null) {
					while (val != 0) {
						buffer[index] = (char) ((val % 10) + '0');
						val = val / 10;
						index--;
					}

					while (index >= 0) {
						buffer[index] = '0';
						index--;
					}
				} else {
					// mantisse contain decimal part
					valBigInt.fillWithLast(dec, buffer, index);
					index = index - dec;
				}
			} else {
				// Case like 0.something --> add the integer
				buffer[index] = '0';
				index--;
			}

			buffer[index] = '.';
			index--;

			if (valBigInt != null) {
				int oldIndex = index;
				index = valBigInt.fillWithValueWithoutLast(dec, buffer, index);

				// No integer digits were written, so the integer part is "0".
				if(index - oldIndex == 0){
					// it is the case : 0.0d
					buffer[index] = '0';
					index--;
				}
			} else {
				if (val != 0) {
					while (val != 0) {
						buffer[index] = (char) ((val % 10) + '0');
						val = val / 10;
						index--;
					}
				} else {
					// it is tha case : .0
					buffer[index] = '0';
					index--;
				}
			}
			if (signe) {
				buffer[index] = '-';
				index--;
			}
		} else {

			/**** Case of a number greater than 1e7 or less than 1e-3 ************/

			int expDecimal = 0;

			// Remove the trailing '0'

			int zeros;
			if (valBigInt == null) {
				zeros = 0;
				while ((val % 10) == 0) {
					val = val / 10;
					zeros += 1;
				}
			} else {
				zeros=valBigInt.removeTrailingZeros();
			}
			expDecimal = zeros;

			// compute the exponent
			index = strSize-strExpSize-2;

			// Digits end at index strSize-strExpSize-1, which leaves the last strExpSize
			// slots for "E", an optional '-' and at most two exponent digits.
			int positionNumber = strSize - strExpSize - 1;
			int size = strSize - strExpSize - 1;

			if (valBigInt == null) {
				while (val != 0) {
					buffer[positionNumber] = (char) ((val % 10) + '0');
					positionNumber--;
					val = val / 10;
				}
			} else {
				positionNumber=valBigInt.fillWithValue(buffer, positionNumber);
			}

			size -= positionNumber;

			// size digits were written, so putting the point after the first one adds size-1 to
			// the exponent.
			expDecimal += size - 1;

			// in case of "0.something"
			if (exp < 0) {
				expDecimal -= dec;
			}

			// in case of digits dropped while rounding, dec<0
			if (dec < 0) {
				expDecimal -= dec;
			}

			// Just insert a .
			// First check if it is the case "0.xxx" : then we have to write "0.0yyy"

			if (positionNumber == 44) {
				//add "." after the first digit
				buffer[positionNumber-1] = buffer[positionNumber+1];
				buffer[positionNumber] = '.';
				buffer[positionNumber+1] = '0';

				positionNumber -= 2;
			} else {
				// add "." after the first digit
				buffer[positionNumber] = buffer[positionNumber+1];
				buffer[positionNumber+1] = '.';
				positionNumber--;
			}

			// Insert the minus sign

			if (signe) {
				buffer[positionNumber] = '-';
				positionNumber--;
			}

			// Memorize the exponent

			boolean neg_exp = (expDecimal < 0);
			expDecimal = neg_exp ? -expDecimal : expDecimal;

			int n1 = expDecimal % 10;
			int n2 = (expDecimal / 10) % 10;

			// Insert the "E" sign
			int indexExp = index + 2;

			buffer[indexExp] = 'E';
			indexExp += 1;

			if (neg_exp) {
				buffer[indexExp] = '-';
				indexExp += 1;
			}

			// write the exponent
			// First the 2nd digit if != 0
			if (n2 != 0) {
				buffer[indexExp] = (char) (0x30 + n2);
				indexExp += 1;
			}

			// Then the 1st digit
			buffer[indexExp] = (char) (0x30 + n1);
			indexExp += 1;
			// And we're done
			nbEmptyBoxes = strSize - indexExp;
			index = positionNumber;
		}

		// Finally : copy in a well sized string !

		count = count - index - nbEmptyBoxes;
		return new String(buffer, index+1, count);
	}

	/**
	 * Parses the given string as a float.
	 *
	 * @throws NumberFormatException if the string is not a valid float representation
	 */
	public static float parseFloat(String s) throws NumberFormatException{

		char[] inputVal = s.trim().toCharArray();
		int inputLength = inputVal.length;

		if(inputLength==0){
			throw new NumberFormatException(s);
		}

		int i=0;
		int indexTreat=0;
		int nbInitialZeros = 0;
		int trailingZeros = 0;
		boolean signePositif = true;

		try{
			// Sign
			switch (inputVal[indexTreat]) {
			// '-' falls through to '+' so both sign characters are skipped.
			case '-':
				signePositif = false;
			case '+':
				indexTreat += 1;
			}

			// Check for NaN
			if (inputVal[indexTreat] == 'N') {
				indexTreat += 1;
				if (indexTreat + 1 < inputVal.length && inputVal[indexTreat] == 'a') {
					indexTreat += 1;
					if (inputVal[indexTreat] == 'N'
							&& indexTreat == (inputVal.length - 1))
						return Float.NaN;
				}
				throw new NumberFormatException(s);
			}
			// Check for "Infinity"
			if (inputVal[indexTreat] == 'I') {
				boolean isInfinity = true;
				char[] inf = { 'I', 'n', 'f', 'i', 'n', 'i', 't', 'y' };
				for (i = 0; i < inf.length; i++) {
					if (inputVal[indexTreat + i] != inf[i]) {
						isInfinity = false;
					}
				}
				if (isInfinity && indexTreat + i == inputVal.length) {
					return signePositif ? Float.POSITIVE_INFINITY : Float.NEGATIVE_INFINITY;
				}
				throw new NumberFormatException(s);
			}

			//Read the leading zeros: on the mantisse
			while (inputVal[indexTreat] == '0') {
				indexTreat += 1;
				nbInitialZeros += 1;
			}
			i = indexTreat;
			//Read the decimal point
			if (inputVal[indexTreat] == '.') {

				// Zeros right after the point are counted in trailingZeros, which lowers the
				// exponent. The last of them is overwritten with '.' so the digit scan starts at a
				// point. For "0.005" this leaves ".5" with trailingZeros 2, and the final exponent
				// is -3.
				do {
					i += 1;
				} while (inputVal[i] == '0');

				// Remove the zeros following the decimal point as it is the case for "0.00000000000000000000000000000000000000000000e3"
				i -= 1;
				trailingZeros = i - indexTreat;
				indexTreat = i;

				inputVal[indexTreat] = '.';
			}
		}catch (ArrayIndexOutOfBoundsException e) {
			// Running off the end lands here. Input is read as zero if more than one character was
			// consumed, it starts with '0', or zeros follow the point, as in "0", "+0", "0.000" or
			// ".0". A lone sign or point is rejected.
			if (indexTreat > 1 || inputVal[0] == '0'
					|| (i > indexTreat + 1 && inputVal[indexTreat] == '.')) {
				return signePositif ? 0.0f : -0.0f;
			}
			else {
				throw new NumberFormatException(s);
			}
		}

		int first_non_zero = indexTreat;

		// Process the significant digits
		int dec_pt = -1;

		for (; i < inputVal.length; i += 1) {
			if (!Character.isDigit(inputVal[i])) {
				// "i" now points to the first character after the mantissa
				if (inputVal[i] != '.' || dec_pt >= 0)
					break;
				dec_pt = i;
			}
		}

		// The decimal point is not a significant digit.
		int sig_digits = (dec_pt < 0) ? (i - first_non_zero) : (i- 1- first_non_zero);
		if (dec_pt < 0)
			dec_pt = i;

		if(sig_digits == 0 && nbInitialZeros == 0 && trailingZeros == 0)
			throw new NumberFormatException(s);

		int preExponent = 0;
		// Only 18 digits are kept so mantissa fits a long (10^18 < 2^63), and the dropped ones go
		// into preExponent. For "123.45", preExponent is 3-5 = -2 and mantissa is 12345.
		if (sig_digits > 18) {
			preExponent = (dec_pt - first_non_zero ) - 18;
			sig_digits = 18;
		}
		else {
			preExponent = (dec_pt - first_non_zero) - sig_digits; 
		}

		// Store the significant digits
		long mantissa = 0;

		for (int j = first_non_zero; j < first_non_zero + sig_digits; j++) {
			if (Character.isDigit(inputVal[j])) {
				mantissa = mantissa*10 + (inputVal[j] - '0');
			} else if (inputVal[j] == '.') {
				// A '.' inside the window widens it by one, so it still holds sig_digits digits.
				sig_digits += 1;
			}
			else {
				throw new NumberFormatException(s);
			}
		}

		int exp = 0;
		boolean exp_neg = false;

		//check for remaining part of the string after all mantisse digits are scanned
		if ( i < inputVal.length - 1  && (inputVal[i] == 'E' || inputVal[i] == 'e')) {
			i += 1;
			if ((exp_neg = (inputVal[i] == '-')) || (inputVal[i] == '+')) {
				i +=1;
			}

			//Invalid representation if the next character is not a digit
			if (i == inputVal.length || !Character.isDigit(inputVal[i])) {
				throw new NumberFormatException(s);
			}

			try {

				// Skip initial zeros
				while (inputVal[i] == '0')
					i += 1;

				/*
                 Calculate the absolute value of the exponent from the input character
                 string representation.
				 */
				boolean exponentWrapped = false;
				while (i < inputVal.length && Character.isDigit(inputVal[i])) {
					exp = exp * 10 + (inputVal[i++] - '0');

					// A negative accumulator means the exponent wrapped, so the result is zero or
					// infinity depending on the exponent sign.
					if (exp < 0 && sig_digits > 0) 
						if (exp_neg) {
							return signePositif ? 0.0f : -0f;
						}
						else {
							return signePositif ? Float.POSITIVE_INFINITY : Float.NEGATIVE_INFINITY;
						}

					if (exp < 0 && nbInitialZeros > 0)
						exponentWrapped = true;
				}

				// After the exponent, only one character accepted by isFloatTypeSuffix may follow.
				if((i == inputVal.length - 1 && !SupportNumber.isFloatTypeSuffix(inputVal[i])) 
						|| i < inputVal.length - 1){
					throw new NumberFormatException(s);
				}

				if(exponentWrapped){
					return signePositif ? 0.0f : -0.0f;
				}
			} catch (ArrayIndexOutOfBoundsException e) {
				// Running off the end while skipping exponent zeros, as in "1e00", means the
				// exponent is 0.
				exp = 0;
			}
		}
		else if ((i == inputVal.length - 1) && !SupportNumber.isFloatTypeSuffix(inputVal[i])){
			// At this stage : remained characters are not traitable
			throw new NumberFormatException(s);
		} else if((i < inputVal.length - 1) && (inputVal[i] != 'E' && inputVal[i] != 'e')){
			// At this stage : remained characters are not traitable
			throw new NumberFormatException(s);
		}

		// Final Exponent
		exp = exp_neg ? preExponent - exp - trailingZeros : preExponent + exp - trailingZeros;

		/*
         We now have an integer, a sign, and an exponent.  Build the floating value number that these represent.
		 */

		exp_neg = (exp < 0);

		exp = (exp >= 0) ? exp : -exp;
		// Scaled in double and rounded to float once, on return: each float multiply would round
		// again and could give the neighbouring float.
		double r = mantissa;

		final double[] pow = { 10d, 100d, 10000d, 1e8d, 1e16d, 1e32d};
		double mult;

		do{
			mult = 1;
			// Scale in chunks of at most 38, which covers the float range with few steps.
			// pow[bit] is 10^(2^bit), and 38 needs only bits 0..5. For exp 13 (binary 1101), mult
			// is 10·1e4·1e8.
			int val = (exp > 38) ? 38 : exp;
			int bit = 0;

			exp -= val;

			for( ; val != 0; bit++, val >>= 1){
				if ((val & 1) == 1)
					mult *= pow[bit];
			}

			r = exp_neg ? r / mult : r * mult;
		}while (exp > 0);

		return (float) (signePositif ? r : -r);
	}

}
