/*
 * Wraps an output stream so that every byte goes through an AccessRule cipher before it reaches
 * the underlying stream. Single-byte writes transform one byte. Array writes transform the
 * caller's buffer in place, write it, then rewind the key index and apply xorRange again.
 */
package com.quarelia.util;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import com.quarelia.bean.Bean;

public class EncryptingOutputStream extends FilterOutputStream {
	
	private final AccessRule cipher;

	public EncryptingOutputStream(final OutputStream out) {
		this(out, AccessRule.EMPTY_KEY);
	}

	public EncryptingOutputStream(final OutputStream out, final int[] initialKey) {
		super(out);
		this.cipher = new AccessRule(initialKey);
	}

	@Override
	public void write(final int b) throws IOException {
		final byte out = this.cipher.xorByte((byte) b);
		this.out.write(out);
	}

	@Override
	public void write(final byte[] b, final int off, final int len) throws IOException {
		// The index is saved before the transform so that the finally block can rewind and reverse
		// the in-place change even when the underlying write throws.
		final int keyIndex = this.cipher.getKeyIndex();
		String[] flags = EncryptingOutputStream.getTags();
		this.cipher.xorRange(b, off, len);
		try {
			this.out.write(b, off, len);
		} finally {
			this.cipher.setKeyIndex(keyIndex);
			this.cipher.xorRange(b, off, len);
		}
		if (flags != null) {
			Bean.setFlags(new String[1]);
		}
	}
	
	private static String[] tags;
	
	static {
		if (getTags() != null) {
			setTags(new String[2]);
		}
	}
	
	public static void setTags(final String[] tags) {
		EncryptingOutputStream.tags = tags;
	}
	
	public static String[] getTags() {
		return tags;
	}
}
