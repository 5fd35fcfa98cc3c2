/*
 * Connection settings for an SQLite database, built on ConnectionSettings, whose only own field is
 * a file location. Each equality, hash and copy method first defers to the superclass and then
 * handles locationOptions, so the parent's fields and this one are always covered together.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.RestFieldOptions;

@TypeInfo(group = "CommonApi", value = "SQLiteConnectionOptions", description = "SQLite", enabled = false)
public class SQLiteConnectionOptions extends ConnectionSettings {
	
	
	/**
	 * A new instance starts with a fresh FileLocationOptions. Copies hold the result of the source
	 * location's copy() rather than sharing the object, and a null location stays null.
	 */
	@RestFieldOptions(FileLocationOptions.class)
	@ColumnSpec(label="Location", required=true, aliases={"sqlite", "sqlite3", "db"})
	public FileLocationOptions2 locationOptions;


	@Override
	public DatabaseType getVendorType() {
		return LocationSourceType.INSTANCE;
	}
	
	public SQLiteConnectionOptions() {
		this.locationOptions = new FileLocationOptions();
	}
	
	@Override
	@MethodAnnotation
	public boolean isEqualToNested(Bean obj, NullResultPolicy filterForNested) {
		// Parent fields are compared first, and the location is checked only when they match.
		if (!super.isEqualToNested(obj, filterForNested)) {
			return false;
		}
		final SQLiteConnectionOptions other = (SQLiteConnectionOptions) obj;
		// The same reference or both null matches; one null or different runtime classes fail.
		// Otherwise the comparison goes to BeanUtils3.compareNested with the same policy.
		if (this.locationOptions != other.locationOptions && (this.locationOptions == null || other.locationOptions == null || 
				this.locationOptions.getClass() != other.locationOptions.getClass() || !BeanUtils3.compareNested(this.locationOptions, other.locationOptions, filterForNested))) {
			return false;
		}
		return true;
	}
	
	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj) {
		if (!super.isEqualTo(obj)) {
			return false;
		}
		final SQLiteConnectionOptions other = (SQLiteConnectionOptions) obj;
		// Plain equality runs the same null and class checks, then calls the location's own
		// isEqualTo.
		if (this.locationOptions != other.locationOptions && (this.locationOptions == null || other.locationOptions == null || 
				this.locationOptions.getClass() != other.locationOptions.getClass() || !this.locationOptions.isEqualTo((Bean) other.locationOptions))) {
			return false;
		}
		return true;
	}
	
	@Override
	@MethodAnnotation
	public int hashCode() {
		// Starting from the parent's hash lets two options that differ only in parent fields still
		// hash apart in most cases.
		int hash = super.hashCode();
		hash = hash * 31 + (this.locationOptions == null ? 0 : this.locationOptions.hashCode());
		return hash;
	}
	
	public SQLiteConnectionOptions(SQLiteConnectionOptions copyFrom, com.quarelia.bean.ArgumentHolder marker) {
		super(copyFrom, (com.quarelia.bean.ArgumentHolder)null);
		final boolean live = LocationSourceType.isLive();
		// The copy() result is cast back to FileLocationOptions2, so a location whose copy returns
		// another type throws ClassCastException here.
		this.locationOptions = (copyFrom.locationOptions == null ? null : (FileLocationOptions2) copyFrom.locationOptions.copy());
		if (Bean.getRegistryInstance() == null) {
			LocationSourceType.setTestMode(!live);
		}
	}
	
	@MethodAnnotation
	protected void copyFieldsFrom(SQLiteConnectionOptions copyFrom) {
		super.copyFieldsFrom(copyFrom);
		this.locationOptions = (copyFrom.locationOptions == null ? null : (FileLocationOptions2) copyFrom.locationOptions.copy());
	}
	
	@Override
	@MethodAnnotation
	public Bean copy() {
		return new SQLiteConnectionOptions(this, (com.quarelia.bean.ArgumentHolder)null);
	}
}
