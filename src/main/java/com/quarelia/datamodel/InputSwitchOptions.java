/*
 * Holds one integer, the number of an input dataset, with a default of 1, and compares, hashes and
 * copies it after the parent's state.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;

@TypeInfo(group = "DataManagerApi", value="InputSwitchOptions")
public class InputSwitchOptions extends BlockOptions {
	@ColumnSpec(
			label = "Input ID",
			description = "The ID of the input dataset (1, 2, etc).", 
			cardinality = Cardinality.HALF)
	public int inputID;

	public InputSwitchOptions() {
		// The default of 1 follows the annotation's numbering, which starts at 1; nothing here
		// checks that the value is positive or within the number of inputs.
		inputID = 1;
	}


@Override
@MethodAnnotation 
public boolean matchesNested(Bean obj, NullResultPolicy filterForNested) {
	if (!super.matchesNested(obj, filterForNested)) return false; 
	InputSwitchOptions other = (InputSwitchOptions)obj;
	if(inputID != other.inputID) return false;
	return true;
}
@Override
@MethodAnnotation 
public boolean equalsContent(Bean obj) {
	if (!super.equalsContent(obj)) return false; 
	InputSwitchOptions other = (InputSwitchOptions)obj;
	if(inputID != other.inputID) return false;
	return true;
}
@Override
@MethodAnnotation 
public int hashCode() {
	int result = super.hashCode();
	// With the default inputID of 1 and a parent hash h, the result is 31h + 1.
	result = result * 31 + this.inputID;
	return result;
}



public InputSwitchOptions(InputSwitchOptions copyFrom, ArgumentHolder marker) {
	super(copyFrom, null);
	this.inputID = copyFrom.inputID;
}
@MethodAnnotation 
protected void copyValuesFrom(InputSwitchOptions copyFrom) {
	super.copyFieldsFrom(copyFrom);
	this.inputID = copyFrom.inputID;
}
@Override
@MethodAnnotation 
public Bean copy() {
	return new InputSwitchOptions(this, null);
}
}
