/*
 * Holds a block group's name, notes and member list as a bean with field-wise equality, hashing
 * and copying. Both equalsBean overloads compare the three fields in the same order and return
 * false at the first mismatch. The overload taking a BeanFilter hands it on only to the
 * member-list comparison. copy() goes through the marker constructor, and assignFrom overwrites an
 * existing instance. Both send the member list through BeanCopy.copy and share the strings, which
 * are immutable.
 */
package com.quarelia;

import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.ListProperty;
import com.quarelia.bean.BeanEquality;
import com.quarelia.bean.BeanCopy;
import com.quarelia.bean.restapi.AbstractEmptyBean;
import com.quarelia.bean.restapi.Description;
import java.util.ArrayList;

/**
 * A named group of blocks.
 */
@BeanOptions(naming=Visibility.INCLUDE,deserialization=Visibility.EXCLUDE,serialization=Visibility.EXCLUDE) public class BlockGroup extends AbstractEmptyBean {
	/** The group's unique name. */
	@Description("The group's unique name.") public String name;
	/** Optional notes describing the group. Null if none. */
	@Description("Optional notes describing the group. Null if none.") public String notes;
	/** Names of the blocks in this group. */
	@ListProperty @Description("Names of the blocks in this group.") public ArrayList<String> members;
	
	public BlockGroup() {}

	/**
	 * Precondition: obj is a non-null BlockGroup, or the cast throws. A field matches when both
	 * sides hold the same reference (both null included) or equal values. A null on one side only
	 * is a mismatch.
	 */
	@GeneratedMember @Override public boolean equalsBean(final Bean obj, final BeanFilter filterForNested) {
		final BlockGroup other = (BlockGroup)obj;
		if (this.name != other.name && (this.name == null || other.name == null || !this.name.equals(other.name))) return false;
		if (this.notes != other.notes && (this.notes == null || other.notes == null || !this.notes.equals(other.notes))) return false;
		// Member lists of different runtime classes never match, even if they hold the same names,
		// so BeanEquality.getField only ever compares lists of one class.
		if (this.members != other.members && (this.members == null || other.members == null || this.members.getClass() != other.members.getClass() || !BeanEquality.getField(this.members, other.members, filterForNested))) return false;
		return true;
	}

	@GeneratedMember @Override public boolean equalsBean(final Bean obj) {
		final BlockGroup other = (BlockGroup)obj;
		if (this.name != other.name && (this.name == null || other.name == null || !this.name.equals(other.name))) return false;
		if (this.notes != other.notes && (this.notes == null || other.notes == null || !this.notes.equals(other.notes))) return false;
		if (this.members != other.members && (this.members == null || other.members == null || this.members.getClass() != other.members.getClass() || !BeanEquality.getField(this.members, other.members))) return false;
		return true;
	}

	/**
	 * This is a polynomial hash in base 31, seeded with 1, where each null field adds 0. With all
	 * three fields null the result is ((1*31)*31)*31 = 29791.
	 */
	@GeneratedMember @Override public int hashCode() {
		int hash = 1;
		hash = hash * 31 + (this.name == null ? 0 : this.name.hashCode());
		hash = hash * 31 + (this.notes == null ? 0 : this.notes.hashCode());
		hash = hash * 31 + (this.members == null ? 0 : this.members.hashCode());
		return hash;
	}

	/**
	 * The marker argument only selects this overload, and copy() passes null for it.
	 */
	public BlockGroup(final BlockGroup copyFrom, final CopyMarker __) {
		super(copyFrom, null);
		this.name = copyFrom.name;
		this.notes = copyFrom.notes;
		this.members = (copyFrom.members == null ? null : BeanCopy.<String, ArrayList<String>>copy(copyFrom.members));
	}
	
	@GeneratedMember protected void assignFrom(final BlockGroup copyFrom) {
		super.assignFrom(copyFrom);
		this.name = copyFrom.name;
		this.notes = copyFrom.notes;
		this.members = (copyFrom.members == null ? null : BeanCopy.<String, ArrayList<String>>copy(copyFrom.members));
	}
	
	@GeneratedMember @Override public Bean copy() {
		return new BlockGroup(this, null);
	}
	
}
