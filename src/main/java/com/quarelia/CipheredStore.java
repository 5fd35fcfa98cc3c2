/*
 * Saves and loads byte arrays under string keys through the subclass's readBytes and writeBytes.
 * On the way it appends a keyed Adler-32 checksum and encrypts the result. encodeKey turns each
 * key into the stored name. The checksum of that name, cut to a short and added to seed, keys the
 * data cipher. The seed and buffer size given at construction fix the checksum prefix, so names
 * and checksums depend on both. copyTo replays the keys recorded in StorageKeys through load and
 * store.
 */
package com.quarelia;

import java.io.IOException;
import java.util.Iterator;
import java.util.Random;
import java.util.zip.Adler32;
import java.util.zip.Checksum;

import com.quarelia.util.BinaryCodec;
import com.quarelia.util.Charsets;
import com.quarelia.util.CipherUtils;
import com.quarelia.util.ErrorReporter3;

public abstract class CipheredStore {

	private static String[] stringPool;
	private static final String[] strings;

	static {
		setStrings(null);
		String[] decoded = new String[4];
		int count = decodeStrings("", 10, 105, decoded, 0);
		decodeStrings("", 12, 62, decoded, count);
		strings = decoded;
	}

	private final byte[] buffer;
	private final byte[] key;
	private final int seed;

	/**
	 * Derives the checksum prefix from both values. Example: seed 3 with bufferSize 256 gives (3
	 * << 16) + 256 = 196864, turned into bytes by BinaryCodec.intToBytes.
	 */
	protected CipheredStore(int seed, int bufferSize) {
		this.seed = seed;
		buffer = new byte[bufferSize];
		key = BinaryCodec.intToBytes((this.seed << 16) + bufferSize);
	}

	protected void reportMismatch(String key, int stored, int calculated) {
		String[] ss = CipheredStore.strings;
		Environment.warn(ss[3] + key, ss[1] + stored + ss[0] + calculated);
	}

	/**
	 * Returns null where readBytes finds nothing. Otherwise it returns the decrypted content
	 * without its 4-byte trailing checksum.
	 */
	public final byte[] load(String key) throws IOException {
		String encodedKey = encodeKey(key);
		int keyChecksum = checksumName(encodedKey);
		byte[] buff = readBytes(encodedKey);
		if (buff == null)
			return null;
		buff = decrypt(buff, (short) keyChecksum);
		// Decrypted data shorter than the 4-byte checksum cannot hold one.
		if (buff.length < 4)
			throw new IOException();
		byte[] buff2 = new byte[buff.length - 4];
		System.arraycopy(buff, 0, buff2, 0, buff2.length);
		int storedChecksum = BinaryCodec.readInt(buff, buff.length - 4);
		int calculatedChecksum = checksum(buff2);
		// A mismatch only triggers a warning, and the content is still returned.
		if (storedChecksum != calculatedChecksum)
			reportMismatch(key, storedChecksum, calculatedChecksum);
		return buff2;
	}

	public final void store(String key, byte[] buff, boolean flush) throws IOException {
		// Records the plain key before encoding, so copyTo can list it later.
		StorageKeys.add(key);
		key = encodeKey(key);
		int keyChecksum = checksumName(key);
		// A null buffer is passed to writeBytes as null, with no checksum or encryption.
		if (buff == null) {
			writeBytes(key, null);
			if (flush)
				flush();
		} else {
			// The checksum covers only the content and is written into the last 4 bytes.
			byte[] buffWithChecksum = new byte[buff.length + 4];
			System.arraycopy(buff, 0, buffWithChecksum, 0, buff.length);
			int contentChecksum = checksum(buff);
			BinaryCodec.putInt(contentChecksum, buffWithChecksum, buff.length);
			byte[] encryptedData = encrypt(buffWithChecksum, (short) keyChecksum);
			writeBytes(key, encryptedData);
			if (flush)
				flush();
		}
	}

