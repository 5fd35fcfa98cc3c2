/*
 * Holds the arguments of the group_blocks operation: an optional group name, the block names to
 * group, and optional notes. Equality, hashing and copying follow the same per-field rules, with
 * the `blocks` list handled apart from the two strings.
 */
package com.quarelia;

import java.util.ArrayList;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.AbstractEmptyBean;
import com.quarelia.bean.restapi.ApiNameAnnotation;

/**
 * Request for operation `group_blocks`.
 */
@BeanOptions(naming=Visibility.INCLUDE, deserialization=Visibility.EXCLUDE, serialization=Visibility.EXCLUDE)
@ApiNameAnnotation("Visually group the named blocks under a block group on the canvas (purely organizational; does not affect execution). Creates the group if it does not exist, or adds the blocks to it if it does. The group name must be unique among block and group names.")
public class GroupBlocksRequest extends AbstractEmptyBean {

	/**
	 * Operation identifier that names this request.
	 */
	public static final String OPERATION_NAME = "group_blocks";
	@ApiNameAnnotation("Optional group name. Null lets the server pick a unique name (e.g. `Group 1`).")
	public String name;

	@ApiNameAnnotation("The names of the blocks to put in the group.")
	@FieldTagThree
	@FieldMarkerF
	public ArrayList<String> blocks;

	@ApiNameAnnotation("Optional notes describing the group. Null for none.")
	public String notes;

	public GroupBlocksRequest() { }

	/**
	 * Returns false at the first differing field, and null matches only null. The argument must be
	 * a non-null GroupBlocksRequest. The filter reaches only the `blocks` comparison, through
	 * BeanUtils3.getField, after the two lists are checked for the same runtime class.
	 */
	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj, NullResultPolicy filterForNested) {
		final GroupBlocksRequest other = (GroupBlocksRequest) obj;
		if (name != other.name && (name == null || other.name == null || !name.equals(other.name))) return false;
		if (blocks != other.blocks && (blocks == null || other.blocks == null || blocks.getClass() != other.blocks.getClass() || !BeanUtils3.getField(blocks, other.blocks, filterForNested))) return false;
		if (notes != other.notes && (notes == null || other.notes == null || !notes.equals(other.notes))) return false;
		return true;
	}

	/**
	 * Same as the overload above, but `blocks` goes through the BeanUtils3.getField overload that
	 * takes no filter.
	 */
	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj) {
		final GroupBlocksRequest other = (GroupBlocksRequest) obj;
		if (name != other.name && (name == null || other.name == null || !name.equals(other.name))) return false;
		if (blocks != other.blocks && (blocks == null || other.blocks == null || blocks.getClass() != other.blocks.getClass() || !BeanUtils3.getField(blocks, other.blocks))) return false;
		if (notes != other.notes && (notes == null || other.notes == null || !notes.equals(other.notes))) return false;
		return true;
	}

	/**
	 * Seeded with 1 and folded as hash * 31 + fieldHash over name, blocks and notes in that order;
	 * with all three null, the result is 31 * 31 * 31 = 29791.
	 */
	@Override
	@MethodAnnotation
	public int hashCode() {
		int hash = 1;
		hash *= 31;
		hash = hash + (name == null ? 0 : name.hashCode());
		hash *= 31;
		hash = hash + (blocks == null ? 0 : blocks.hashCode());
		hash *= 31;
		hash = hash + (notes == null ? 0 : notes.hashCode());
		return hash;
	};
	/**
	 * The marker is not read. Name and notes are shared as immutable strings, and a non-null
	 * `blocks` is replaced by the ListCopier.copy result.
	 */
	public GroupBlocksRequest(final GroupBlocksRequest copyFrom, final ArgumentHolder marker) {
		super(copyFrom, null);
		this.name = copyFrom.name;
		this.blocks = (copyFrom.blocks == null ? null : ListCopier.copy(copyFrom.blocks));
		this.notes = copyFrom.notes;
	}
	/**
	 * Reassigns all three fields from copyFrom after the superclass copyFieldsFrom, using the same
	 * list rule as the copy constructor.
	 */
	@MethodAnnotation
	protected void copyFieldsFrom(final GroupBlocksRequest copyFrom) {
		super.copyFieldsFrom(copyFrom);
		this.name = copyFrom.name;
		this.blocks = (copyFrom.blocks == null ? null : ListCopier.copy(copyFrom.blocks));
		this.notes = copyFrom.notes;
	};
	@Override
	@MethodAnnotation
	public Bean copy() {
		return new GroupBlocksRequest(this, null);
	}

}
