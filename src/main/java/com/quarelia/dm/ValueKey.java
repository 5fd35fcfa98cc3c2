package com.quarelia.dm;

import com.quarelia.util.ValueUtils;

/**
 * One value of the columns that a {@link TokenisedWriter} groups its rows by: two keys are equal where their values
 * are, so that rows whose other columns are equal are collapsed into one.
 */
final class ValueKey {

	final TokenisedWriter owner;

	/** The value as the row held it. */
	final Object original;

	ValueKey(final TokenisedWriter owner, final Object original) {
		this.owner = owner;
		this.original = original;
	}

	@Override
	public boolean equals(final Object obj) {
		return obj instanceof ValueKey && ValueUtils.equalObjects(this.original, ((ValueKey) obj).original);
	}

	@Override
	public int hashCode() {
		return this.original == null ? 0 : this.original.hashCode();
	}
}
