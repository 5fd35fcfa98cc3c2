/*
 * Holds the three optional search arguments of describe_block_type: a free-text query, a
 * BlockCategory and an exact type id, any of which may be null. Equality compares the two strings
 * with null-aware equals and the category by reference. hashCode mixes the category in by its
 * ordinal rather than by its hashCode.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.AbstractEmptyBean;
import com.quarelia.bean.restapi.ApiNameAnnotation;

@BeanOptions(naming = Visibility.INCLUDE, deserialization = Visibility.EXCLUDE, serialization = Visibility.EXCLUDE)
@ApiNameAnnotation("Discover block types. Combine any of: `query` (keyword search), `category` (browse a picker section, most-useful-first), `type` (fetch one block at full detail - the way to \"describe\" a specific type). With no arguments, returns the list of categories so you can browse.")
public class DescribeBlockType
		extends AbstractEmptyBean {
	public static final String TOOL_NAME = "describe_block_type";

	@ApiNameAnnotation("Optional keyword search over every block's title, summary, description and example. Words are matched case-insensitively; pass what the block does (e.g. \"filter rows\", \"join\", \"pivot\", \"read csv\"). May be combined with `category` to search within a section.")
	public String query;

	/**
	 * Compared with == and hashed by ordinal, so reordering BlockCategory's constants changes
	 * every hash computed here.
	 */
	@ApiNameAnnotation("Optional. Browse one block-picker category, returned in the picker's own most-useful-first order. The categories mirror the block picker's sections.")
	public BlockCategory category;

	@ApiNameAnnotation("Optional exact block-type id (the bare colon-id, no `omni:` prefix), e.g. `fileSource`, `fieldOrganiser`, `report:insightExplorer`. Returns just that block at FULL detail (connectors + example options). This is how you inspect one specific type in depth.")
	public String type;

	public DescribeBlockType() {}

	@Override @MethodAnnotation
	public boolean isEqualFiltered(Bean obj, NullResultPolicy filterForNested) {
		DescribeBlockType other = (DescribeBlockType)obj;
		if(!((this.query == other.query) || (this.query != null && other.query != null && this.query.equals(other.query)))) return false;
		// A plain reference test is enough for an enum constant: null equals only null, and two
		// distinct constants never match.
		if(!((this.category == other.category))) return false;
		if(!((this.type == other.type) || (this.type != null && other.type != null && this.type.equals(other.type)))) return false;
		return true;
	}

	@Override @MethodAnnotation
	public boolean isEqual(Bean obj) {
		DescribeBlockType other = (DescribeBlockType)obj;
		if(!((this.query == other.query) || (this.query != null && other.query != null && this.query.equals(other.query)))) return false;
		if(!((this.category == other.category))) return false;
		if(!((this.type == other.type) || (this.type != null && other.type != null && this.type.equals(other.type)))) return false;
		return true;
	}

	@Override @MethodAnnotation
	public int hashCode() {
		int result = 1;
		// Example with all fields null: ((1 * 31 + 0) * 31 + 0) * 31 + 0 = 29791.
		result = result * 31 + (this.query == null ? 0 : this.query.hashCode());
		// A null category adds 0, and so does the first constant, whose ordinal is 0; isEqual
		// still tells the two apart.
		result = result * 31 + (this.category == null ? 0 : this.category.ordinal());
		result = result * 31 + (this.type == null ? 0 : this.type.hashCode());
		return result;
	}

	public DescribeBlockType(DescribeBlockType copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		this.query = copyFrom.query;
		this.category = copyFrom.category;
		this.type = copyFrom.type;
	}

	@MethodAnnotation
	protected void copyFieldsFrom(DescribeBlockType copyFrom) {
		super.assignFrom(copyFrom);
		// Replaces all three fields in place after the parent state; fields that are null in
		// copyFrom become null here too.
		this.query = copyFrom.query;
		this.category = copyFrom.category;
		this.type = copyFrom.type;
	}

	@Override @MethodAnnotation
	public Bean copy() {
		return new DescribeBlockType(this, null);
	}
}
