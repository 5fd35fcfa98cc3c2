/*
 * Bean wrapping one int code, uni, whose text form is the label KindRegistry gives that code.
 * Equality, hashing and copying all depend on uni alone.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanGenerated;
import com.quarelia.bean.CopyMarker;

public class UnicodeCharacter extends Bean<UnicodeCharacter> {

	public int uni;

	public UnicodeCharacter() {

	}

	/**
	 * Package-private, so only this package can create an instance with a given code; the public
	 * no-argument constructor leaves uni at 0.
	 */
	UnicodeCharacter(final int uni) {
		this.uni = uni;
	}

	@Override
	public String toString() {
		// The registry label is returned as it stands, so the string form is that label rather
		// than the number.
		final String cat = KindRegistry.labelOf(this.uni);
		return cat;
	}

	@Override
	@BeanGenerated
	public boolean equalsFiltered(final Bean obj, final BeanFilter filterForNested) {
		final UnicodeCharacter other = (UnicodeCharacter) obj;
		if (this.uni != other.uni) {
			return false;
		}
		return true;
	}

	@Override
	@BeanGenerated
	public boolean equalsBean(final Bean obj) {
		final UnicodeCharacter other = (UnicodeCharacter) obj;
		if (this.uni != other.uni) {
			return false;
		}
		return true;
	}

	@Override
	@BeanGenerated
	public int hashCode() {
		int result = 1;
		// With a single int field the hash is simply 31 + uni; for example, 65 hashes to 96.
		result = 31 * result + this.uni;
		return result;
	}

	public UnicodeCharacter(final UnicodeCharacter copyFrom, final CopyMarker marker) {
		this.uni = copyFrom.uni;
	}

	@BeanGenerated
	protected void assignFrom(final UnicodeCharacter copyFrom) {
		this.uni = copyFrom.uni;
	}

	@Override
	@BeanGenerated
	public Bean copyBean() {
		return new UnicodeCharacter(this, null);
	}

}
