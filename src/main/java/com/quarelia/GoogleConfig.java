/*
 * Wraps one nested ThoughtSignature in the field google, with equality, hashing and copying that
 * defer to that nested object.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.restapi.AbstractEmptyBean;

public class GoogleConfig extends AbstractEmptyBean {
	

	public ThoughtSignature google;
	
	
	public GoogleConfig() {
	}
	
	
	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj, NullResultPolicy filterForNested) {
		GoogleConfig other = (GoogleConfig)obj;
		// With a filter, the nested value goes through BeanUtils3.beansEqual, while the unfiltered
		// method calls its own isEqualToUnfiltered; the same instance or both null count as equal.
		if(this.google != other.google && (this.google == null || other.google == null || !BeanUtils3.beansEqual(this.google, other.google, filterForNested)))
			return false;
		return true;
	}
	
	@Override
	@MethodAnnotation
	public boolean isEqualToUnfiltered(Bean obj) {
		GoogleConfig other = (GoogleConfig)obj;
		if(this.google != other.google && (this.google == null || other.google == null || !this.google.isEqualToUnfiltered(other.google)))
			return false;
		return true;
	}
	
	@Override
	@MethodAnnotation
	public int hashCode() {
		int hash = 1;
		// An unset google gives 1 * 31 + 0 = 31.
		hash = hash * 31 + (this.google == null ? 0 : this.google.hashCode());
		return hash;
	}
	
	public GoogleConfig(GoogleConfig copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		// Builds a new ThoughtSignature from the source's one rather than holding the same
		// instance, and keeps null as null.
		this.google = copyFrom.google == null ? null : new ThoughtSignature(copyFrom.google, null);
	}
	
	@MethodAnnotation
	protected void copyFieldsFrom(GoogleConfig copyFrom) {
		super.assignFrom(copyFrom);
		this.google = copyFrom.google == null ? null : new ThoughtSignature(copyFrom.google, null);
	}
	
	@Override
	@MethodAnnotation
	public Bean copy() {
		return new GoogleConfig(this, null);
	}
	
}
