/*
 * Holds the id and name of one advertiser or campaign pick; copies go through the copy
 * constructor, and equality and hashing both use id and name.
 */
package com.quarelia.dm._legacy;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

/**
 * An item of a DFA account chosen in a campaign selection (an advertiser or a campaign): its id and name.
 */
public class DfaItem extends Bean {

	// FIELDS
	public long id;

	public String name;

	public DfaItem() {
	}

	public DfaItem(final DfaItem bean, final ArgumentHolder args) {
		this.id = bean.id;
		this.name = bean.name;
	}

	@Override
	@MethodAnnotation
	public boolean equalsNested(final Bean v, final NullResultPolicy filterForNested) {
		return equals(v);
	}

	@Override
	@MethodAnnotation
	public boolean equals(final Bean v) {
		final DfaItem that = (DfaItem) v;
		if (this.id != that.id) {
			return false;
		}
		// Two null names count as a match.
		return this.name == that.name || (this.name != null && this.name.equals(that.name));
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int result = 1;
		// Folds the long id into an int by xoring its halves; for id 5 and a null name the hash is
		// 31*(31+5) = 1116.
		result = 31 * result + (int) (this.id ^ (this.id >>> 32));
		result = 31 * result + (this.name == null ? 0 : this.name.hashCode());
		return result;
	}

	@Override
	@MethodAnnotation
	public Bean deepCopy() {
		return new DfaItem(this, null);
	}
}
