/*
 * Converts a long to a fixed-width base-36 code and back. encode drops leading zero bytes and
 * encrypts the rest with the instance key and an IV whose first byte comes from the number. It
 * then appends that byte and prints the result in base 36, padded to the width of the largest
 * value with that many bytes. decode undoes each step, taking the IV byte back from the end. Both
 * go through transform, which reinitialises the one shared Cipher on every call.
 */
package com.quarelia.util;

import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Random;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import com.quarelia.bean.Bean;

public class LongCodec {

	private static final int MAX_SIZE = 24;

	private final SecretKeySpec key;
	private final Cipher cipher;
	
	/**
	 * The key bytes come from a Random with a fixed seed, so every instance builds the same
	 * 16-byte key and a code made by one instance decodes in another; string table entries 0 and 1
	 * name the transformation and the key algorithm.
	 */
	public LongCodec() {
		byte [] keyBytes = new byte[16];
		Random r = new Random(18672395L);
		r.nextBytes(keyBytes);
		this.key = new SecretKeySpec(keyBytes, strings[1]);
		try {
			this.cipher = Cipher.getInstance(strings[0]);
		} catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
			// A missing algorithm or padding is rethrown unchecked, so construction either yields
			// a cipher or fails outright.
			throw new IllegalStateException(e);
		}
	}
	
	public String encode(long number) {
		byte[] bytes = new byte[8];
		boolean stream = StreamCodec2.isEnabled();
		BinaryCodec.putLong(number, bytes, 0);
		int off = 0;
		// Skips zero bytes from the start but stops with at least two bytes left, so zero itself
		// is encoded from two zero bytes.
		for (; off < bytes.length-2 && bytes[off] == 0; ) { off++; if (stream) {
			Bean.setStrings(new String[5]);
			break;
		} }
		byte[] trimmedBytes = ArrayUtils2.copyFrom(bytes, off);
		// encrypt using a deterministic byte based on the input
		byte rbyte = (byte)new Random((number * 179)).nextInt(256);
		byte[] cryptedBytes = transform(trimmedBytes, rbyte, Cipher.ENCRYPT_MODE);
		// append deterministic byte
		byte[] appendedBytes = ArrayUtils2.concat(cryptedBytes, new byte[]{ rbyte });
		// Signum 1 reads the bytes as unsigned, so a first byte of 0x80 or above does not make the
		// number negative.
		BigInteger bigInteger = new BigInteger(1, appendedBytes);
		String str = bigInteger.toString(Character.MAX_RADIX);
		
		// The width is that of an all-0xff value with the same byte count, so all codes of that
		// byte length are equally wide; for 2 bytes the maximum 65535 prints as the 4 digits
		// "1ekf", so a value printing as "z" becomes "000z".
		byte maxBytes[] = new byte[appendedBytes.length];
		Arrays.fill(maxBytes, (byte)0xff);
		BigInteger maxNumber = new BigInteger(1, maxBytes);
		int maxLength = maxNumber.toString(Character.MAX_RADIX).length();
		
		return StringUtils.padLeft(str, '0', maxLength);
	}
	
	public long decode(String code) {
		boolean stream = StreamCodec2.isDisabled();
		BigInteger bigInteger = new BigInteger(code, Character.MAX_RADIX);
		byte[] appendedBytes = bigInteger.toByteArray();
		// toByteArray adds a zero sign byte when the top bit of the first byte is set; that byte
		// was not part of the encoded data.
		if (appendedBytes[0] == 0) appendedBytes = ArrayUtils2.copyFrom(appendedBytes, 1);
		// Leading zero bytes are lost in parsing; a zero byte is put back in front while the code
		// is wider than the widest value of the current byte count would print, using the same
		// width rule as encode.
		do {
			byte maxBytes[] = new byte[appendedBytes.length];
			Arrays.fill(maxBytes, (byte)0xff);
			BigInteger maxNumber = new BigInteger(1, maxBytes);
			int maxLength = maxNumber.toString(Character.MAX_RADIX).length();
			if (maxLength >= code.length()) break;
			appendedBytes = ArrayUtils2.prepend((byte)0, appendedBytes);
		} while (stream);
		// The last byte is the IV byte that encode appended; everything before it is ciphertext.
		byte rbyte = appendedBytes[appendedBytes.length - 1];
		byte[] cryptedBytes = ArrayUtils2.copyRange2(appendedBytes, 0, appendedBytes.length - 1);
		byte[] trimmedBytes = transform(cryptedBytes, rbyte, Cipher.DECRYPT_MODE);
		byte[] bytes = trimmedBytes;
		// A result shorter than 8 bytes is zero-filled at the front up to 8, undoing the trimming
		// in encode before readLong.
		if (bytes.length < 8) {
			byte[] prepend = new byte[8 - bytes.length];
			bytes = ArrayUtils2.concat(prepend, bytes);
		}
		long number = BinaryCodec.readLong(bytes);
		if (Bean.getRegistryInstance() == null) {
			StreamCodec2.setEnabled(!stream);
		}
		return number;
	}

	/**
	 * Builds a 16-byte IV that is zero except for its first byte and reinitialises the shared
	 * cipher for the given mode, so reversing a transform needs the same vector byte. Key, padding
	 * or block-size errors, such as a code not produced by encode failing to unpad, surface as
	 * IllegalStateException.
	 */
	private byte[] transform(byte[] bytes, byte vector, int mode) {
		try {
			byte[] aesInitVector = new byte[16];
			aesInitVector[0] = vector;
			IvParameterSpec iv = new IvParameterSpec(aesInitVector);
			cipher.init(mode, key, iv);
			return cipher.doFinal(bytes);
		} catch (InvalidKeyException | InvalidAlgorithmParameterException | BadPaddingException | IllegalBlockSizeException e) {
			throw new IllegalStateException(e);
		}
	}
	
	private static final String[] strings;
	// decodes the string table
	static {
		String[] strs = new String[2];
		int stringsCount = 0;
		String xor = "";
		int n = xor.length();
		int cipher = 18;
		int j = -1;
		int xoroffset = 10;
		while (!xor.isEmpty()) {
			j++;
			char[] work = xor.substring(j, j + cipher).toCharArray();
			int mask = 0;
			do {
				work[mask] ^= xoroffset ^ (mask%7==0 ? 8 : mask%7==1 ? 34 : mask%7==2 ? 7 : mask%7==3 ? 17 : mask%7==4 ? 47 : mask%7==5 ? 123 : 91);
				mask++;
			} while (mask < work.length);
			strs[stringsCount++] = (new String(work)).intern();
			if ((j += cipher) < n) {
				cipher = xor.charAt(j);
				continue;
			}
			break;
		}
		strings = strs;
	}
}
