/*
 * Gathers the integer codes of a binary protocol with small static helpers that read them: bit
 * tests and shifts on a flags word, the mapping of type codes to DataType2 and byte widths, and
 * big-endian int encoding. encodeString builds a length-prefixed UTF-8 record headed by
 * HEADER_MAGIC, using intToBytes for both four-byte fields. A static initializer decodes a string
 * table once at class load, and isSupportedName checks keys against it. The class keeps no other
 * state.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.restapi.DataType2;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class ProtocolCodes {
	public static final int VERSION_TAG = 0x00020300;

	public static final int CODE_0 = 0;
	public static final int CODE_1 = 1;
	public static final int CODE_2 = 2;
	public static final int CODE_3 = 3;
	public static final int CODE_4 = 4;
	public static final int CODE_5 = 5;
	public static final int CODE_6 = 6;
	public static final int CODE_7 = 7;
	public static final int CODE_8 = 8;
	public static final int CODE_9 = 9;
	public static final int CODE_10 = 10;
	public static final int CODE_11 = 11;
	public static final int CODE_12 = 12;
	public static final int TYPE_LONG_CODE = 13;
	public static final int TYPE_DOUBLE_CODE = 14;

	public static final int CODE_15 = 15;
	public static final int CODE_16 = 16;
	public static final int CODE_17 = 17;
	public static final int CODE_18 = 18;
	public static final int CODE_19 = 19;
	public static final int CODE_20 = 20;
	public static final int CODE_21 = 21;
	public static final int CODE_22 = 22;
	public static final int CODE_23 = 23;
	public static final int CODE_24 = 24;
	public static final int CODE_25 = 25;
	public static final int CODE_30 = 30;
	public static final int CODE_31 = 31;

	public static final int CODE_99 = 0x00000063;
	public static final int CODE_255 = 0x000000ff;
	public static final int CODE_254 = 0x000000fe;
	public static final int CODE_253 = 0x000000fd;
	public static final int CODE_252 = 0x000000fc;
	public static final int CODE_251 = 0x000000fb;
	public static final int CODE_250 = 0x000000fa;
	public static final int CODE_249 = 0x000000f9;
	public static final int CODE_248 = 0x000000f8;
	public static final int CODE_247 = 0x000000f7;
	public static final int CODE_246 = 0x000000f6;
	public static final int CODE_245 = 0x000000f5;
	public static final int CODE_244 = 0x000000f4;
	public static final int CODE_243 = 0x000000f3;
	public static final int CODE_242 = 0x000000f2;
	public static final int CODE_241 = 0x000000f1;
	public static final int CODE_240 = 0x000000f0;
	public static final int CODE_239 = 0x000000ef;

	public static final int CODE_782 = 0x0000030e;

	public static final int CODE_1026 = 1026;
	/**
	 * Written as the first four bytes of every encodeString result.
	 */
	public static final int HEADER_MAGIC = 0x00040009;
	/**
	 * The same bit pattern that isNullMarker tests byte by byte.
	 */
	public static final int SIGN_BIT_MASK = 0x80000000;
	public static final String EMPTY_TEXT_1 = "";
	public static final String EMPTY_TEXT_2 = "";
	public static final String EMPTY_TEXT_3 = "";
	public static final String EMPTY_TEXT_4 = "";
	public static final int[] EMPTY_INTS_1 = new int[0];
	public static final byte[] EMPTY_BYTES_1 = new byte[0];
	public static final int[] EMPTY_INTS_2 = new int[0];
	public static final byte[] EMPTY_BYTES_2 = new byte[0];

	/**
	 * Compares the key with the four decoded table entries; a null key throws
	 * NullPointerException, while a null entry only makes its comparison false.
	 */
	public static boolean isSupportedName(String key) {
		return key.equals(STRINGS[3])
				|| key.equals(STRINGS[1])
				|| key.equals(STRINGS[2])
				|| key.equals(STRINGS[0]);
	}

	/** True where the four bytes of an int are R's missing integer (0x80000000). */
	public static boolean isNullMarker(int b0, int b1, int b2, int b3) {
		// Each argument is one byte as an unsigned value 0-255, most significant first; a
		// sign-extended byte such as -128 does not match 0x80.
		return b0 == 0x80 && b1 == 0 && b2 == 0 && b3 == 0;
	}

	public static boolean equalsEmptyInts(int ...values) {
		// Arrays.equals against a zero-length array, so true only for no arguments or an empty
		// array; a null array gives false.
		return Arrays.equals(EMPTY_INTS_1, values);
	}
	public static boolean equalsEmptyIntsAlt(int ...d) {
		return Arrays.equals(EMPTY_INTS_2, d);
	}

	protected static int lowByte(int flags) {
		// Keeps bits 0-7, e.g. 0x1234 gives 0x34.
		final int low = 0xff & flags;
		return low;
	}

	protected static int highNibbleShift(int flags) {
		// Arithmetic shift, e.g. 0x3000 gives 3; a negative flags word stays negative.
		final int signalledTypeOffset = flags >> 12;
		return signalledTypeOffset;
	}

	/**
	 * The three hasFlag methods test bits 8, 9 and 10; e.g. 0x300 sets the 256 and 512 bits but
	 * not 1024.
	 */
	protected static boolean hasFlag100(int value) {
		return (value & 256) == 256;
	}

	protected static boolean hasFlag200(int value) {
		return (value & 512) == 512;
	}

	protected static boolean hasFlag400(int value) {
		return (value & 1024) == 1024;
	}

	protected static int shiftRight8(int n) {
		// Arithmetic shift, so the sign bit is copied into the top bits.
		return n >> 8;
	}

	/**
	 * Only TYPE_DOUBLE_CODE takes 8 bytes; TYPE_LONG_CODE and every unknown code take 4.
	 */
	public static int sizeOfType(int at) {
		final int out;
		switch (at) {
		case TYPE_DOUBLE_CODE:
			out = 8;
			break;
		default:
			out = 4;
			break;
		}
		return out;
	}

	/**
	 * Only codes 13 and 14 map to LONG and DOUBLE; any other code falls back to STRING.
	 */
	public static DataType2 typeOf(final int code) {
		final DataType2 out;
		switch (code) {
		case ProtocolCodes.TYPE_LONG_CODE:
			out = DataType2.LONG;
			break;
		case ProtocolCodes.TYPE_DOUBLE_CODE:
			out = DataType2.DOUBLE;
			break;
		default:
			out = DataType2.STRING;
			break;
		}
		return out;
	}

	/** Big-endian encoding of an int. */
	public static byte[] intToBytes(final int number) {
		// Most significant byte first, e.g. 0x01020304 gives {1, 2, 3, 4}; each cast keeps the low
		// 8 bits of its shift.
		return new byte[] {   
				(byte) (number >> 24),
				(byte) (number >> 16),
				(byte) (number >> 8),
				(byte) (number)
		};
	}

	public static byte[] encodeString(String in) {
		// replaceAll reads EMPTY_TEXT_1 as a regular expression and EMPTY_TEXT_2 as a replacement
		// string.
		final String in1 = in.replaceAll(ProtocolCodes.EMPTY_TEXT_1, ProtocolCodes.EMPTY_TEXT_2);
		final byte[] strbytes = in1.getBytes(StandardCharsets.UTF_8);
		// Layout is four magic bytes, a four-byte big-endian count of UTF-8 bytes, then the bytes;
		// e.g. a 3-byte payload gives an 11-byte array with length field {0, 0, 0, 3}.
		final byte[] out = new byte[8 + strbytes.length];
		System.arraycopy(intToBytes(ProtocolCodes.HEADER_MAGIC), 0, out, 0, 4);
		System.arraycopy(intToBytes(strbytes.length), 0, out, 4, 4);
		System.arraycopy(strbytes, 0, out, 8, strbytes.length);
		return out; 
	}

	/**
	 * Filled once by the static block and read only by isSupportedName.
	 */
	private static final String[] STRINGS;

	// Decodes the encoded string table, read in two parts.
	static {
		String[] strings = new String[4];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		// Length of the first segment; each later length is the character that follows the
		// previous segment.
		int segmentLength = 3;
		int index = -1;
		int key = 4;
		boolean secondPart = false;
		// index is incremented before each slice, so it starts at 0 and then steps over the length
		// character after every segment.
		if (data.length() > 0) while (true) {
			index++;
			strings[count++] = decodeSegment(data.substring(index, index + segmentLength), key);
			index += segmentLength;
			if (index < dataLength) {
				segmentLength = data.charAt(index);
				continue;
			}
			// When the first data runs out, switches once to the second part with its own data,
			// first length and key; running out again ends the loop.
			if (secondPart) {
				break;
			}
			secondPart = true;
			data = "";
			dataLength = data.length();
			segmentLength = 4;
			index = -1;
			key = 125;
		}
		STRINGS = strings;
	}

	/**
	 * XORs each character with key ^ maskFor(position % 7), so the mask repeats every seven
	 * characters; intern makes equal results share one instance.
	 */
	private static String decodeSegment(String segment, int key) {
		char[] chars = segment.toCharArray();
		int position = 0;
		do {
			chars[position] = (char) (chars[position] ^ (key ^ maskFor(position % 7)));
			position++;
		} while (position < chars.length);
		return new String(chars).intern();
	}

	/**
	 * Seven-slot mask cycle indexed by position % 7; slot 6 is the default case.
	 */
	private static int maskFor(int slot) {
		switch (slot) {
		case 0: return 58;
		case 1: return 60;
		case 2: return 23;
		case 3: return 99;
		case 4: return 124;
		case 5: return 83;
		default: return 25;
		}
	}
}
