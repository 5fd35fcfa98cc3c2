/*
 * Groups provider-specific options, with one slot, google, holding a GoogleOptions. Equality,
 * hashing and copying pass through to that nested object. A copy is deep, down through
 * GoogleOptions to its ThinkingConfig.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;

@SuppressWarnings("unchecked")
public class ProviderOptions extends com.quarelia.bean.restapi.AbstractEmptyBean {

	public com.quarelia.GoogleOptions google;

	public ProviderOptions() {
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean equalsNested(Bean obj, com.quarelia.bean.NullResultPolicy nullResultPolicy) {
		ProviderOptions other = (ProviderOptions)obj;
		// A null google on exactly one side makes the objects differ. Both null counts as equal.
		if (this.google != other.google && (this.google == null || other.google == null || !com.quarelia.bean.BeanUtils3.nestedEquals(this.google, other.google, nullResultPolicy))) {
			return false;
		}
		return true;
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean equalsContent(Bean obj) {
		ProviderOptions other = (ProviderOptions)obj;
		if (this.google != other.google && (this.google == null || other.google == null || !this.google.equalsContent(other.google))) {
			return false;
		}
		return true;
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public int hashCode() {
		int result = 1;
		result = result * 31 + (google == null ? 0 : google.hashCode());
		return result;
	}

	public ProviderOptions(final ProviderOptions orig, ArgumentHolder marker) {
		super(orig, null);
		// A new GoogleOptions is built, which in turn copies its ThinkingConfig, so no nested
		// object is shared with orig.
		this.google = (orig.google == null ? null : new com.quarelia.GoogleOptions(orig.google, null));		
	}
	
	@com.quarelia.bean.MethodAnnotation
	protected void copyFields(final ProviderOptions orig) {
		super.copyFields(orig);		
		this.google = (orig.google == null ? null : new com.quarelia.GoogleOptions(orig.google, null));		
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public Bean copyBean() {
		return new ProviderOptions(this, null);
	}
	
}
