package com.quarelia.util;

import com.quarelia.bean.FieldFilter;

import java.io.ByteArrayOutputStream;

/**
 * A writer of values that encodes what is written as text over an alphabet of 2^n characters, n bits to a
 * character, as base64 does with its 64 (Base64Encoder). Padded to whole groups of four characters with '=' where
 * asked.
 */
public abstract class ValueEncoder extends ValueWriter {

	private final String alphabet;
	private final boolean padToVolume;
	private final ByteArrayOutputStream written = new ByteArrayOutputStream();

	protected ValueEncoder(final String alphabet, final boolean padToVolume) {
		super(false);
		this.alphabet = alphabet;
		this.padToVolume = padToVolume;
	}

	/** A new, empty encoder over the same alphabet. */
	@Override
	public ValueWriter newInstance() {
		return new Plain(alphabet, padToVolume);
	}

	private static final class Plain extends ValueEncoder {
		Plain(final String alphabet, final boolean padToVolume) {
			super(alphabet, padToVolume);
		}
	}

	@Override
	public void reset(final FieldFilter theContext) {
		super.reset(theContext);
		written.reset();
	}

	@Override
	protected void emitByte(final byte src) {
		written.write(src);
	}

	@Override
	protected void emitBytes(final byte[] src, final int off, final int len) {
		written.write(src, off, len);
	}

	/** The text of what was written, one byte to a character. */
	@Override
	protected byte[] getBytes() {
		final int size = alphabet.length();
		final int bits = Integer.numberOfTrailingZeros(size);
		if (size < 2 || Integer.bitCount(size) != 1) {
			throw new IllegalStateException("alphabet of " + size + " characters");
		}
		final byte[] data = written.toByteArray();
		final StringBuilder text = new StringBuilder();
		int buffer = 0;
		int held = 0;
		for (final byte b : data) {
			buffer = (buffer << 8) | (b & 0xFF);
			held += 8;
			while (held >= bits) {
				held -= bits;
				text.append(alphabet.charAt((buffer >> held) & (size - 1)));
			}
		}
		if (held > 0) {
			text.append(alphabet.charAt((buffer << (bits - held)) & (size - 1)));
		}
		if (padToVolume) {
			while (text.length() % 4 != 0) {
				text.append('=');
			}
		}
		final byte[] result = new byte[text.length()];
		for (int i = 0; i < result.length; i++) {
			result[i] = (byte) text.charAt(i);
		}
		return result;
	}
}
