/*
 * Encrypts a string with password-based encryption and returns the result as MIME Base64 text. The
 * static initializer fills a six-entry table of text constants through decodeBlock and mask. The
 * password, algorithm names, replacement for empty input, log tag and fallback result are all read
 * from that table. encryptToBase64 is the entry point; it calls encryptPbe and turns every failure
 * into a reported error and a fixed return value.
 */
package com.quarelia;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

import com.quarelia.util.Charsets;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.ErrorReporter3;

class PasswordCipher {

	private static final char[] password;

	private static final byte[] salt;

	private static final String[] strings;

	static {
		String[] decoded = new String[6];
		int count = decodeBlock("", 15, 106, decoded, 0);
		decodeBlock("", 16, 103, decoded, count);
		strings = decoded;
		password = strings[1].toCharArray();
		salt = new byte[] {};
	}

	private static byte[] encryptPbe(byte[] plainTextBytes) throws GeneralSecurityException, UnsupportedEncodingException {
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(strings[4]);
		SecretKey key = keyFactory.generateSecret(new PBEKeySpec(password));
		// The key spec holds only the password; salt and an iteration count of 20 go in the
		// parameter spec given to the cipher.
		PBEParameterSpec pbeParamSpec = new PBEParameterSpec(salt, 20);
		Cipher cipher = Cipher.getInstance(strings[5]);
		cipher.init(Cipher.ENCRYPT_MODE, key, pbeParamSpec);
		return cipher.doFinal(plainTextBytes);
	}

	static String encryptToBase64(String plainText) {
		// Null and empty input both get the same fixed replacement text, so they encrypt alike.
		if (plainText == null || plainText.isEmpty())
			plainText = strings[3];
		try {
			return Base64.getMimeEncoder().encodeToString(encryptPbe(plainText.getBytes(Charsets.UTF8)));
		} catch (Throwable e) {
			ErrorReporter3.reportError(e);
			ErrorReporter2.error(strings[0], (Object) e);
			return strings[2];
		}
	}

	// Decodes the length-prefixed chunks of one encoded block into out, starting at index count
	private static int decodeBlock(String block, int firstLength, int key, String[] out, int count) {
		int length = firstLength;
		int pos = -1;
		// The first chunk's length comes from firstLength; each later length is the character
		// following the previous chunk.
		if (block.length() == 0) return count; else while (true) {
			pos++;
			char[] chars = block.substring(pos, pos + length).toCharArray();
			int i = 0;
			do {
				chars[i] = (char) (chars[i] ^ (key ^ mask(i)));
				i++;
			} while (i < chars.length);
			out[count++] = new String(chars).intern();
			if ((pos += length) >= block.length())
				return count;
			length = block.charAt(pos);
		}
	}

	/**
	 * Seven fixed values repeat by index modulo 7, so index 7 gets the same mask as index 0.
	 */
	private static int mask(int index) {
		switch (index % 7) {
			case 0:
				return 115;
			case 1:
				return 86;
			case 2:
				return 102;
			case 3:
				return 31;
			case 4:
				return 90;
			case 5:
				return 17;
			default:
				return 70;
		}
	}
}
