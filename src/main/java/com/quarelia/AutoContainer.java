/*
 * Holds a type tag and an optional list of file id strings, and gives the bean framework
 * field-by-field equality, a hash and a copy. The no-arg constructor sets the tag to
 * ItemType.AUTO. Both matches overloads compare type by identity. For file_ids they check null and
 * reference first, then require the same runtime list class, then call BeanUtils3.getField; the
 * nested overload also passes its NullResultPolicy on. The copy constructor, copyFieldsFrom and
 * copy all route file_ids through ListCopier.copyList.
 */
package com.quarelia;

import java.util.ArrayList;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.Enumerated;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.restapi.AbstractEmptyBean;

public class AutoContainer extends AbstractEmptyBean {
	@FieldTagThree
	@Enumerated
	public ItemType type;
	public ArrayList<String> file_ids;
	
	public AutoContainer() {
		type = ItemType.AUTO;
	}
	


@Override
@MethodAnnotation
public boolean matches(final Bean obj, final NullResultPolicy filterForNested) { // equalsNested
	// obj must be a non-null AutoContainer: another type fails the cast, and null fails at the
	// first field read.
	final AutoContainer src = (AutoContainer) obj;
	
	if (!(this.type == src.type)) return false;
	
	if (!((this.file_ids == src.file_ids) || (this.file_ids != null && src.file_ids != null && this.file_ids.getClass() == src.file_ids.getClass() && com.quarelia.bean.BeanUtils3.getField(this.file_ids, src.file_ids, filterForNested)))) return false;
	
	return true;
}

@Override
@MethodAnnotation
public boolean matches(final Bean obj) { // equalsContent
	final AutoContainer src = (AutoContainer) obj;
	
	if (!(this.type == src.type)) return false;
	
	if (!((this.file_ids == src.file_ids) || (this.file_ids != null && src.file_ids != null && this.file_ids.getClass() == src.file_ids.getClass() && com.quarelia.bean.BeanUtils3.getField(this.file_ids, src.file_ids)))) return false;
	
	return true;
}

@Override
@MethodAnnotation
public int hashCode() {
	final int prime = 31;
	int result = 1;
	
	// Enum fields hash by ordinal; with both fields null the result is 31 * (31 * 1 + 0) + 0 =
	// 961.
	result = prime * result + ((this.type == null) ? 0 : this.type.ordinal());
	
	result = prime * result + ((this.file_ids == null) ? 0 : this.file_ids.hashCode());
	
	return result;
}

public AutoContainer(final AutoContainer src, final ArgumentHolder holder) {
	super(src, null);
	this.type = src.type;
	this.file_ids = (src.file_ids == null) ? null : ListCopier.copyList(src.file_ids);
}

@MethodAnnotation
protected void copyFieldsFrom(final AutoContainer src) {
	super.assignFrom(src);
	
	this.type = src.type;
	
	this.file_ids = (src.file_ids == null) ? null : ListCopier.copyList(src.file_ids);
}

@Override
@MethodAnnotation
public Bean copy() {
	return new AutoContainer(this, null);
}

}
