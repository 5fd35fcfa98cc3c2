/*
 * Pairs two strings, a name and a type, as a bean with null-safe field equality, a matching
 * base-31 hash and copying by reference, which immutable strings allow.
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
 * A name paired with a type.
 */
@BeanSettings(naming=Inclusion.INCLUDE,deserialization=Inclusion.EXCLUDE,serialization=Inclusion.EXCLUDE) public class NameTypePair extends AbstractEmptyBean {
	public String name;
	public String type;
	
	public NameTypePair() {}

	/**
	 * obj must be a non-null NameTypePair, or the cast throws. The name is checked before the
	 * type, and both overloads give the same result because neither field is nested.
	 */
	@GeneratedMember @Override public boolean equalsBean(final Bean obj, final BeanFilter filterForNested) {
		final NameTypePair other = (NameTypePair)obj;
		if (this.name != other.name && (this.name == null || other.name == null || !this.name.equals(other.name))) return false;
		if (this.type != other.type && (this.type == null || other.type == null || !this.type.equals(other.type))) return false;
		return true;
	}

	@GeneratedMember @Override public boolean equalsBean(final Bean obj) {
		final NameTypePair other = (NameTypePair)obj;
		if (this.name != other.name && (this.name == null || other.name == null || !this.name.equals(other.name))) return false;
		if (this.type != other.type && (this.type == null || other.type == null || !this.type.equals(other.type))) return false;
		return true;
	}

	/**
	 * Seeded with 1, with null adding 0, so a null name and a null type give 961.
	 */
	@GeneratedMember @Override public int hashCode() {
		int hash = 1;
		hash = hash * 31 + (this.name == null ? 0 : this.name.hashCode());
		hash = hash * 31 + (this.type == null ? 0 : this.type.hashCode());
		return hash;
	}

	/**
	 * The marker only selects this overload, and copy() passes null for it.
	 */
	public NameTypePair(final NameTypePair copyFrom, final CopyMarker __) {
		super(copyFrom, null);
		this.name = copyFrom.name;
		this.type = copyFrom.type;
	}
	
	/**
	 * Runs the base assignFrom before overwriting both fields, null values included.
	 */
	@GeneratedMember protected void assignFrom(final NameTypePair copyFrom) {
		super.assignFrom(copyFrom);
		this.name = copyFrom.name;
		this.type = copyFrom.type;
	}
	
	@GeneratedMember @Override public Bean copy() {
		return new NameTypePair(this, null);
	}
	
}
