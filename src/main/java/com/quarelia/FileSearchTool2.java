/*
 * A bean whose only state is a type tag, set to ItemType.FILE_SEARCH by the no-arg constructor;
 * equality, hash and copying all reduce to that one enum value. The two matches overloads give the
 * same answer because no field needs the NullResultPolicy.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.Enumerated;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.restapi.AbstractEmptyBean;

public class FileSearchTool2 extends AbstractEmptyBean {
	@Enumerated
	@FieldTagThree
	public ItemType type;

	public FileSearchTool2() {
		type = ItemType.FILE_SEARCH;
	}
	


@Override
@MethodAnnotation
public boolean matches(final Bean obj, final NullResultPolicy filterForNested) { // equalsNested
	final FileSearchTool2 src = (FileSearchTool2) obj;
	
	if (!(this.type == src.type)) return false;
	
	return true;
}

@Override
@MethodAnnotation
public boolean matches(final Bean obj) { // equalsContent
	final FileSearchTool2 src = (FileSearchTool2) obj;
	
	if (!(this.type == src.type)) return false;
	
	return true;
}

@Override
@MethodAnnotation
public int hashCode() {
	final int prime = 31;
	int result = 1;
	
	// The hash is 31 plus the ordinal, so an ordinal of 2 gives 33 and a null type gives 31.
	result = prime * result + ((this.type == null) ? 0 : this.type.ordinal());
	
	return result;
}

public FileSearchTool2(final FileSearchTool2 src, final ArgumentHolder holder) {
	// The copy keeps the same enum constant, and copyFieldsFrom does the same on an existing
	// instance.
	super(src, null);
	this.type = src.type;
}

@MethodAnnotation
protected void copyFieldsFrom(final FileSearchTool2 src) {
	super.copyFieldsFrom(src);
	
	this.type = src.type;
}

@Override
@MethodAnnotation
public Bean copy() {
	return new FileSearchTool2(this, null);
}

}
