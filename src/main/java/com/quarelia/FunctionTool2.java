/*
 * Names a function tool: a type tag fixed to ItemType.FUNCTION by both public constructors, plus
 * the function name. Equality compares type by identity and name with null-aware equals, the hash
 * folds both in, and copying shares both values. The policy-taking matches gives the same result
 * as the plain one, because no field is a nested bean.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.Enumerated;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.restapi.AbstractEmptyBean;

public class FunctionTool2 extends AbstractEmptyBean {
	@Enumerated
	@FieldTagThree
	public ItemType type;
	@FieldTagThree
	public String name;

	public FunctionTool2() {
		type = ItemType.FUNCTION;
	}

	/**
	 * A convenience constructor; a null name is stored as is and matches only another null name.
	 */
	public FunctionTool2(final String name) {
		type = ItemType.FUNCTION;
		this.name = name;
	}
	


@Override
@MethodAnnotation
public boolean matches(final Bean obj, final NullResultPolicy filterForNested) { // equalsNested
	final FunctionTool2 src = (FunctionTool2) obj;
	
	if (!(this.type == src.type)) return false;
	
	if (!((this.name == src.name) || (this.name != null && src.name != null && this.name.equals((Object) src.name)))) return false;
	
	return true;
}

@Override
@MethodAnnotation
public boolean matches(final Bean obj) { // equalsContent
	final FunctionTool2 src = (FunctionTool2) obj;
	
	if (!(this.type == src.type)) return false;
	
	if (!((this.name == src.name) || (this.name != null && src.name != null && this.name.equals((Object) src.name)))) return false;
	
	return true;
}

@Override
@MethodAnnotation
public int hashCode() {
	final int prime = 31;
	int result = 1;
	
	// For a null type and the name "a" (hash 97), the result is 31 * (31 * 1 + 0) + 97 = 1058.
	result = prime * result + ((this.type == null) ? 0 : this.type.ordinal());
	
	result = prime * result + ((this.name == null) ? 0 : this.name.hashCode());
	
	return result;
}

public FunctionTool2(final FunctionTool2 src, final ArgumentHolder holder) {
	super(src, null);
	this.type = src.type;
	this.name = src.name;
}

@MethodAnnotation
protected void copyFieldsFrom(final FunctionTool2 src) {
	super.copyFieldsFrom(src);
	
	this.type = src.type;
	
	this.name = src.name;
}

@Override
@MethodAnnotation
public Bean copy() {
	return new FunctionTool2(this, null);
}

}