	private String encodeKey(String s) throws IOException {
		int checksum = checksumName(s);
		// The prefix length is in the range 0 to 10. It is the same for the same name and store,
		// because Random is seeded with the name's checksum.
		int prefixLength = new Random(checksum).nextInt(11);
		String obfuscatedString = strings[2].substring(0, prefixLength) + s;
		byte[] bytes = Charsets.encode(obfuscatedString, Environment.charset);
		bytes = CipherUtils.encryptWithSeed((short) seed, bytes);
		// The encrypted bytes are turned into text by CipherUtils.lowerCaseCodec, and readBytes
		// and writeBytes receive that text.
		return CipherUtils.lowerCaseCodec.encode(bytes);
	}

	/**
	 * Must return null where no data is stored under the key, because load relies on that.
	 */
	protected abstract byte[] readBytes(String key) throws IOException;

	protected abstract void writeBytes(String key, byte[] buff) throws IOException;

	/**
	 * Does nothing here. store and copyTo call it so that subclasses can persist buffered writes.
	 */
	protected void flush() throws IOException {
		// Ignore
	}

	final void copyTo(CipheredStore other) throws IOException {
		String[] ss = CipheredStore.getStrings();
		Iterator<?> it = StorageKeys.list().iterator();
		while (it.hasNext()) {
			String key = (String) it.next();
			byte[] data = load(key);
			if (data == null)
				continue;
			other.store(key, data, false);
			if (ss != null)
				break;
		}
		other.flush();
	}

	/**
	 * Passes an IOException through unchanged. Any other exception is wrapped, keeping its message
	 * and cause.
	 */
	protected IOException toIOException(Exception e) {
		if (e instanceof IOException)
			return (IOException) e;
		IOException ioe = new IOException(e.getMessage());
		ioe.initCause(e);
		return ioe;
	}

	protected byte[] encrypt(byte[] buffWithChecksum, short keyChecksum) {
		if (buffWithChecksum == null)
			return null;
		else
			return CipherUtils.encryptWithKey(buffWithChecksum, keyChecksum + seed, buffer);
	}

	protected byte[] decrypt(byte[] buff, short keyChecksum) throws IOException {
		if (buff == null)
			return null;
		try {
			return CipherUtils.decryptWithKey(buff, keyChecksum + seed, buffer);
		} catch (Exception e) {
			// The failure is reported before it is rethrown as an IOException.
			ErrorReporter3.reportError(e);
			throw toIOException(e);
		}
	}

	/**
	 * Unlike checksumName, this checksum uses no store prefix, so it does not depend on seed or
	 * buffer size.
	 */
	static int checksumText(String s) {
		byte[] bytes = Charsets.encode(s, Environment.charset);
		return adler32(bytes, null);
	}

	private int checksumName(String s) {
		byte[] bytes = Charsets.encode(s, Environment.charset);
		return checksum(bytes);
	}

	private int checksum(byte[] buff) {
		return adler32(buff, key);
	}

	/**
	 * The prefix is fed in before the data. Adler-32 fits in 32 bits, so the int cast can give a
	 * negative value.
	 */
	private static int adler32(byte[] buff, byte[] prefix) {
		Checksum adler = new Adler32();
		if (prefix != null)
			adler.update(prefix, 0, prefix.length);
		adler.update(buff, 0, buff.length);
		return (int) adler.getValue();
	}

	public static void setStrings(String[] v) {
		CipheredStore.stringPool = v;
	}

	public static String[] getStrings() {
		return CipheredStore.stringPool;
	}

	// Chunks are XOR-masked; the first chunk's length is given, each later length precedes its chunk.
	private static int decodeStrings(String blob, int firstLength, int key, String[] out, int index) {
		if (blob.isEmpty()) return index;
		int[] mask = { 37, 69, 56, 115, 77, 124, 122 };
		int length = firstLength;
		int pos = -1;
		while (true) {
			pos++;
			char[] chars = blob.substring(pos, pos + length).toCharArray();
			for (int i = 0; i < chars.length; i++)
				chars[i] = (char) (chars[i] ^ (key ^ mask[i % 7]));
			out[index++] = new String(chars).intern();
			pos += length;
			if (pos >= blob.length())
				return index;
			length = blob.charAt(pos);
		}
	}

}
