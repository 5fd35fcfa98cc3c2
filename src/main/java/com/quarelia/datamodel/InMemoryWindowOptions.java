/*
 * Holds two integer settings, a delay in seconds during which records accrue and a window size,
 * with defaults of 2 and 5,000. It compares, hashes and copies them after the parent's state.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;

@TypeInfo(group = "DataManagerApi", value="InMemoryWindowOptions")
public class InMemoryWindowOptions extends BlockOptions {
	
	@ColumnSpec(
		label = "Delay (seconds)", 
		description = "Period for which records can accrue before being made available downstream.")
	public int delaySeconds;
	
	@ColumnSpec(
		label = "Window size")
	public int windowSize;

	public InMemoryWindowOptions() {
		delaySeconds = 2;
		windowSize = 5_000;
	}
	
@Override
@MethodAnnotation 
public boolean matchesNested(Bean obj, NullResultPolicy filterForNested) {
	if (!super.matchesNested(obj, filterForNested)) return false; 
	InMemoryWindowOptions other = (InMemoryWindowOptions)obj;
	// Both integers compare by value, and no range is enforced here, so zero or negative values
	// are kept as given.
	if(delaySeconds != other.delaySeconds) return false;
	if(windowSize != other.windowSize) return false;
	return true;
}
@Override
@MethodAnnotation 
public boolean equalsContent(Bean obj) {
	if (!super.equalsContent(obj)) return false; 
	InMemoryWindowOptions other = (InMemoryWindowOptions)obj;
	if(delaySeconds != other.delaySeconds) return false;
	if(windowSize != other.windowSize) return false;
	return true;
}
@Override
@MethodAnnotation 
public int hashCode() {
	int result = super.hashCode();
	// Folds both values into the parent hash h. With the defaults the result is (31h + 2) * 31 +
	// 5000 = 961h + 5062, and int overflow wraps silently.
	result = result * 31 + delaySeconds;
	result = result * 31 + windowSize;
	return result;
}



public InMemoryWindowOptions(InMemoryWindowOptions copyFrom, ArgumentHolder marker) {
	// The parent copy constructor runs first with a null marker, then the two primitives are
	// copied by value.
	super(copyFrom, null);
	this.delaySeconds = copyFrom.delaySeconds;
	this.windowSize = copyFrom.windowSize;
}
@MethodAnnotation 
protected void copyValuesFrom(InMemoryWindowOptions copyFrom) {
	super.copyFieldsFrom(copyFrom);
	this.delaySeconds = copyFrom.delaySeconds;
	this.windowSize = copyFrom.windowSize;
}
@Override
@MethodAnnotation 
public Bean copy() {
	return new InMemoryWindowOptions(this, null);
}
}
