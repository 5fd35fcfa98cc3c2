package com.quarelia.util;

import com.quarelia.ByteArrayInput;
import com.quarelia.ByteArrayOutput;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Random;

public class CipherUtils {
	private static final String[] strings;
	static {
		String[] decoded = new String[9];
		int count = unpackStrings("", 21, 49, decoded, 0);
		unpackStrings("", 16, 66, decoded, count);
		strings = decoded;
	}

	private final static int defaultKey = 0xaf14;

	private static final String defaultAlphabet = strings[4];

	private final static byte[] defaultBytes = new byte[53];

	static final int[] intTableA = new int[] { };
	static final int[] intTableB = new int[] { };
	
	private static final Random random = new Random(System.currentTimeMillis());

	public static final AlphabetCodec plainCodec;
	public static final AlphabetCodec altCodec;
	static {
		plainCodec = new AlphabetCodec(new String[] { strings[7], strings[6], strings[8], strings[2], strings[3], null }, false);
		altCodec = new AlphabetCodec(new String[] { strings[1] }, true);
	}
	public static final AlphabetCodec basicCodec = new AlphabetCodec(new String[] { strings[5] }, false);
	public static final AlphabetCodec lowerCaseCodec = new AlphabetCodec(new String[] { strings[4].toLowerCase(Locales.DEFAULT_LOCALE) }, false);
	public static final AlphabetCodec repeatCodec = new AlphabetCodec(new String[] { strings[4], strings[4], strings[4], strings[4], null }, false);
	/** The codec of the obfuscated header of a record file: the one that {@link #decryptText2(String)} reads with. */
	public static final AlphabetCodec HEADER_KEY = altCodec;
	
	public static final String EMPTY = "";
	
	/**
	 * Default codec, used by the text methods without a codec argument.
	 */
	public static final AlphabetCodec defaultCodec = plainCodec;
	

	public static OutputStream encryptStream(OutputStream outputStream) throws IOException {
		return encryptStream(outputStream, defaultKey, defaultBytes, false);
	}

	public static OutputStream encryptStream(OutputStream outputStream, int key, byte[] keyBytes, boolean xor) throws IOException {
		final short RAND;
		synchronized (random) {
			RAND = (short)(random.nextInt() & 0xFFFF);
			random.setSeed(random.nextLong());
		}
		return createEncryptStream(RAND, outputStream, key, keyBytes, xor, true);
	}

	private static OutputStream createEncryptStream(final short RAND, OutputStream outputStream, final int KEY, byte[] keyBytes, boolean useIntegers, boolean writeSeed) throws IOException {
		final DataOutputStream dos = (outputStream instanceof DataOutputStream) ?  (DataOutputStream)outputStream : new DataOutputStream(BufferedStream.wrap(outputStream));
		RandomBytes randKey = new RandomBytes(RAND, useIntegers);
		randKey.nextBytes(keyBytes);
		if (writeSeed) {
			dos.writeShort((short) (RAND ^ KEY));
			dos.flush();
		}
		return new XorOutputStream(dos, dos, randKey);
	}

	public static byte[] encrypt(final byte[] s) {
		return encryptWithKey(s, defaultKey, defaultBytes);
	}

	public static byte[] encryptWithSeed(short rand, byte[] s) {
		return encryptBytes(rand, s, defaultKey, defaultBytes, false);
	}

	public static byte[] encryptWithKey(final byte[] s, int key, byte[] keyBytes) {
		final short RAND;
		synchronized (random) {
			RAND = (short)(random.nextInt() & 0xFFFF);
			random.setSeed(random.nextLong());
		}
		return encryptBytes(RAND, s, key, keyBytes, true);
	}

	private static byte[] encryptBytes(final short RAND, final byte[] s,
			final int KEY, byte[] keyBytes, boolean writeSeed) {
		ByteArrayOutput dis = null;
		try {
			dis = new ByteArrayOutput(s.length + 2); // leave room for two rand bytes
			final Random nRand = new RandomBytes(RAND, false);
			nRand.nextBytes(keyBytes);
			byte[] keyOut = new byte[s.length];
			nRand.nextBytes(keyOut);
			DataOutputStream dos = new DataOutputStream(dis);
			if (writeSeed) {
				dos.writeShort((short) (RAND ^ KEY));
			}
			for (int i = 0; i < s.length; i++) {
				keyOut[i] = (byte) (keyOut[i] ^ s[i]);
			}
			dos.write(keyOut);
			dos.close();
			return dis.toByteArray();
		} catch (IOException e) {
			throw new Error(strings[0]);
		}
	}
	
	
	
	public static InputStream decryptStream(InputStream inputSteam) throws IOException {
		return decryptStream(inputSteam, defaultKey, defaultBytes, false);
	}
	
	public static InputStream decryptStream(InputStream inputSteam, int key, byte[] keyBytes, boolean useIntegers) throws IOException {
		DataInputStream dis = (inputSteam instanceof DataInputStream) ? (DataInputStream)inputSteam : new DataInputStream(MarkableInputStream.wrap(inputSteam));
		short rand = (short) (dis.readShort() ^ key);
		return decryptStream(rand, dis, key, keyBytes, useIntegers);
	}
	
	public static InputStream decryptStream(short rand, InputStream inputSteam, int key, byte[] keyBytes, boolean useIntegers) throws IOException {
		DataInputStream dis = (inputSteam instanceof DataInputStream) ? (DataInputStream)inputSteam : new DataInputStream(MarkableInputStream.wrap(inputSteam));
		return decryptStream(rand, dis, key, keyBytes, useIntegers);
	}
	
