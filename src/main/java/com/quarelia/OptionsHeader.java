/*
 * Single-field bean carrying a description, with value equality, hashing and copying over that one
 * string. Its annotations give it a type name and set serialization to Visibility.EXCLUDE.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;

@TypeInfo("iorOptionsHeader")
@BeanOptions(serialization = Visibility.EXCLUDE)
public  class OptionsHeader extends Bean<OptionsHeader> {
	public String description;

	public OptionsHeader() {
	}

	/**
	 * Both overloads compare description null-safely. filterForNested has nothing to filter here.
	 */
	@Override
	@MethodAnnotation
	public boolean isEqualTo( final Bean obj, final NullResultPolicy filterForNested) {
		final OptionsHeader other = (OptionsHeader) obj;
		if (this.description != other.description && (this.description == null || other.description == null || !this.description.equals( other.description))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo( final Bean obj) {
		final OptionsHeader other = (OptionsHeader) obj;
		if (this.description != other.description && (this.description == null || other.description == null || !this.description.equals( other.description))) {
			return false;
		}
		return true;
	}

	/**
	 * Yields 31 for a null description and otherwise 31 plus the string's hash; for example, "a"
	 * gives 31 + 97 = 128.
	 */
	@Override
	@MethodAnnotation
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((this.description == null) ? 0 : this.description.hashCode());
		return result;
	}

	/**
	 * Shares the string reference with the source. marker is not read.
	 */
	public OptionsHeader( final OptionsHeader copyFrom, final ArgumentHolder marker) {
		this.description = copyFrom.description;
	}

	@MethodAnnotation
	protected void copyValuesFrom( final OptionsHeader copyFrom) {
		this.description = copyFrom.description;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new OptionsHeader( this, null);
	}

}
