package com.quarelia.util;

import com.quarelia.bean.FieldFilter;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A ValueWriter which calculates a SHA-256 digest of the values written to it; {@link #toEncodedString()} gives it
 * as text.
 */
public class Hasher extends ValueWriter {

	private final boolean verbose;

	private final MessageDigest digest;

	public Hasher(final boolean verbose) {
		super(verbose);
		this.verbose = verbose;
		try {
			digest = MessageDigest.getInstance("SHA-256");
		} catch (final NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Starts a new digest as well.
	 */
	@Override
	public void reset(final FieldFilter filter) {
		super.reset(filter);
		digest.reset();
	}

	@Override
	protected void emitByte(final byte b) {
		digest.update(b);
	}

	@Override
	protected void emitBytes(final byte[] bytes, final int offset, final int count) {
		digest.update(bytes, offset, count);
	}

	/**
	 * The digest of what was written so far; writing may go on after it.
	 */
	@Override
	protected byte[] getBytes() {
		try {
			return ((MessageDigest) digest.clone()).digest();
		} catch (final CloneNotSupportedException e) {
			return digest.digest();
		}
	}

	@Override
	public ValueWriter newInstance() {
		return new Hasher(verbose);
	}
}
