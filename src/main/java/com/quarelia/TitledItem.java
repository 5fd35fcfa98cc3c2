/*
 * Holds an identifier, a readable title and an optional special flag. Equality is null-safe over
 * all three fields, the hash is base-31 over the same fields, and copying shares each immutable
 * value. Both equalsBean overloads give the same result, since none of the fields is nested.
 */
package com.quarelia;

import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.BeanSettings;
import com.quarelia.bean.Inclusion;
import com.quarelia.bean.restapi.AbstractEmptyBean;

/**
 * A named item with a human-readable title.
 */
@BeanSettings(naming=Inclusion.INCLUDE,deserialization=Inclusion.EXCLUDE,serialization=Inclusion.EXCLUDE) public class TitledItem extends AbstractEmptyBean {
	/** The identifier. */
	public String name;
	/** The human-readable title. */
	public String title;
	/** Marks a special item; may be null. */
	public Boolean special;
	
	public TitledItem() {}

	/**
	 * obj must be a non-null TitledItem, or the cast throws. The first differing field ends the
	 * check with false.
	 */
	@GeneratedMember @Override public boolean equalsBean(final Bean obj, final BeanFilter filterForNested) {
		final TitledItem other = (TitledItem)obj;
		if (this.name != other.name && (this.name == null || other.name == null || !this.name.equals(other.name))) return false;
		if (this.title != other.title && (this.title == null || other.title == null || !this.title.equals(other.title))) return false;
		// A null special flag does not match Boolean.FALSE, so items that differ only in that way
		// are unequal.
		if (this.special != other.special && (this.special == null || other.special == null || !this.special.equals(other.special))) return false;
		return true;
	}

	@GeneratedMember @Override public boolean equalsBean(final Bean obj) {
		final TitledItem other = (TitledItem)obj;
		if (this.name != other.name && (this.name == null || other.name == null || !this.name.equals(other.name))) return false;
		if (this.title != other.title && (this.title == null || other.title == null || !this.title.equals(other.title))) return false;
		if (this.special != other.special && (this.special == null || other.special == null || !this.special.equals(other.special))) return false;
		return true;
	}

	/**
	 * Seeded with 1, with null adding 0. Boolean.TRUE hashes to 1231 and FALSE to 1237, so a null
	 * name and title with special TRUE give 961*31+1231 = 31022.
	 */
	@GeneratedMember @Override public int hashCode() {
		int hash = 1;
		hash = hash * 31 + (this.name == null ? 0 : this.name.hashCode());
		hash = hash * 31 + (this.title == null ? 0 : this.title.hashCode());
		hash = hash * 31 + (this.special == null ? 0 : this.special.hashCode());
		return hash;
	}

	public TitledItem(final TitledItem copyFrom, final CopyMarker __) {
		super(copyFrom, null);
		this.name = copyFrom.name;
		this.title = copyFrom.title;
		this.special = copyFrom.special;
	}
	
	/**
	 * Base fields are assigned first, then all three fields are overwritten, null included.
	 */
	@GeneratedMember protected void assignFrom(final TitledItem copyFrom) {
		super.assignFrom(copyFrom);
		this.name = copyFrom.name;
		this.title = copyFrom.title;
		this.special = copyFrom.special;
	}
	
	@GeneratedMember @Override public Bean copy() {
		return new TitledItem(this, null);
	}
	
}
