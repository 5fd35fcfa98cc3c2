/*
 * PostgreSQL connection settings that add host, port and database name to the vendor-level
 * options. The constructor sets port 5432 and leaves host and database name null. Equality,
 * hashing and copying each delegate to the superclass first and then handle the three fields.
 * Strings compare by value, with null matching only null, and the port compares numerically.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldFilter;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.RestRequirementOptions;

@TypeInfo(group = "CommonApi", value = "PostgreSqlConnectionOptions", description = "PostgreSQL", enabled = false)
public class PostgreSqlConnectionOptions extends DatabaseVendorConnectionOptions {

	@ColumnSpec(label = "Host", requirementOptions = @RestRequirementOptions(hint = "Enter host"))
	public String host;
	
	@ColumnSpec(label = "Port", min = 0, max = 65535, requirementOptions = @RestRequirementOptions(hint = "Enter port"))
	public int port;

	@ColumnSpec(label = "Database name", requirementOptions = @RestRequirementOptions(hint = "Enter database name"))
	public String databaseName;

	public PostgreSqlConnectionOptions() {
		super();
		this.port = 5432;
	}

	@Override
	public DatabaseType getVendorType() { return PostgreSqlConnectionType.INSTANCE; }

	@Override
	@MethodAnnotation
	public boolean equalsFiltered(Bean obj, FieldFilter filterForNested) {
		if (!super.equalsFiltered(obj, filterForNested)) {
			return false;
		}
		PostgreSqlConnectionOptions other = (PostgreSqlConnectionOptions) obj;
		if (host != other.host && (host == null || other.host == null || !host.equals(other.host))) {
			return false;
		}
		if (port != other.port) {
			return false;
		}
		if (databaseName != other.databaseName
				&& (databaseName == null || other.databaseName == null || !databaseName.equals(other.databaseName))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsBean(Bean obj) {
		if (!super.equalsBean(obj)) {
			return false;
		}
		PostgreSqlConnectionOptions other = (PostgreSqlConnectionOptions) obj;
		if (host != other.host && (host == null || other.host == null || !host.equals(other.host))) {
			return false;
		}
		if (port != other.port) {
			return false;
		}
		if (databaseName != other.databaseName
				&& (databaseName == null || other.databaseName == null || !databaseName.equals(other.databaseName))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// Example: with superclass hash h, null host, port 5432 and null database name, the result
		// is ((h*31+0)*31+5432)*31+0, which is 29791h + 168392.
		return ((super.hashCode() * 31 + (host == null ? 0 : host.hashCode())) * 31 + port) * 31
				+ (databaseName == null ? 0 : databaseName.hashCode());
	}

	/**
	 * The superclass copy constructor handles inherited state; the strings are then shared with
	 * the source rather than duplicated.
	 */
	public PostgreSqlConnectionOptions(PostgreSqlConnectionOptions from, ArgumentHolder marker) { super(from, null); this.host = from.host; this.port = from.port; this.databaseName = from.databaseName; }

	@MethodAnnotation
	protected void copyFieldsFrom(PostgreSqlConnectionOptions from) { super.copyFieldsFrom(from); this.host = from.host; this.port = from.port; this.databaseName = from.databaseName;
	}
	
	@Override @MethodAnnotation public Bean copy() { return new PostgreSqlConnectionOptions(this, null); }
}