	private static InputStream decryptStream(final short RAND, final DataInputStream dis, final int KEY, byte[] keyBytes, boolean useIntegers) throws IOException {
		RandomBytes randKey = new RandomBytes(RAND, useIntegers);
		randKey.nextBytes(keyBytes);
		return new XorInputStream(dis, dis, randKey);
	}
	
	
	public static byte[] decrypt(final byte[] bytes) throws IOException {
		return decryptWithKey(bytes, defaultKey, defaultBytes);
	}

	public static byte[] decryptWithSeed(final short rand, final byte[] s) throws IOException {
		return decryptWithSeed(rand, s, defaultKey, defaultBytes);
	}

	public static byte[] decryptWithKey(final byte[] s, int key, byte[] keyBytes) throws IOException {
		return decryptBytes(false, (short) 0, s, key, keyBytes);
	}

	public static byte[] decryptWithSeed(final short rand, final byte[] s, int key, byte[] keyBytes) throws IOException {
		return decryptBytes(true, rand, s, key, keyBytes);
	}

	private static byte[] decryptBytes(boolean withSeed, short rand, final byte[] s, int key, byte[] keyBytes) throws IOException {
		ByteArrayInput bis = new ByteArrayInput(s);
		DataInputStream dis = new DataInputStream(bis);
		if (!withSeed) {
			rand = (short) (dis.readShort() ^ key);
		}
		Random nRand = new RandomBytes(rand, false);
		nRand.nextBytes(keyBytes);
		byte[] keyOut = new byte[s.length];
		nRand.nextBytes(keyOut);
		int i = 0;
		int b = -1;
		ByteArrayOutput dos = new ByteArrayOutput(s.length);
		while ((b = dis.read()) >= 0) {
			dos.write(b ^ keyOut[i++]);
		}
		dis.close();
		bis.close();
		dos.close();
		return dos.toByteArray();
	}

	public static String encryptText(String s) {
		return encryptText(s, defaultCodec);
	}

	public static String decryptText(String s) throws IOException {
		return decryptText(s, defaultCodec);
	}

	public static String decryptText2(String s) throws IOException {
		return decryptText2(s, altCodec);
	}

	/**
	 * <p>Returns the output of {@link #decryptText2(String)} for <code>s</code>,
	 * or <code>s</code> itself where that method throws an exception
	 * or returns empty text for a non-empty <code>s</code>.
	 * A null <code>s</code> gives empty text.
	 * 
	 * @param s
	 * @return a value
	 * @see #decryptText2
	 */
	public static String decryptOrKeep(String s) {
		if (s == null)
			return EMPTY;
		String decoded;
		try {
			decoded = decryptText2(s);
			if (decoded.isEmpty() && !s.isEmpty())
				return s;
			else
				return decoded;
		} catch (Exception e) {
			return s;
		}
	}
	
	public static String encodeBytes(byte[] b, AlphabetCodec codec) {
		b = b == null ? new byte[0] : b;
		return codec.encode(encrypt(b));
	}

	/**
	 * <p>Decodes the text with the given codec and decrypts the result.
	 * 
	 * @param s
	 * @param codec
	 * @return the decrypted bytes
	 * @throws IOException
	 * @see #encodeBytes
	 */
	public static byte[] decodeText(String s, AlphabetCodec codec) throws IOException {
		final byte[] encrypted = codec.decode(s);
		final byte[] b = CipherUtils.decrypt(encrypted);
		return b;
	}

	/**
	 * <p>Given a string, encode it with {@link Charsets#UTF8}, encrypt, and represent as string with a given codec.
	 * 
	 * @param s
	 * @param codec
	 * @return the encrypted text
	 * @see #encodeBytes
	 */
	public static String encryptText2(String s, AlphabetCodec codec) {
		return encryptText(s, Charsets.UTF8, codec);
	}

	public static String encryptText(String s, AlphabetCodec codec) {
		return encryptText(s, Charsets.namedCharsetAlias, codec);
	}

	private static String encryptText(String s, Charset charset, AlphabetCodec codec) {
		s = s == null ? EMPTY : s;
		return encodeBytes(Charsets.encode(s, charset), codec);
	}

	/**
	 * <p>Reverses {@link #encryptText(String, AlphabetCodec)}.
	 * 
	 * @param s the string to decrypt. Must be the value returned from encryptText.
	 * @param codec
	 * @return the decrypted string
	 * @throws IOException
	 */
	public static String decryptText(String s, AlphabetCodec codec) throws IOException {
		return decryptText(s, Charsets.namedCharsetAlias, codec);
	}

	/**
	 * <p>Reverses {@link #encryptText2(String, AlphabetCodec)}.
	 * 
	 * @param s the string to decrypt. Must be the value returned from encryptText2.
	 * @param codec
	 * @return the decrypted string
	 * @throws IOException
	 */
	public static String decryptText2(String s, AlphabetCodec codec) throws IOException {
		return decryptText(s, Charsets.UTF8, codec);
	}

	private static String decryptText(String s, Charset charset, AlphabetCodec codec) throws IOException {
		return Charsets.decode(decodeText(s, codec), charset);
	}

	/**
	 * Unpacks length-prefixed masked strings from a packed block into out, starting at count.
	 * @return the number of strings in out afterwards
	 */
	private static int unpackStrings(String packed, int firstLength, int key, String[] out, int count) {
		if (packed.isEmpty()) return count;
		final int[] mask = { 104, 64, 72, 3, 5, 2, 117 };
		int length = firstLength;
		int start = 0;
		while (true) {
			char[] chars = packed.substring(start, start + length).toCharArray();
			for (int i = 0; i < chars.length; i++) {
				chars[i] = (char) (chars[i] ^ (key ^ mask[i % 7]));
			}
			out[count++] = new String(chars).intern();
			start += length;
			if (start >= packed.length()) {
				return count;
			}
			length = packed.charAt(start);
			start++;
		}
	}
}
