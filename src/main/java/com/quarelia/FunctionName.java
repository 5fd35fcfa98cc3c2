/*
 * Holds a single name string and defines equality, hashing and copying over that field alone; both
 * equality methods give the same answer because a String has nothing nested to compare.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.restapi.AbstractEmptyBean;

@SuppressWarnings("all")
public class FunctionName extends AbstractEmptyBean  {
		
	@FieldTagThree
	public String name;
	
	public FunctionName() {
	}


@MethodAnnotation
@Override
public boolean equalsNested(Bean obj, NullResultPolicy filterForNested) {
    final FunctionName other=(FunctionName)obj;
    // The same reference or both null passes, exactly one null fails, and otherwise String.equals
    // decides; obj must be a FunctionName or the cast throws ClassCastException.
    if (this.name!=other.name && (this.name==null || other.name==null || !this.name.equals(other.name))) return false;
    return true;
}

@MethodAnnotation
@Override
public boolean equalsContent(Bean obj) {
    final FunctionName other=(FunctionName)obj;
    if (this.name!=other.name && (this.name==null || other.name==null || !this.name.equals(other.name))) return false;
    return true;
}

@MethodAnnotation
@Override
public int hashCode() {
    int result=1;
    // For name "ab" the hash is 31*1 + "ab".hashCode() = 31 + 3105 = 3136; a null name gives 31.
    result=31*result+(name==null?0:name.hashCode());
    return result;
}

public FunctionName(FunctionName copyFrom,ArgumentHolder marker) {
    super(copyFrom,null);
    this.name=copyFrom.name;
}

@MethodAnnotation
protected void copyFields(FunctionName copyFrom) {
    super.assignFrom(copyFrom);
    this.name=copyFrom.name;
}

@MethodAnnotation
@Override
public Bean copy() {
    return new FunctionName(this,null);
}

}
