package com.quarelia.util;

import com.quarelia.bean.FieldFilter;

import java.nio.charset.StandardCharsets;

/**
 * A {@link Hasher} whose every digest starts with a key, so that its hashes differ from those of the same values
 * under another key.
 */
public class KeyedHasher extends Hasher {

	private final String key;

	private final boolean verbose;

	public KeyedHasher(final String key, final boolean verbose) {
		super(verbose);
		this.key = key == null ? "" : key;
		this.verbose = verbose;
		clear();
	}

	@Override
	public void reset(final FieldFilter filter) {
		super.reset(filter);
		if (key != null) {
			final byte[] bytes = key.getBytes(StandardCharsets.UTF_8);
			emitBytes(bytes, 0, bytes.length);
		}
	}

	@Override
	public ValueWriter newInstance() {
		return new KeyedHasher(key, verbose);
	}
}
