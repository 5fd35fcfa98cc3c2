/*
 * Holds the arguments for a value-listing call: the field to read and an optional substring
 * filter, with LIST_VALUES_FUNCTION holding the call's name. Instances are compared field by field
 * with String.equals and hashed from the same two fields. Duplication goes through the copy
 * constructor, which copy() calls and copyFieldsFrom mirrors on an existing instance.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.AbstractEmptyBean;
import com.quarelia.bean.restapi.ApiNameAnnotation;

@BeanOptions(naming = Visibility.INCLUDE, deserialization = Visibility.EXCLUDE, serialization = Visibility.EXCLUDE, exposure = Visibility.EXCLUDE)
@ApiNameAnnotation("Parameters to the list_values function. Describes how to retrieve values for a field, limited to the top 100, optionally filtered by substring.")
public class ListValuesParams extends AbstractEmptyBean {

	/**
	 * Shared constant for the function name these parameters belong to, so the literal is written
	 * in one place.
	 */
	public static final String LIST_VALUES_FUNCTION = "list_values";


	@FieldFlag
	@FieldTagThree
	@ApiNameAnnotation("The name of the field to list values from.")
	public String fieldName;

	@ApiNameAnnotation("Optional search substring. Only values containing this substring are retrieved. Relevant only for text fields. This argument is is case-insensitive; returns exact-cased values you should then use in filters. Use null for all.")
	public String like;

	public ListValuesParams() {}


	public ListValuesParams(ListValuesParams copySourceArg,
								   ArgumentHolder myImplParam) {
		// Both fields are immutable Strings, so sharing the references is enough to make the copy
		// independent of later changes to the source.
		super(copySourceArg, null);
		this.fieldName = copySourceArg.fieldName;
		this.like = copySourceArg.like;
	}
	@MethodAnnotation
	protected void copyFieldsFrom(ListValuesParams copySourceArg){
		super.assignFrom(copySourceArg);
		this.fieldName = copySourceArg.fieldName;
		this.like = copySourceArg.like;
	}
	@Override
	@MethodAnnotation
	public Bean copy(){
		return new ListValuesParams(this, null);
	}
	@Override
	@MethodAnnotation
	public boolean equalsWithNested(Bean copySource,
									NullResultPolicy nullResultPolicy) {
		// nullResultPolicy plays no part here because neither field is a nested bean, so this
		// method gives the same answers as equalsValue.
		final ListValuesParams other = (ListValuesParams) copySource;
		// A null fieldName matches only another null fieldName; otherwise String.equals decides,
		// so the comparison is case-sensitive.
		if (this.fieldName != other.fieldName && (this.fieldName == null || other.fieldName == null || !this.fieldName.equals(other.fieldName))) {
			return false;
		}
		if (this.like != other.like && (this.like == null || other.like == null || !this.like.equals(other.like))) {
			return false;
		}
		return true;
	}
	@Override
	@MethodAnnotation
	public boolean equalsValue(Bean copySource) {
		final ListValuesParams other = (ListValuesParams) copySource;
		if (this.fieldName != other.fieldName && (this.fieldName == null || other.fieldName == null || !this.fieldName.equals(other.fieldName))) {
			return false;
		}
		if (this.like != other.like && (this.like == null || other.like == null || !this.like.equals(other.like))) {
			return false;
		}
		return true;
	}
	@Override
	@MethodAnnotation
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Example: with fieldName and like both null, the steps give 31, then 31 * 31 + 0 = 961. A
		// non-null like changes only the second step.
		result = prime + ((this.fieldName == null) ? 0 : this.fieldName.hashCode());
		result = prime * result + ((this.like == null) ? 0 : this.like.hashCode());
		return result;
	}



}
