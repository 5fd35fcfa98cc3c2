/*
 * Holds one optional ThinkingConfig under thinking_config. Equality, hashing and copying all
 * delegate to that nested object, so two instances with null configs are equal and hash to 31.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;

@SuppressWarnings("unchecked")
public class GoogleOptions extends com.quarelia.bean.restapi.AbstractEmptyBean {

	public com.quarelia.ThinkingConfig thinking_config;

	public GoogleOptions() {
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean equalsNested(Bean obj, com.quarelia.bean.NullResultPolicy nullResultPolicy) {
		GoogleOptions other = (GoogleOptions)obj;
		// Both null, or the same reference, passes. One null fails; otherwise the result of
		// nestedEquals under the given policy decides.
		if (this.thinking_config != other.thinking_config && (this.thinking_config == null || other.thinking_config == null || !com.quarelia.bean.BeanUtils3.nestedEquals(this.thinking_config, other.thinking_config, nullResultPolicy))) {
			return false;
		}
		return true;
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean equalsContent(Bean obj) {
		GoogleOptions other = (GoogleOptions)obj;
		if (this.thinking_config != other.thinking_config && (this.thinking_config == null || other.thinking_config == null || !this.thinking_config.equalsContent(other.thinking_config))) {
			return false;
		}
		return true;
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public int hashCode() {
		int result = 1;
		// With a null config the hash is 1 * 31 + 0 = 31.
		result = result * 31 + (thinking_config == null ? 0 : thinking_config.hashCode());
		return result;
	}

	public GoogleOptions(final GoogleOptions orig, ArgumentHolder marker) {
		super(orig, null);
		// The config is deep-copied through its copying constructor, so changes to the copy do not
		// reach orig.
		this.thinking_config = (orig.thinking_config == null ? null : new com.quarelia.ThinkingConfig(orig.thinking_config, null));		
	}
	
	@com.quarelia.bean.MethodAnnotation
	protected void copyFields(final GoogleOptions orig) {
		super.copyFields(orig);		
		this.thinking_config = (orig.thinking_config == null ? null : new com.quarelia.ThinkingConfig(orig.thinking_config, null));		
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public Bean copyBean() {
		return new GoogleOptions(this, null);
	}
	
}
