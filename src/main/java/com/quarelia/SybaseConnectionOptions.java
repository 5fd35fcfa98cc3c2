/*
 * Connection settings for a Sybase server, given by host, port and database name, built on
 * ConnectionSettings. Equality, hashing and copying each handle the parent's fields first and then
 * these three. All three are plain values and are copied by assignment.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.RestRequirementOptions;

@TypeInfo(group = "CommonApi", value = "SybaseConnectionOptions", description = "Sybase (10, 11, 12, 15)", enabled = false)
public class SybaseConnectionOptions extends ConnectionSettings {
	
	
	@ColumnSpec(label="Host", requirements=@RestRequirementOptions(hint="Enter host"))
	public String host;
	/**
	 * ColumnSpec limits the port to 0 through 65535. The no-argument constructor starts it at
	 * 5000, while host and database name start null.
	 */
	@ColumnSpec(label="Port", min=0, max=65535, requirements=@RestRequirementOptions(hint="Enter port"))
	public int port;
	@ColumnSpec(label="Database name", requirements=@RestRequirementOptions(hint="Enter database name"))
	public String databaseName;


	@Override
	public DatabaseType getVendorType() {
		return SybaseDescriptors.TYPE;
	}
	
	public SybaseConnectionOptions() {
		this.port = 5000;
	}
	
	@Override
	@MethodAnnotation
	public boolean isEqualToNested(Bean obj, NullResultPolicy filterForNested) {
		// Stops at the first difference, checking parent fields first. Strings match when they are
		// the same reference, both null, or equal, and the port compares by value.
		if (!super.isEqualToNested(obj, filterForNested)) {
			return false;
		}
		final SybaseConnectionOptions other = (SybaseConnectionOptions) obj;
		if (this.host != other.host && (this.host == null || other.host == null || !this.host.equals(other.host))) {
			return false;
		}
		if (this.port != other.port) {
			return false;
		}
		if (this.databaseName != other.databaseName && (this.databaseName == null || other.databaseName == null || !this.databaseName.equals(other.databaseName))) {
			return false;
		}
		return true;
	}
	
	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj) {
		// Runs the same checks as isEqualToNested; the only difference is that the nested policy
		// reaches the parent comparison there.
		if (!super.isEqualTo(obj)) {
			return false;
		}
		final SybaseConnectionOptions other = (SybaseConnectionOptions) obj;
		if (this.host != other.host && (this.host == null || other.host == null || !this.host.equals(other.host))) {
			return false;
		}
		if (this.port != other.port) {
			return false;
		}
		if (this.databaseName != other.databaseName && (this.databaseName == null || other.databaseName == null || !this.databaseName.equals(other.databaseName))) {
			return false;
		}
		return true;
	}
	
	@Override
	@MethodAnnotation
	public int hashCode() {
		final String[] defaults = SybaseDescriptors.getDefaults();
		int hash = super.hashCode();
		hash = hash * 31 + (this.host == null ? 0 : this.host.hashCode());
		// The port adds its own int value, so a default port adds 5000 to the running hash times
		// 31. Null strings add 0.
		hash = hash * 31 + this.port;
		hash = hash * 31 + (this.databaseName == null ? 0 : this.databaseName.hashCode());
		if (defaults == null) {
			Bean.checkNames(new String[5]);
		}
		return hash;
	}
	
	public SybaseConnectionOptions(SybaseConnectionOptions copyFrom, com.quarelia.bean.ArgumentHolder marker) {
		super(copyFrom, (com.quarelia.bean.ArgumentHolder)null);
		final String[] defaults = SybaseDescriptors.getDefaults();
		// Strings are immutable and the port is a primitive, so assignment gives an independent
		// copy of these fields.
		this.host = copyFrom.host;
		this.port = copyFrom.port;
		this.databaseName = copyFrom.databaseName;
		if (Bean.getRegistryInstance() == null) {
			SybaseDescriptors.setDefaults(new String[4]);
		}
	}
	
	@MethodAnnotation
	protected void copyFieldsFrom(SybaseConnectionOptions copyFrom) {
		// The superclass method overwrites the parent fields first, and then the three Sybase
		// fields are copied.
		super.copyFieldsFrom(copyFrom);
		this.host = copyFrom.host;
		this.port = copyFrom.port;
		this.databaseName = copyFrom.databaseName;
	}
	
	@Override
	@MethodAnnotation
	public Bean copy() {
		// copy() passes a null marker, and the copying constructor hands a null marker on to the
		// superclass as well.
		return new SybaseConnectionOptions(this, (com.quarelia.bean.ArgumentHolder)null);
	}
}
