/*
 * Snowflake connection settings that add one account identifier string to the vendor-level options
 * and report a fixed Snowflake vendor type. The no-argument constructor only runs the superclass
 * constructor, so accountIdentifier starts null. Equality and hashing first defer to the
 * superclass, then compare or fold in the identifier. Copying passes the source to the superclass
 * and then shares the same identifier string.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldFilter;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.RestRequirementOptions;

@TypeInfo(group = "CommonApi", value = "SnowflakeConnectionOptions", description = "Snowflake", enabled = false)
public class SnowflakeConnectionOptions extends DatabaseVendorConnectionOptions {

	@ColumnSpec(label = "Account identifier",
			description = "An account identifier that uniquely identifies your Snowflake account. For more info click [here](https://docs.snowflake.com/en/user-guide/admin-account-identifier.html).",
			example = "For example, if you access Snowflake at `https://xy12345.eu.west-1.snowflakecomputing.com/`, the account identifier is \"`xy12345.eu.west-1`\".",
			requirementOptions = @RestRequirementOptions(hint = "Enter account identifier"))
	public String accountIdentifier;

	public SnowflakeConnectionOptions() {
		super();
	}
	
	@Override
	public DatabaseType getVendorType() {
		return SnowflakeConnectionTypes.SNOWFLAKE;
	}

	@Override
	@MethodAnnotation
	public boolean equalsFiltered(Bean obj, FieldFilter filterForNested) {
		if (!super.equalsFiltered(obj, filterForNested)) {
			return false;
		}
		SnowflakeConnectionOptions other = (SnowflakeConnectionOptions) obj;
		// Identifiers match when both are null or hold equal strings; a null on one side and a
		// value on the other is a mismatch. The superclass comparison has already succeeded by
		// this point.
		if (accountIdentifier != other.accountIdentifier && (accountIdentifier == null || other.accountIdentifier == null
				|| !accountIdentifier.equals(other.accountIdentifier))) {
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
		SnowflakeConnectionOptions other = (SnowflakeConnectionOptions) obj;
		if (accountIdentifier != other.accountIdentifier && (accountIdentifier == null || other.accountIdentifier == null
				|| !accountIdentifier.equals(other.accountIdentifier))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// A null identifier adds 0, so an instance with no identifier hashes to super.hashCode() *
		// 31.
		return super.hashCode() * 31 + (accountIdentifier == null ? 0 : accountIdentifier.hashCode());
	}

	public SnowflakeConnectionOptions(SnowflakeConnectionOptions from, ArgumentHolder marker) { super(from, null); this.accountIdentifier = from.accountIdentifier; }

	@MethodAnnotation
	protected void copyFieldsFrom(SnowflakeConnectionOptions from) { super.copyFieldsFrom(from); this.accountIdentifier = from.accountIdentifier;
	}
	
	@Override @MethodAnnotation public Bean copy() { return new SnowflakeConnectionOptions(this, null); }
}
