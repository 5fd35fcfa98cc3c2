/*
 * Holds a username and password as a bean with annotated labels, comparing both strings
 * null-safely, hashing them with multiplier 31 and copying them by reference, which is enough
 * since strings are immutable.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldFilter;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.FieldTagOne;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(group="DataManagerApi", value="SizmekConnectionOptions") 
public class SizmekConnectionOptions
		extends ReflectiveBean {
	
	@ColumnSpec(label="Username")
	public String username;

	/**
	 * Typed as PASSWORD and tagged with FieldTagOne, unlike username.
	 */
	@ColumnSpec(label="Password", type=FieldType2.PASSWORD)
	@FieldTagOne
	public String password;
	
	public SizmekConnectionOptions() {
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj, FieldFilter filterForNested) {
		SizmekConnectionOptions other = (SizmekConnectionOptions) obj;
		// Same reference or both null passes, a single null fails, otherwise String.equals
		// decides; an obj of another type throws ClassCastException at the cast.
		if (username != other.username && (username == null || other.username == null || !username.equals(other.username))) {
			return false;
		}
		if (password != other.password && (password == null || other.password == null || !password.equals(other.password))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj) {
		SizmekConnectionOptions other = (SizmekConnectionOptions) obj;
		if (username != other.username && (username == null || other.username == null || !username.equals(other.username))) {
			return false;
		}
		if (password != other.password && (password == null || other.password == null || !password.equals(other.password))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// Two null fields give 31 * 31 = 961.
		return (1 * 31 + (username == null ? 0 : username.hashCode())) * 31
				+ (password == null ? 0 : password.hashCode());
	}

	// Copy constructor; the marker argument only selects this overload
	public SizmekConnectionOptions(SizmekConnectionOptions copyFrom, CopyMarker marker) {
		username = copyFrom.username;
		password = copyFrom.password;
	}

	@MethodAnnotation
	protected void copyFieldsFrom(SizmekConnectionOptions copyFrom) {
		// Overwrites both fields on an existing instance, nulls included.
		username = copyFrom.username;
		password = copyFrom.password;
	}

	@Override
	@MethodAnnotation
	public Bean deepCopy() {
		// Delegates to the copy constructor with a null marker, which it never reads.
		return new SizmekConnectionOptions(this, null);
	}
	
}
