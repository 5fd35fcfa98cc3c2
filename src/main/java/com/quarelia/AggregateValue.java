/*
 * Holds a field name and an aggregation function as a bean value, with content equality, a hash
 * code that agrees with it, and copying through a copy constructor or copyFields.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.restapi.AbstractEmptyBean;

/**
 * One value of a KPI block: the field to roll up and the function applied across all rows.
 */
@SuppressWarnings("all")
public class AggregateValue extends AbstractEmptyBean  {

	public String field;

	public AggregateFunction function;

	public AggregateValue() {
	}

@MethodAnnotation
@Override
public boolean equalsNested(Bean obj, NullResultPolicy filterForNested) {
    // Nested comparison ignores the policy and compares content only.
    return equalsContent(obj);
}

@MethodAnnotation
@Override
public boolean equalsContent(Bean obj) {
    final AggregateValue other=(AggregateValue)obj;
    // Identical references, two nulls included, match; otherwise both must be non-null and equal.
    if (this.field!=other.field && (this.field==null || other.field==null || !this.field.equals(other.field))) return false;
    if (this.function!=other.function) return false;
    return true;
}

@MethodAnnotation
@Override
public int hashCode() {
    int result=1;
    result=31*result+(field==null?0:field.hashCode());
    // Hashes the function by ordinal, so reordering the enum constants changes hash values.
    result=31*result+(function==null?0:function.ordinal());
    return result;
}

/**
 * The marker is ignored; the superclass always receives null.
 */
public AggregateValue(AggregateValue copyFrom,ArgumentHolder marker) {
    super(copyFrom,null);
    this.field=copyFrom.field;
    this.function=copyFrom.function;
}

@MethodAnnotation
protected void copyFields(AggregateValue copyFrom) {
    super.assignFrom(copyFrom);
    this.field=copyFrom.field;
    this.function=copyFrom.function;
}

@MethodAnnotation
@Override
public Bean copy() {
    return new AggregateValue(this,null);
}

}
