/*
 * Holds one selection criterion that pairs a field name with a value, declared as String, Number
 * or Date, and gives it value equality, hashing and copying. The two equality methods use the same
 * null rules and differ only in which BeanUtils3 comparison they run on the value. The copy
 * constructor, copyFieldsFrom and copy all assign the fields the same way.
 */
package com.quarelia;

import java.util.Date;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestFieldOptions;

@TypeInfo(group = "CustomViewInternalApi" , value = "GeoFileFeatureSelectionCriterion")
public class GeoFileFeatureSelectionCriterion extends ReflectiveBean {

	@FieldTagThree
	public String field;

	@RestFieldOptions({String.class,Number.class,Date.class})
	public Object value;

	public GeoFileFeatureSelectionCriterion() {
	}

	@Override
	@MethodAnnotation
	public boolean isEqualToNested(Bean obj, NullResultPolicy filterForNested) {
		// obj must be a GeoFileFeatureSelectionCriterion; any other Bean makes this cast throw
		// ClassCastException.
		GeoFileFeatureSelectionCriterion other = (GeoFileFeatureSelectionCriterion) obj;
		// Two strings match when they are the same reference, or when both are non-null and equal.
		// One null and one non-null string are unequal: null against "a" returns false, while null
		// against null passes.
		if (this.field != other.field && (this.field == null || other.field == null || !this.field.equals(other.field)))
			return false;
		// Values of different runtime classes never match. An Integer 5 and a Long 5 are unequal
		// before the nested comparison runs, and that comparison receives the caller's null
		// policy.
		if (this.value != other.value && (this.value == null || other.value == null || this.value.getClass() != other.value.getClass() || !BeanUtils3.equalsNested(this.value, other.value ,filterForNested)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj) {
		GeoFileFeatureSelectionCriterion other = (GeoFileFeatureSelectionCriterion) obj;
		if (this.field != other.field && (this.field == null || other.field == null || !this.field.equals(other.field)))
			return false;
		if (this.value != other.value && (this.value == null || other.value == null || this.value.getClass() != other.value.getClass() || !BeanUtils3.equalsValue(this.value, other.value)))
			return false;
	return true;
}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// Fields are combined with multiplier 31 and each null field adds 0. With both fields null
		// the hash is (1*31+0)*31+0 = 961.
		int hash = 1;
	hash = hash * 31 + (this.field == null ? 0 : this.field.hashCode());
hash = hash * 31 + (this.value == null ? 0 : this.value.hashCode());
return hash;
	}

	/**
	 * The marker parameter is not read here; copy() passes null for it. The field string is
	 * assigned directly, and a non-null value goes through ListCopier.copyValue typed as Object.
	 */
	public GeoFileFeatureSelectionCriterion(GeoFileFeatureSelectionCriterion copyFrom, ArgumentHolder marker) {
		this.field = copyFrom.field;
		this.value = copyFrom.value == null ? null : ListCopier.copyValue(Object.class, copyFrom.value);
	}

	@MethodAnnotation
	protected void copyFieldsFrom(GeoFileFeatureSelectionCriterion copyFrom) {
		this.field = copyFrom.field;
		this.value = copyFrom.value == null ? null : ListCopier.copyValue(Object.class, copyFrom.value);
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new GeoFileFeatureSelectionCriterion(this, null);
	}
}
