/*
 * A chat-completions tool as a bean, holding its type, function and optional tref, with
 * field-by-field equality, hashing and copying. The two equality methods check the fields in the
 * same order and differ only in how they compare the function. The copy constructor and copyFields
 * give the copy its own FunctionTool and share the type and the tref.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.restapi.AbstractEmptyBean;

/**
 * A tool that a chat completions request offers the model: its type and the function it calls.
 */
public class ToolCall2 extends AbstractEmptyBean {

	public ToolType type;
	public FunctionTool function;
	/**
	 * Where the conversation compactor moved this tool's definition into the shared list of definitions: its index
	 * there (the tool then keeps only its type and function name); else null.
	 */
	public Integer tref;

	public ToolCall2() {
		super();
	}

	@MethodAnnotation
	@Override
	public boolean isEqualToFiltered(final Bean b, final NullResultPolicy filterForNested){
		// The cast throws ClassCastException unless b is a ToolCall2.
		final ToolCall2 rhs = (ToolCall2) b;
		if (this.type != rhs.type) {
			return false;
		}
		// Functions match when they are the same reference (both null included). Otherwise both
		// must be non-null and nested-equal under the filter, so a null function never equals a
		// non-null one.
		if (this.function != rhs.function &&
				(this.function == null || rhs.function == null || ! (BeanUtils3.isEqualBean(this.function, rhs.function, filterForNested) )) ) {
			return false;
		}
		// A null tref matches only null; two Integer 3s match by value.
		if (this.tref == null ? rhs.tref != null : !this.tref.equals(rhs.tref)) {
			return false;
		}
		return true;
	}
	@MethodAnnotation
	@Override
	public boolean isEqualTo(final Bean b){
		final ToolCall2 rhs = (ToolCall2) b;
		if (this.type != rhs.type) {
			return false;
		}
		// Same rule as the filtered comparison, but this one uses the function's own unfiltered
		// isEqualTo.
		if (this.function != rhs.function &&
				(this.function == null || rhs.function == null || ! (this.function.isEqualTo(rhs.function) )) ) {
			return false;
		}
		if (this.tref == null ? rhs.tref != null : !this.tref.equals(rhs.tref)) {
			return false;
		}
		return true;
	}
	@MethodAnnotation
	@Override
	public int hashCode(){
		// Each field is folded in with factor 31, and a null field adds 0.
		int ret = 1;
		ret = ret * 31 + (this.type == null ? 0 : this.type.hashCode());
		ret = ret * 31 + (this.function == null ? 0 : this.function.hashCode());
		ret = ret * 31 + (this.tref == null ? 0 : this.tref.hashCode());
		return ret;
	}
	public ToolCall2(ToolCall2 copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		this.type = copyFrom.type;
		// The copy gets a new FunctionTool, so a change to it leaves the original's function
		// alone.
		this.function = copyFrom.function == null ? null : new FunctionTool(copyFrom.function, null);
		this.tref = copyFrom.tref;
	}
	@MethodAnnotation
	protected void copyFields(ToolCall2 copyFrom){
		// Fills an existing instance with the same rules the copy constructor uses.
		super.assignFrom(copyFrom);
		this.type = copyFrom.type;
		this.function = copyFrom.function == null ? null : new FunctionTool(copyFrom.function, null);
		this.tref = copyFrom.tref;
	}
	@MethodAnnotation
	@Override
	public Bean duplicate(){
		return new ToolCall2(this, null);
	}
}
