/*
 * Holds the arguments of duplicate_block: the name of the block to copy and an optional name for
 * the copy. Equality and hashing treat both names as exact, case-sensitive strings and treat a
 * null newName as a value of its own. The copy paths share the immutable strings with the source.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.AbstractEmptyBean;
import com.quarelia.bean.restapi.ApiNameAnnotation;

@BeanOptions(naming = Visibility.INCLUDE, deserialization = Visibility.EXCLUDE, serialization = Visibility.EXCLUDE)
@ApiNameAnnotation("Copy one existing block, with its configuration, its upstream connections and its content (a report block duplicates together with its report). The copy lands in the same group, beside the original, and has never executed. Use this when a block is already configured the way you need and you want another like it - especially when some of its configuration is not expressible through the options schema, which copying preserves and re-specifying cannot. Nothing downstream is rewired: the copy takes the same inputs as the original but feeds nothing until you connect it.")
public class DuplicateBlock
		extends AbstractEmptyBean {
	public static final String TOOL_NAME = "duplicate_block";

	@ApiNameAnnotation("Name of the block to copy.")
	@FieldTagThree
	public String block;

	@ApiNameAnnotation("Optional name for the copy. Omit to continue the source's numbering the way the desktop UI does (\"Sales\" -> \"Sales 2\", \"Sales 2\" -> \"Sales 3\"). If the name you give collides with an existing block - case-insensitively, as block names always are - the server appends a numeric suffix and reports the resulting name.")
	public String newName;

	public DuplicateBlock() {}

	@Override @MethodAnnotation
	public boolean isEqualFiltered(Bean obj, NullResultPolicy filterForNested) {
		DuplicateBlock other = (DuplicateBlock)obj;
		// This comparison is case-sensitive: requests naming "Sales" and "sales" are unequal
		// objects here.
		if(!((this.block == other.block) || (this.block != null && other.block != null && this.block.equals(other.block)))) return false;
		// An omitted newName (null) equals only another omitted one, so asking for automatic
		// numbering differs from naming the copy explicitly.
		if(!((this.newName == other.newName) || (this.newName != null && other.newName != null && this.newName.equals(other.newName)))) return false;
		return true;
	}

	@Override @MethodAnnotation
	public boolean isEqual(Bean obj) {
		DuplicateBlock other = (DuplicateBlock)obj;
		// Same rules as isEqualFiltered; obj must be a DuplicateBlock, or the cast throws
		// ClassCastException.
		if(!((this.block == other.block) || (this.block != null && other.block != null && this.block.equals(other.block)))) return false;
		if(!((this.newName == other.newName) || (this.newName != null && other.newName != null && this.newName.equals(other.newName)))) return false;
		return true;
	}

	@Override @MethodAnnotation
	public int hashCode() {
		int result = 1;
		// Order matters: block is folded in before newName, so swapping the two strings between
		// the fields normally changes the hash. With only block set, to a string whose hash is h,
		// the result is (31 + h) * 31.
		result = result * 31 + (this.block == null ? 0 : this.block.hashCode());
		result = result * 31 + (this.newName == null ? 0 : this.newName.hashCode());
		return result;
	}

	public DuplicateBlock(DuplicateBlock copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		this.block = copyFrom.block;
		this.newName = copyFrom.newName;
	}

	@MethodAnnotation
	protected void copyFieldsFrom(DuplicateBlock copyFrom) {
		// Copies the parent state first, then both names, overwriting whatever this instance held.
		super.assignFrom(copyFrom);
		this.block = copyFrom.block;
		this.newName = copyFrom.newName;
	}

	@Override @MethodAnnotation
	public Bean copy() {
		return new DuplicateBlock(this, null);
	}
}
