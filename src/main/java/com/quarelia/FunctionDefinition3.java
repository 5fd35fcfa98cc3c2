/*
 * Describes a callable function: its name, a JsonSchema of parameters, a strict flag, a type tag,
 * a description and an output schema string. The no-arg constructor presets strict to true and
 * type to ItemType.FUNCTION, so an unfilled instance is not all nulls. parameters is the one
 * nested bean. The matches overload that takes a policy compares it through
 * BeanUtils3.equalsNested, and the plain matches calls parameters.matches. Both copy paths build a
 * fresh JsonSchema from the source, while every other field is shared by reference.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.Enumerated;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.restapi.AbstractEmptyBean;
import com.quarelia.bean.restapi.RestFieldFlags;

public class FunctionDefinition3 extends AbstractEmptyBean {
	@FieldTagThree
	public String name;
	@FieldTagThree
	public JsonSchema parameters;
	@FieldTagThree
	public Boolean strict;
	@Enumerated
	@FieldTagThree
	public ItemType type;
	public String description;

	/**
	 * Whatever its annotation declares, equality, hash and copying here treat output_schema as an
	 * ordinary String.
	 */
	@RestFieldFlags(allowedTypes="object")
	public String output_schema;

	public FunctionDefinition3() {
		// These defaults apply only to this constructor; the copy constructor takes strict and
		// type from the source, null included.
		strict = true;
		type = ItemType.FUNCTION;
	}
	


@Override
@MethodAnnotation
public boolean matches(final Bean obj, final NullResultPolicy filterForNested) { // equalsNested
	final FunctionDefinition3 src = (FunctionDefinition3) obj;
	
	if (!((this.name == src.name) || (this.name != null && src.name != null && this.name.equals((Object) src.name)))) return false;
	
	// The policy is handed down so the schema's own nested comparison follows it; a null on only
	// one side fails before that call.
	if (!((this.parameters == src.parameters) || (this.parameters != null && src.parameters != null && com.quarelia.bean.BeanUtils3.equalsNested(this.parameters, src.parameters, filterForNested)))) return false;
	
	// strict is a Boolean, so null, true and false are three distinct states, and null matches
	// only null.
	if (!((this.strict == src.strict) || (this.strict != null && src.strict != null && this.strict.equals((Object) src.strict)))) return false;
	
	if (!(this.type == src.type)) return false;
	
	if (!((this.description == src.description) || (this.description != null && src.description != null && this.description.equals((Object) src.description)))) return false;
	
	if (!((this.output_schema == src.output_schema) || (this.output_schema != null && src.output_schema != null && this.output_schema.equals((Object) src.output_schema)))) return false;
	
	return true;
}

@Override
@MethodAnnotation
public boolean matches(final Bean obj) { // equalsContent
	final FunctionDefinition3 src = (FunctionDefinition3) obj;
	
	if (!((this.name == src.name) || (this.name != null && src.name != null && this.name.equals((Object) src.name)))) return false;
	
	if (!((this.parameters == src.parameters) || (this.parameters != null && src.parameters != null && this.parameters.matches((com.quarelia.bean.Bean) src.parameters)))) return false;
	
	if (!((this.strict == src.strict) || (this.strict != null && src.strict != null && this.strict.equals((Object) src.strict)))) return false;
	
	if (!(this.type == src.type)) return false;
	
	if (!((this.description == src.description) || (this.description != null && src.description != null && this.description.equals((Object) src.description)))) return false;
	
	if (!((this.output_schema == src.output_schema) || (this.output_schema != null && src.output_schema != null && this.output_schema.equals((Object) src.output_schema)))) return false;
	
	return true;
}

@Override
@MethodAnnotation
public int hashCode() {
	final int prime = 31;
	int result = 1;
	
	result = prime * result + ((this.name == null) ? 0 : this.name.hashCode());
	
	// The nested schema contributes through its own hashCode, while the enum contributes its
	// ordinal.
	result = prime * result + ((this.parameters == null) ? 0 : this.parameters.hashCode());
	
	result = prime * result + ((this.strict == null) ? 0 : this.strict.hashCode());
	
	result = prime * result + ((this.type == null) ? 0 : this.type.ordinal());
	
	result = prime * result + ((this.description == null) ? 0 : this.description.hashCode());
	
	result = prime * result + ((this.output_schema == null) ? 0 : this.output_schema.hashCode());
	
	return result;
}

public FunctionDefinition3(final FunctionDefinition3 src, final ArgumentHolder holder) {
	super(src, null);
	this.name = src.name;
	// A new JsonSchema is built from the source, so the copy does not share the schema object; a
	// null schema stays null.
	this.parameters = (src.parameters == null) ? null : new com.quarelia.JsonSchema(src.parameters, null);
	this.strict = src.strict;
	this.type = src.type;
	this.description = src.description;
	this.output_schema = src.output_schema;
}

@MethodAnnotation
protected void copyFieldsFrom(final FunctionDefinition3 src) {
	super.copyFieldsFrom(src);
	
	this.name = src.name;
	
	this.parameters = (src.parameters == null) ? null : new com.quarelia.JsonSchema(src.parameters, null);
	
	this.strict = src.strict;
	
	this.type = src.type;
	
	this.description = src.description;
	
	this.output_schema = src.output_schema;
}

@Override
@MethodAnnotation
public Bean copy() {
	return new FunctionDefinition3(this, null);
}

}
