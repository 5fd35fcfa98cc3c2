/*
 * Holds a name and a value string, with field-by-field equality, hashing and copying. Both
 * equality methods run the same two string checks, since neither field is a nested bean or a list.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.AbstractEmptyBean;

/**
 * A generic name/value pair.
 */
@BeanOptions(naming = Visibility.INCLUDE, deserialization = Visibility.EXCLUDE, serialization = Visibility.EXCLUDE)
public class NameValuePair2 extends AbstractEmptyBean {
	

	/**
	 * The name.
	 */
	public String name;
	
	/**
	 * The value.
	 */
	public String value;
	
	
	public NameValuePair2() {
	}
	
	
	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj, NullResultPolicy filterForNested) {
		NameValuePair2 other = (NameValuePair2)obj;
		// Each string matches when both references are identical, both are null, or both are
		// non-null and equal; a null on one side against any set string is a mismatch.
		if(this.name != other.name && (this.name == null || other.name == null || !this.name.equals(other.name)))
			return false;
		if(this.value != other.value && (this.value == null || other.value == null || !this.value.equals(other.value)))
			return false;
		return true;
	}
	
	@Override
	@MethodAnnotation
	public boolean isEqualToUnfiltered(Bean obj) {
		NameValuePair2 other = (NameValuePair2)obj;
		if(this.name != other.name && (this.name == null || other.name == null || !this.name.equals(other.name)))
			return false;
		if(this.value != other.value && (this.value == null || other.value == null || !this.value.equals(other.value)))
			return false;
		return true;
	}
	
	@Override
	@MethodAnnotation
	public int hashCode() {
		// Example: name "a" (hash 97) and value null give (31 + 97) * 31 + 0 = 3968.
		int hash = 1;
		hash = hash * 31 + (this.name == null ? 0 : this.name.hashCode());
		hash = hash * 31 + (this.value == null ? 0 : this.value.hashCode());
		return hash;
	}
	
	/**
	 * Both strings are immutable, so sharing them with the source is enough; changing either
	 * object afterwards can only reassign its own fields.
	 */
	public NameValuePair2(NameValuePair2 copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		this.name = copyFrom.name;
		this.value = copyFrom.value;
	}
	
	/**
	 * Overwrites both strings after super.assignFrom, so a null in the source clears the matching
	 * field here.
	 */
	@MethodAnnotation
	protected void copyFieldsFrom(NameValuePair2 copyFrom) {
		super.assignFrom(copyFrom);
		this.name = copyFrom.name;
		this.value = copyFrom.value;
	}
	
	@Override
	@MethodAnnotation
	public Bean copy() {
		return new NameValuePair2(this, null);
	}
	
}
