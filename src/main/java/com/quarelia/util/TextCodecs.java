package com.quarelia.util;

import java.util.Locale;

import com.google.common.io.BaseEncoding;

/**
 * The codecs that write bytes as text for the user to type (licence keys, LicenseKeys): five bits a character.
 */
public final class TextCodecs {

	/** Base 32 in the extended-hex alphabet of RFC 4648 (digits, then A to V), without padding. */
	public static final Codec hexCodec = new Codec("0123456789ABCDEFGHIJKLMNOPQRSTUV", BaseEncoding.base32Hex().omitPadding());

	private TextCodecs() {
	}

	/** The bytes that the text holds in the codec. */
	public static byte[] decodeText(final String text, final Codec codec) {
		return codec.decode(text);
	}

	/** The bytes as the codec writes them. */
	public static String encodeBytes(final byte[] bytes, final Codec codec) {
		return codec.encode(bytes);
	}

	/** A codec of bytes as text over an alphabet. */
	public static final class Codec {

		private final String alphabet;

		private final BaseEncoding encoding;

		Codec(final String alphabet, final BaseEncoding encoding) {
			this.alphabet = alphabet;
			this.encoding = encoding;
		}

		public String encode(final byte[] bytes) {
			return encoding.encode(bytes);
		}

		/** The bytes of the text; letters are read regardless of case. */
		public byte[] decode(final String text) {
			return encoding.decode(text.toUpperCase(Locale.ROOT));
		}

		/** The alphabets of the codec's characters (one). */
		public String[] alphabets() {
			return new String[] { alphabet };
		}
	}
}
