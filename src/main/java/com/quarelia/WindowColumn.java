/*
 * Defines one computed window column: an output alias, a WindowFunction operator and its argument
 * list, whose permitted element types are listed in the field annotation and include nested
 * FunctionCall3 calls. Equality checks alias with String.equals, op by identity and args through
 * BeanUtils3.getField. hashCode combines the same three fields. copy() and copyFieldsFrom share
 * alias and op and take args from ListCopier.copy.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.restapi.AbstractEmptyBean;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.RestFieldOptions;

import java.util.ArrayList;

public class WindowColumn extends AbstractEmptyBean {


	@FieldTagThree
	@ApiNameAnnotation("name of the new column")
	public String alias;
	@FieldTagThree
	@ApiNameAnnotation("window operator/function")
	public WindowFunction op;
	@FieldTagThree
	@RestFieldOptions({ColumnRef.class, String.class, Double.class, Boolean.class, DateValue.class, FunctionCall3.class, CaseExpression.class})
	@ApiNameAnnotation("operator/function arguments - number permitted depends on the function")
	public ArrayList<Object> args;
	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean equalsWithNested(com.quarelia.bean.Bean copySource, 
								com.quarelia.bean.NullResultPolicy nullResultPolicy) {
		// The cast throws ClassCastException for a different bean type, and a null copySource
		// fails on other.alias.
		final WindowColumn other = (WindowColumn) copySource;
		if (this.alias != other.alias && (this.alias == null || other.alias == null || !this.alias.equals(other.alias))) {
			return false;
		}
		// Enum constants are singletons, so identity comparison is enough and also treats two null
		// operators as equal.
		if (this.op != other.op) {
			return false;
		}
		// Lists that are the same reference or both null pass. A single null or different list
		// classes fail before getField compares the contents under the policy.
		if (this.args != other.args && (this.args == null || other.args == null || this.args.getClass() != other.args.getClass() || !com.quarelia.bean.BeanUtils3.getField(this.args, other.args, nullResultPolicy))) {
			return false;
		}
		return true;
	}
	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean equalsValue(com.quarelia.bean.Bean copySource) {
		final WindowColumn other = (WindowColumn) copySource;
		if (this.alias != other.alias && (this.alias == null || other.alias == null || !this.alias.equals(other.alias))) {
			return false;
		}
		if (this.op != other.op) {
			return false;
		}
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
		result = prime + ((this.alias == null) ? 0 : this.alias.hashCode());
		// Hashes the operator by ordinal, so the value depends on WindowFunction's declaration
		// order. Example: alias null, op with ordinal 0 and args null give 31, then 961, then
		// 29791.
		result = prime * result + ((this.op == null) ? 0 : this.op.ordinal());
		result = prime * result + ((this.args == null) ? 0 : this.args.hashCode());
		return result;
	}
	public WindowColumn()
	{
		// Leaves all three fields null, and args gets no default list, so every consumer of args
		// must handle null.
		super();
	}
	public WindowColumn(WindowColumn copySourceArg,
			com.quarelia.bean.ArgumentHolder myImplParam) {
		super(copySourceArg, null);
		this.alias = copySourceArg.alias;
		this.op = copySourceArg.op;
		// args stays null when the source's list is null; otherwise it holds ListCopier.copy's
		// result.
		this.args = copySourceArg.args == null ? null : com.quarelia.bean.ListCopier.copy(copySourceArg.args);
	}
	@com.quarelia.bean.MethodAnnotation
	protected void copyFieldsFrom(WindowColumn copySourceArg){
		super.assignFrom(copySourceArg);
		this.alias = copySourceArg.alias;
		this.op = copySourceArg.op;
		this.args = copySourceArg.args == null ? null : com.quarelia.bean.ListCopier.copy(copySourceArg.args);
	}
	@Override
	@com.quarelia.bean.MethodAnnotation
	public Bean copy(){
		return new WindowColumn(this, null);
	}
}
