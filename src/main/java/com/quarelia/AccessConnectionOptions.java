/*
 * Describes where a database source lives through one location field, which defaults to a file
 * location and, per its REST options, may also be a URL location. Equality, hashing and copying
 * each defer first to the inherited vendor options and then handle the location. Two instances
 * therefore match only when their inherited state matches and their locations are the same object,
 * both null, or of the same runtime class and equal.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.RestFieldOptions;

/**
 * Connection options for Microsoft Access source files
 */
@TypeInfo(group="CommonApi", value="AccessConnectionOptions", description="Microsoft Access", enabled=false)
public class AccessConnectionOptions extends DatabaseVendorConnectionOptions {
	
	/**
	 * Location of the Microsoft Access database, either a file or a URL.
	 */
	@RestFieldOptions({FileLocationOptions.class, UrlLocationOptions.class})
	@ColumnSpec(label="Location", fileBrowse=true, extensions={"accdb", "accde", "mdb", "mde"})
	public FileLocationOptions2 locationOptions;
	
	/**
	 * Returns the shared LocationDescriptor instance as the vendor type, the same object for every
	 * instance.
	 */
	@Override
	public DatabaseType getVendorType() {
		return LocationDescriptor.INSTANCE;
	}
	
	/**
	 * Sets a new default instance
	 */
	public AccessConnectionOptions() {
		super();
		locationOptions = new FileLocationOptions();
	}

	@Override
	@MethodAnnotation
	public boolean equalsFiltered(Bean obj, NullResultPolicy filterForNested) {
		// The parent check runs first; the cast below assumes obj is an AccessConnectionOptions
		// and throws ClassCastException otherwise.
		if (super.equalsFiltered(obj, filterForNested) == false)
			return false;
		AccessConnectionOptions other = (AccessConnectionOptions)obj;
		// The same reference, including both null, counts as equal; otherwise a null on one side
		// fails, and a file location never equals a URL location because the runtime classes must
		// match.
		if (this.locationOptions != other.locationOptions) {
			if (this.locationOptions == null || other.locationOptions == null)
				return false;
			if (this.locationOptions.getClass() != other.locationOptions.getClass() || !BeanUtils3.equalsWithFilter(
					this.locationOptions, other.locationOptions, filterForNested))
				return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsDeep(Bean obj) {
		if (super.equalsDeep(obj) == false)
			return false;
		AccessConnectionOptions other = (AccessConnectionOptions)obj;
		if (this.locationOptions != other.locationOptions) {
			if (this.locationOptions == null || other.locationOptions == null)
				return false;
			if (this.locationOptions.getClass() != other.locationOptions.getClass()
				|| !this.locationOptions.equalsDeep((Bean)other.locationOptions))
				return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int result = super.hashCode();
		// Folds the location into the parent hash; with a parent hash of 7 and no location the
		// result is 7*31+0 = 217.
		result = (result * 31) + (this.locationOptions == null ? 0 : this.locationOptions.hashCode());
		return result;
	}

	public AccessConnectionOptions(final AccessConnectionOptions copyFrom, final ArgumentHolder marker) {
		super(copyFrom, null);
		// copy() returns Bean, so this cast needs every location type's copy() to return a
		// FileLocationOptions2; a null location stays null.
		this.locationOptions = (FileLocationOptions2)(copyFrom.locationOptions == null ? null : copyFrom.locationOptions.copy());
	}

	@MethodAnnotation
	protected void copyFieldsFrom(final AccessConnectionOptions copyFrom) {
		// Unlike the copy constructor, this overwrites an existing instance: parent fields first,
		// then a fresh copy of the location.
		super.copyFieldsFrom(copyFrom);
		this.locationOptions = (FileLocationOptions2)(copyFrom.locationOptions == null ? null : copyFrom.locationOptions.copy());
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new AccessConnectionOptions(this, null);
	}
}
