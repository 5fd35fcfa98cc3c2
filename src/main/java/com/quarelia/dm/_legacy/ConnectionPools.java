/*
 * Holds a name and key pair, filled directly or from a spreadsheet entry's plain-text title and
 * key, and shown by its name. Equality and hashing both cover the two fields null-safely, and
 * copies go through copyFieldsFrom, which shares the String references.
 */
package com.quarelia.dm._legacy;

import com.google.gdata.data.spreadsheet.SpreadsheetEntry;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BindableFieldAnnotation;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

public class ConnectionPools extends Bean<ConnectionPools> {

	@MethodAnnotation
	protected void copyFieldsFrom(final ConnectionPools bean) {
		this.name = bean.name;
		this.key = bean.key;
	}

	public ConnectionPools() {}

	// FIELDS
	public String name;

	@BindableFieldAnnotation
	public String key;

	public ConnectionPools(final String name, final String key) {
		this.name = name;
		this.key = key;
	}

	/**
	 * The entry and its title must be non-null, or this throws NullPointerException.
	 */
	public ConnectionPools(final SpreadsheetEntry entry) {
		this.name = entry.getTitle().getPlainText();
		this.key = entry.getKey();
	}

	@Override
	public String toString() {
		// This may return null when name was never set.
		return name;
	}

	// EQUALS, HASHCODE
	@Override
	@MethodAnnotation
	public boolean equalsNested(final Bean v, final NullResultPolicy filterForNested) {
		final ConnectionPools that = (ConnectionPools) v;

		// Two nulls or the same reference match, exactly one null fails, and otherwise
		// String.equals decides, so name "a" matches a separately built "a".
		if (this.name != that.name && (this.name == null || that.name == null || !this.name.equals(that.name))) {
			return false;
		}
		if (this.key != that.key && (this.key == null || that.key == null || !this.key.equals(that.key))) {
			return false;
		}
		return true;
	}

	// --------------------------------------------------------------
	@Override
	@MethodAnnotation
	public boolean equals(final Bean v) {
		final ConnectionPools that = (ConnectionPools) v;

		if (this.name != that.name && (this.name == null || that.name == null || !this.name.equals(that.name))) {
			return false;
		}
		if (this.key != that.key && (this.key == null || that.key == null || !this.key.equals(that.key))) {
			return false;
		}
		return true;
	}

	// --------------------------------------------------------------
	@Override
	@MethodAnnotation
	public int hashCode() {
		int result = 1;
		// Uses a 31-multiplier fold: with name and key both null the result is 31*(31*1+0)+0 =
		// 961.
		result = 31 * result + (this.name == null ? 0 : this.name.hashCode());
		result = 31 * result + (this.key == null ? 0 : this.key.hashCode());
		return result;
	}

	// COPY CONSTRUCTOR
	/** Creates a copy of {@code bean}. */
	public ConnectionPools(final ConnectionPools bean, final ArgumentHolder args) {
		this.copyFieldsFrom(bean);
	}

	@Override
	@MethodAnnotation
	public Bean deepCopy() {
		return new ConnectionPools(this, null);
	}

}
