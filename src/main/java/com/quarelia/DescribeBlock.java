/*
 * Holds the block-name argument of the describe_block tool, with null-aware equality, a one-field
 * hash and copying by reference.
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
@ApiNameAnnotation("Describe one block: its type, current parameters, input wiring, output meta (record count, schema, last-run time when available), and any error state.")
public class DescribeBlock
		extends AbstractEmptyBean {
	public static final String TOOL_NAME = "describe_block";

	@ApiNameAnnotation("Block name.")
	@FieldTagThree
	public String block;

	public DescribeBlock() {}

	@Override @MethodAnnotation
	public boolean isEqualFiltered(Bean obj, NullResultPolicy filterForNested) {
		// obj must be a DescribeBlock, or the cast throws ClassCastException.
		DescribeBlock other = (DescribeBlock)obj;
		// Null matches only null; otherwise String.equals compares names exactly, so "Sales" and
		// "sales" are unequal requests.
		if(!((this.block == other.block) || (this.block != null && other.block != null && this.block.equals(other.block)))) return false;
		return true;
	}

	@Override @MethodAnnotation
	public boolean isEqual(Bean obj) {
		DescribeBlock other = (DescribeBlock)obj;
		if(!((this.block == other.block) || (this.block != null && other.block != null && this.block.equals(other.block)))) return false;
		return true;
	}

	@Override @MethodAnnotation
	public int hashCode() {
		int result = 1;
		// A null block hashes to 1 * 31 + 0 = 31, the same value as the other single-field types
		// here when their field is null.
		result = result * 31 + (this.block == null ? 0 : this.block.hashCode());
		return result;
	}

	public DescribeBlock(DescribeBlock copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		this.block = copyFrom.block;
	}

	@MethodAnnotation
	protected void copyFieldsFrom(DescribeBlock copyFrom) {
		// Updates this instance in place, parent state first, unlike the copy constructor, which
		// builds a new object.
		super.assignFrom(copyFrom);
		this.block = copyFrom.block;
	}

	@Override @MethodAnnotation
	public Bean copy() {
		// Delegates to the copy constructor; the block string is shared, which has no effect on
		// either object because strings are immutable.
		return new DescribeBlock(this, null);
	}
}
