/*
 * Names one pair of columns to match in a join, one from the left input and one from the right,
 * with value equality, hashing and copying. Equality compares each name as a string, and the order
 * of the pair matters, so swapping left and right gives an unequal pair. Copies share the
 * immutable name strings.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.restapi.AbstractEmptyBean;
import com.quarelia.bean.restapi.ApiNameAnnotation;

public class JoinFieldPair extends AbstractEmptyBean
{
	public JoinFieldPair()
	{
	}

	@ApiNameAnnotation("column in the left input to match")
	@FieldTagThree	public String left_field;

	@ApiNameAnnotation("column in the right input to match")
	@FieldTagThree	public String right_field;
	
	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj, NullResultPolicy filterForNested)
	{
		// The argument must be a non-null JoinFieldPair; any other bean fails the cast.
		final JoinFieldPair other = (JoinFieldPair)obj;
		// The same reference, including both null, counts as equal; exactly one null counts as
		// different; otherwise String.equals decides.
		if ((this.left_field != other.left_field) && ((this.left_field == null) || (other.left_field == null) || !this.left_field.equals(other.left_field)))
			return false;
		if ((this.right_field != other.right_field) && ((this.right_field == null) || (other.right_field == null) || !this.right_field.equals(other.right_field)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(com.quarelia.bean.Bean obj)
	{
		final JoinFieldPair other = (JoinFieldPair)obj;
		if ((this.left_field != other.left_field) && ((this.left_field == null) || (other.left_field == null) || !this.left_field.equals(other.left_field)))
			return false;
		if ((this.right_field != other.right_field) && ((this.right_field == null) || (other.right_field == null) || !this.right_field.equals(other.right_field)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + ((left_field == null) ? 0 : left_field.hashCode());
		// Example: left "a" (97) and right "b" (98) hash to 31*(31+97)+98 = 4066, while the
		// swapped pair gives 31*(31+98)+97 = 4096.
		result = prime * result + ((right_field == null) ? 0 : right_field.hashCode());
		return result;
	}

	public JoinFieldPair(JoinFieldPair copyFrom, ArgumentHolder marker)
	{
		super(copyFrom,(ArgumentHolder)null);
		this.left_field = copyFrom.left_field;
		this.right_field = copyFrom.right_field;
	}

	@MethodAnnotation
	protected void copyFieldsFrom(JoinFieldPair copyFrom)
	{
		// Inherited state is taken through the superclass's copyFieldsFrom before both names are
		// replaced.
		super.copyFieldsFrom(copyFrom);
		this.left_field = copyFrom.left_field;
		this.right_field = copyFrom.right_field;
	}

	@Override
	@MethodAnnotation
	public Bean copy()
	{
		return new JoinFieldPair(this,(ArgumentHolder)null);
	}
}
