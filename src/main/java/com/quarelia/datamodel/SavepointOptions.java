/*
 * Holds a single RetentionMode choice for a block, defaulting to PERSISTENT, and compares, hashes
 * and copies it after the parent's state.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.WidgetType;

@TypeInfo(group = "DataManagerApi", value="SavepointOptions")
public class SavepointOptions extends BlockOptions {
	
	@ColumnSpec(
		label = "Retention", 
		description = "Configure how data passing through this block should be retained during and/or after workflow execution.",
		widget = WidgetType.INLINED,
		cardinality = Cardinality.THREE)
	public RetentionMode retention;
	
	public SavepointOptions() {
		retention = RetentionMode.PERSISTENT;
	}
	
@Override
@MethodAnnotation 
public boolean matchesNested(Bean obj, NullResultPolicy filterForNested) {
	if (!super.matchesNested(obj, filterForNested)) return false; 
	SavepointOptions other = (SavepointOptions)obj;
	// Enum constants are singletons, so comparing references compares values, and two null values
	// match.
	if(retention != other.retention) return false;
	return true;
}
@Override
@MethodAnnotation 
public boolean equalsContent(Bean obj) {
	if (!super.equalsContent(obj)) return false; 
	SavepointOptions other = (SavepointOptions)obj;
	if(retention != other.retention) return false;
	return true;
}
@Override
@MethodAnnotation 
public int hashCode() {
	int result = super.hashCode();
	// The ordinal is used instead of the enum's own hashCode, which is identity-based and can
	// differ between runs. Null maps to 0, the same value as the first declared constant.
	result = result * 31 + ((this.retention == null) ? 0 : this.retention.ordinal());
	return result;
}



public SavepointOptions(SavepointOptions copyFrom, ArgumentHolder marker) {
	super(copyFrom, null);
	// Sharing the enum reference is enough, since enum constants are single shared instances.
	this.retention = copyFrom.retention;
}
@MethodAnnotation 
protected void copyValuesFrom(SavepointOptions copyFrom) {
	super.copyFieldsFrom(copyFrom);
	this.retention = copyFrom.retention;
}
@Override
@MethodAnnotation 
public Bean copy() {
	return new SavepointOptions(this, null);
}
}
