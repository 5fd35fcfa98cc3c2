/*
 * Holds a dashboard filter made of one text field name and a list of the values it must match
 * exactly. It follows the same bean pattern as the widget class: both equality methods defer to
 * StatusBean and then compare the field and the list, hashCode folds both with 31, and copying
 * duplicates the list through ListCopier.
 */
package com.quarelia;

import java.util.ArrayList;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.Bean;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.restapi.StatusBean;
import com.quarelia.bean.restapi.ApiNameAnnotation;

@ApiNameAnnotation("A multi-value filter for dashboard to filter on, for text fields only")
public class MultiValueFilter extends StatusBean {

	@ApiNameAnnotation("The text field that the filter acts upon")
	@FieldFlag @FieldTagThree
	public String field;

	/**
	 * A null list and an empty list are distinct, since equality treats exactly one null as
	 * unequal and hashing gives null 0.
	 */
	@FieldTagThree
	@ApiNameAnnotation("The required values for this filter. This is an array of one or more text values, where each value defines a data value you want to include. This is an EXACT match; will NOT find partial matches such as contains or substring.")
	public ArrayList<String> values;

	@Override
	@MethodAnnotation
	public boolean equalsNested(Bean obj, NullResultPolicy filterForNested) {
		if(! super.equalsNested(obj, filterForNested)) return false;
		final MultiValueFilter other = (MultiValueFilter) obj;
		if(this.field != other.field && (this.field == null || other.field == null || ! this.field.equals(other.field))) return false;
		// The list must match in concrete class as well as in contents.
		if(this.values != other.values && (this.values == null || other.values == null || this.values.getClass() != other.values.getClass() || ! BeanUtils3.equalsList(this.values, other.values, filterForNested))) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsBean(Bean obj) {
		if(! super.equalsBean(obj)) return false;
		final MultiValueFilter other = (MultiValueFilter) obj;
		if(this.field != other.field && (this.field == null || other.field == null || ! this.field.equals(other.field))) return false;
		if(this.values != other.values && (this.values == null || other.values == null || this.values.getClass() != other.values.getClass() || ! BeanUtils3.equalsList(this.values, other.values))) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// For example, with a superclass hash of 1 and both fields null, the result is 31 and then
		// 961.
		int result = super.hashCode();
		result = 31*result + (field==null ? 0 : field.hashCode());
		result = 31*result + (values==null ? 0 : values.hashCode());
		return result;
	}

	public MultiValueFilter() {
	}

	@MethodAnnotation
	protected void copyFieldsFrom(final MultiValueFilter copyFrom) {
		super.copyFrom(copyFrom);
		this.field = copyFrom.field;
		// The list goes through ListCopier.copyList, so the copy does not share the source's list.
		this.values = copyFrom.values==null ? null : ListCopier.copyList(copyFrom.values);
	}

	public MultiValueFilter(final MultiValueFilter copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		this.field = copyFrom.field;
		this.values = copyFrom.values==null ? null : ListCopier.copyList(copyFrom.values);
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new MultiValueFilter(this, null);
	}

}
