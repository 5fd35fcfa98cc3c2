/*
 * Holds the single formula setting of a block that routes data from one of several inputs; its
 * help text says the formula returns an input number starting at 1. Equality, hashing and copying
 * cover the formula on top of what BlockOptions handles.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;

@TypeInfo(group="DataManagerApi", value="InputRouterBlockOptions")
@RestApiSpec({
    @ApiInfo(path="Formula", value=
  	@RestApiTypeDoc(params=@RestMethodOptions(value="formula", cardinality=Cardinality.TWO))
  	),
})
public class InputRouterBlockOptions extends BlockOptions {
    
    // Required, and edited in a six-row formula editor with cardinality TWO. It starts null, and
    // the comparisons below treat a null and a non-null formula as different.
    @ColumnSpec(
        label="Formula", 
        required=true, 
        type=FieldType2.FORMULA_EDITOR, 
        cardinality=Cardinality.TWO, 
        mimeType="text/quarelia-formula",
        requirement=@RestRequirementOptions(hint="Click to enter a formula"),
        rows=6,
        helpText="The formula must return a number specifying the input to route data from. Numbers start at 1. For preview data the first input is used."
        )
    public String formula = null;
	

	// Two objects match when the superclass agrees and the formulas are the same reference, both
	// null, or equal strings. obj must be an InputRouterBlockOptions, since it is cast directly.
	@Override @MethodAnnotation public boolean matchesNested(Bean obj, NullResultPolicy filterForNested) {
		return super.matchesNested(obj, filterForNested)
		
		
		&& (formula == ((InputRouterBlockOptions) obj).formula || (formula != null && ((InputRouterBlockOptions) obj).formula != null && formula.equals(((InputRouterBlockOptions) obj).formula)))
				;
	}
	

	// Uses the same formula rule as matchesNested, after the superclass's equalsContent.
	@Override @MethodAnnotation public boolean equalsContent(Bean obj) {
		return super.equalsContent(obj)
		
		
		&& (formula == ((InputRouterBlockOptions) obj).formula || (formula != null && ((InputRouterBlockOptions) obj).formula != null && formula.equals(((InputRouterBlockOptions) obj).formula)))
				;
	}

	// A null formula adds 0 after the superclass hash is multiplied by 31.
	@Override @MethodAnnotation public int hashCode() {
		int code = super.hashCode() * 31 + (formula == null ? 0 : formula.hashCode());
		return code;
	}
	
	public InputRouterBlockOptions() {
	}

	// The formula string is shared; Java strings cannot change, so the two objects cannot affect
	// each other through it. marker is ignored.
	public InputRouterBlockOptions(InputRouterBlockOptions copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		
		
		formula = copyFrom.formula;
		
		
	}
	
	// Overwrites the formula after super.copyFieldsFrom copies the inherited state.
	@MethodAnnotation protected void copyFields(InputRouterBlockOptions copyFrom) {
		super.copyFieldsFrom(copyFrom);
		
		
		this.formula = copyFrom.formula;
		
		
	}
	
	@MethodAnnotation @Override public Bean copy() {
		return new InputRouterBlockOptions(this, null);
	}
}
