/*
 * Represents one function or operator call as an enum operator plus an argument list, whose
 * permitted element types are listed in the field annotation and include nested FunctionCall3
 * calls. Equality checks the operator by identity and hands the list comparison to
 * BeanUtils3.getField. copy() and copyFieldsFrom carry the operator over and take the argument
 * list from ListCopier.copy.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.restapi.AbstractEmptyBean;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.RestFieldOptions;

import java.util.ArrayList;

public class FunctionCall3 extends AbstractEmptyBean {

	@FieldTagThree
	public FunctionOperator op;
	@FieldTagThree
	@RestFieldOptions({ColumnRef.class, String.class, Double.class, Boolean.class, DateValue.class, FunctionCall3.class, CaseExpression.class})
	@ApiNameAnnotation("operator/function arguments - number permitted depends on the function")
	public ArrayList<Object> args;
	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean equalsWithNested(com.quarelia.bean.Bean copySource, 
								com.quarelia.bean.NullResultPolicy nullResultPolicy) {
		// The cast throws ClassCastException if copySource is not a FunctionCall3, and a null
		// copySource fails at other.op, so callers must pass a matching, non-null bean.
		final FunctionCall3 other = (FunctionCall3) copySource;
		if (this.op != other.op) {
			return false;
		}
		// Lists that are the same reference, including both null, pass. A single null side or
		// differing list classes fail before the element comparison, which receives the
		// null-result policy.
		if (this.args != other.args && (this.args == null || other.args == null || this.args.getClass() != other.args.getClass() || !com.quarelia.bean.BeanUtils3.getField(this.args, other.args, nullResultPolicy))) {
			return false;
		}
		return true;
	}
	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean equalsValue(com.quarelia.bean.Bean copySource) {
		final FunctionCall3 other = (FunctionCall3) copySource;
		if (this.op != other.op) {
			return false;
		}
		// Runs the same checks as equalsWithNested, but getField is called without a policy.
		if (this.args != other.args && (this.args == null || other.args == null || this.args.getClass() != other.args.getClass() || !com.quarelia.bean.BeanUtils3.getField(this.args, other.args))) {
			return false;
		}
		return true;
	}
	@Override
	@com.quarelia.bean.MethodAnnotation
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hashes the enum by ordinal, so the value depends on FunctionOperator's declaration
		// order. Example: op with ordinal 2 and null args gives 31 + 2 = 33, then 33 * 31 = 1023.
		result = prime + ((this.op == null) ? 0 : this.op.ordinal());
		result = prime * result + ((this.args == null) ? 0 : this.args.hashCode());
		return result;
	}
	/**
	 * Leaves op and args null; equality and hashing both handle null fields.
	 */
	public FunctionCall3()
	{
	}
	public FunctionCall3(FunctionCall3 copySourceArg,
			com.quarelia.bean.ArgumentHolder myImplParam) {
		super(copySourceArg, null);
		this.op = copySourceArg.op;
		// A null list stays null; otherwise the copy holds whatever ListCopier.copy returns for
		// the source's list.
		this.args = copySourceArg.args == null ? null : com.quarelia.bean.ListCopier.copy(copySourceArg.args);
	}
	@com.quarelia.bean.MethodAnnotation
	protected void copyFieldsFrom(FunctionCall3 copySourceArg){
		super.assignFrom(copySourceArg);
		this.op = copySourceArg.op;
		this.args = copySourceArg.args == null ? null : com.quarelia.bean.ListCopier.copy(copySourceArg.args);
	}
	@Override
	@com.quarelia.bean.MethodAnnotation
	public Bean copy(){
		return new FunctionCall3(this, null);
	}
}
