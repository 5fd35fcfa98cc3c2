/*
 * Supplies fixed charset constants, string and byte conversions under a given charset, and a
 * default-charset lookup whose result depends on flags read at call time. The static initializer
 * first stores the holder array, then unpacks the private string table, and then resolves
 * namedCharset from that table. All four public default accessors end in resolveDefaultCharset,
 * which checks an override, then feature flags, and otherwise falls back to the platform default.
 * The decode and encode helpers look up the charset by name and turn a checked encoding error into
 * an unchecked one.
 */
package com.quarelia.util;

import com.quarelia.BytesInputStream;
import com.quarelia.DebugFlags3;
import com.quarelia.FeatureFlags2;
import com.quarelia.SeeAlso;
import com.quarelia.bean.Bean;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;

public class Charsets {

	public static final Charset US_ASCII = StandardCharsets.US_ASCII;
	public static final Charset LATIN1 = StandardCharsets.ISO_8859_1;
	public static final Charset UTF8 = StandardCharsets.UTF_8;
	public static final Charset UTF8Alias = UTF8;
	public static final Charset UTF16BE = StandardCharsets.UTF_16BE;
	public static final Charset UTF16LE = StandardCharsets.UTF_16LE;
	public static final Charset UTF16 = StandardCharsets.UTF_16;
	/**
	 * Assigned once in the static block, from the second entry of the unpacked table.
	 */
	public static final Charset namedCharset;
	public static final Charset UTF8Default = UTF8;
	public static final Charset namedCharsetAlias;
	public static final Charset LATIN1Alias = LATIN1;
	/**
	 * A non-null value wins over every flag in resolveDefaultCharset; it is a plain static field
	 * that any caller can set.
	 */
	public static Charset defaultOverride = null;

	private static final String[] strings;

	static {
		// A new Bean array holds four null slots until a caller replaces the array through
		// setHolders.
		Bean[] array = new Bean[4];
		setHolders(array);
		// This must run before namedCharset is resolved, because that lookup reads from strings.
		strings = unpackStrings("", 56);
		namedCharset = Charset.forName(strings[1]);
		namedCharsetAlias = namedCharset;
	}

	@SeeAlso("java.nio.charset.Charset.defaultCharset()")
	private static Charset resolveDefaultCharset() {
		try {
			Charset value = Charsets.defaultOverride;
			if (value != null) {
				return value;
			}
			if (DebugFlags3.isInitialized()) {
				if (FeatureFlags2.isAutoUpdate()) {
					return namedCharset;
				}
				if (FeatureFlags2.isTrace()) {
					return UTF8;
				}
				if (FeatureFlags2.isSandboxed()) {
					return UTF8;
				}
				System.err.println(strings[0] + (FeatureFlags2.getUserAgent()));
			}
			return Charset.defaultCharset();
		} catch (RuntimeException ex) {
			// passThrough returns the same exception, so it is rethrown unchanged.
			throw passThrough(ex);
		}
	}

	// It may generate the default charset
	public static Charset resolveCharset() {
		return resolveDefaultCharset();
	}

	// It may generate the default charset
	public static Charset charsetOrDefault() {
		return resolveDefaultCharset();
	}

	// It may generate the default charset
	public static Charset platformCharset() {
		return resolveDefaultCharset();
	}

	// It may generate the default charset
	public static Charset currentCharset() {
		// This goes through platformCharset and gives the same result as the other three
		// accessors.
		return platformCharset();
	}

	public static String decode(byte[] bytes, Charset charset) {
		try {
			// The charset is looked up again by its name; the checked UnsupportedEncodingException
			// is rethrown wrapped in a RuntimeException.
			return new String(bytes, charset.name());
		} catch (UnsupportedEncodingException ex) {
			throw new RuntimeException(ex);
		}
	}

	public static String decodeRange(byte[] bytes, int start, int length, Charset charset) {
		try {
			return new String(bytes, start, length, charset.name());
		} catch (UnsupportedEncodingException ex) {
			throw new RuntimeException(ex);
		}
	}

	public static byte[] encode(String string, Charset charset) {
		try {
			return string.getBytes(charset.name());
		} catch (UnsupportedEncodingException ex) {
			throw new RuntimeException(ex);
		}
	}


	public static InputStream openStream(String string, Charset charset) {
		return new BytesInputStream(Charsets.encode(string, charset));
	}

	/**
	 * Encode the string into a byte array, but using a strict encoder that
	 * raises an exception when presented with characters which are not
	 * supported by the charset.
	 *
	 * @throws CharacterCodingException if the string cannot be encoded
	 */
	public static byte[] encodeStrict(String string, Charset charset) throws CharacterCodingException {
		// A fresh encoder is created for each call, so no encoder state is shared between threads.
		CharsetEncoder en = charset.newEncoder();
		en.onMalformedInput(CodingErrorAction.REPORT);
		en.onUnmappableCharacter(CodingErrorAction.REPORT);
		// Because both actions are REPORT, encode throws instead of substituting replacement
		// bytes.
		ByteBuffer bb = en.encode(CharBuffer.wrap(string));
		// The array is sized to the bytes remaining, so unused buffer capacity is not copied.
		byte[] result = new byte[bb.remaining()];
		bb.get(result);
		return result;
	}

	public static void setHolders(Bean[] holders) {
		Charsets.holders = holders;
	}

	public static Bean[] getHolders() {
		return holders;
	}

	private static RuntimeException passThrough(RuntimeException ex){
		return ex;
	}

	// Decodes the packed string table: each chunk is XOR-masked and followed by the next chunk's length
	private static String[] unpackStrings(String packed, int firstLength) {
		String[] result = new String[2];
		int count = 0;
		int chunkLength = firstLength;
		int offset = 0;
		if (packed.isEmpty()) return result;
		while (true) {
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int index = 0;
			do {
				// The index restarts at zero for each chunk. For example, index 0 uses 100 ^ 5 =
				// 97, and index 7 uses the same key again.
				chars[index] = (char) (chars[index] ^ (100 ^ maskAt(index)));
				index++;
			} while (index < chars.length);
			// Interning makes equal entries share one String instance.
			result[count++] = new String(chars).intern();
			offset += chunkLength;
			if (offset >= packed.length()) {
				return result;
			}
			// A char is read as a number here, so a chunk length can be at most 65535.
			chunkLength = packed.charAt(offset);
			offset++;
		}
	}

	/**
	 * Gives the mask per position, repeating every seven positions.
	 */
	private static int maskAt(int index) {
		switch (index % 7) {
		case 0:
			return 5;
		case 1:
			return 20;
		case 2:
			return 108;
		case 3:
			return 7;
		case 4:
			return 48;
		case 5:
			return 49;
		default:
			return 95;
		}
	}

	private static Bean[] holders;
}
