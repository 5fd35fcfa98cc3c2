/*
 * Wraps a single LabelBindingOptions binding and provides equality, hashing and copying that
 * delegate to that binding. When the source binding is non-null, copies build a new
 * LabelBindingOptions through its copy constructor instead of reusing the source's instance.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(group = "CustomViewInternalApi" , value = "LabelItem")
public class LabelItem extends ReflectiveBean {

	public LabelBindingOptions binding;

	public LabelItem() {
	}

	@Override
	@MethodAnnotation
	public boolean isEqualToNested(Bean obj, NullResultPolicy filterForNested) {
		LabelItem other = (LabelItem) obj;
		// The nested comparison goes through BeanUtils3 with the caller's null policy, while
		// isEqualTo below calls the binding's own isEqualTo. Both treat one null and one non-null
		// binding as unequal.
		if (this.binding != other.binding && (this.binding == null || other.binding == null || !BeanUtils3.equalsNested(this.binding, other.binding ,filterForNested)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj) {
		LabelItem other = (LabelItem) obj;
	if (this.binding != other.binding && (this.binding == null || other.binding == null || !this.binding.isEqualTo(other.binding)))
			return false;
	return true;
}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// With a null binding the hash is 1*31+0 = 31; otherwise it depends entirely on the
		// binding's hashCode.
		int hash = 1;
	hash = hash * 31 + (this.binding == null ? 0 : this.binding.hashCode());
return hash;
	}

	public LabelItem(LabelItem copyFrom, ArgumentHolder marker) {
		this.binding = copyFrom.binding == null ? null : new LabelBindingOptions(copyFrom.binding, null);
	}

	@MethodAnnotation
	protected void copyFieldsFrom(LabelItem copyFrom) {
		this.binding = copyFrom.binding == null ? null : new LabelBindingOptions(copyFrom.binding, null);
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new LabelItem(this, null);
	}
}
