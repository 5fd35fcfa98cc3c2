/*
 * Oracle connection settings that layer host, numeric port, SID, service name and a connect-as
 * mode on the vendor-level options. A new instance defaults to port 1521 and NORMAL mode, with
 * host, SID and service name null. Equality checks the superclass first, then each field in
 * declaration order, and returns false at the first mismatch. Strings compare by value, with null
 * equal only to null, while port and the enum compare directly. Copying passes the source to the
 * superclass copy constructor and then assigns every field by value.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldFilter;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Alias;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestRequirementOptions;

/** Connection settings for an Oracle database */

@TypeInfo(group = "CommonApi", value = "OracleConnectionOptions", description = "Oracle", enabled = false)
public class OracleConnectionOptions extends DatabaseVendorConnectionOptions {

	@ColumnSpec(label = "Host")
	@Alias("hostName")
	public String host;

	/**
	 * The 0 to 65535 range is declared on the column; nothing in this class rejects an
	 * out-of-range port on assignment.
	 */
	@ColumnSpec(label = "Port", min = 0, max = 65535)
	public int port;

	/**
	 * SID and service name are each marked optional, and this class does not check that at least
	 * one of them is set.
	 */
	@ColumnSpec(
		label = "SID",
		requirementOptions = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
		example = "You must enter an SID or service name."
	)
	public String sid;

	@ColumnSpec(
		label = "Service name",
		requirementOptions = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
		example = "You must enter an SID or a Service name"
	)
	public String serviceName;

	@ColumnSpec(label = "Connect as")
	public ConnectAsMode connectAs;	

	public OracleConnectionOptions() {
		super();
		this.port = 1521;
		this.connectAs = ConnectAsMode.NORMAL;
	}

	@Override
	public DatabaseType getVendorType() { return OracleDatabase.INSTANCE; }

	@Override
	@MethodAnnotation
	public boolean equalsFiltered(Bean obj, FieldFilter filterForNested) {
		if (!super.equalsFiltered(obj, filterForNested)) {
			return false;
		}
		// The cast throws ClassCastException if obj is not an OracleConnectionOptions;
		// super.equalsFiltered has already passed by this point.
		OracleConnectionOptions other = (OracleConnectionOptions) obj;
		if (host != other.host && (host == null || other.host == null || !host.equals(other.host))) {
			return false;
		}
		if (port != other.port) {
			return false;
		}
		if (sid != other.sid && (sid == null || other.sid == null || !sid.equals(other.sid))) {
			return false;
		}
		if (serviceName != other.serviceName
				&& (serviceName == null || other.serviceName == null || !serviceName.equals(other.serviceName))) {
			return false;
		}
		if (connectAs != other.connectAs) {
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
		OracleConnectionOptions other = (OracleConnectionOptions) obj;
		if (host != other.host && (host == null || other.host == null || !host.equals(other.host))) {
			return false;
		}
		if (port != other.port) {
			return false;
		}
		if (sid != other.sid && (sid == null || other.sid == null || !sid.equals(other.sid))) {
			return false;
		}
		if (serviceName != other.serviceName
				&& (serviceName == null || other.serviceName == null || !serviceName.equals(other.serviceName))) {
			return false;
		}
		if (connectAs != other.connectAs) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// Fields are folded in declaration order with factor 31, and connectAs contributes its
		// ordinal, so adding or reordering fields changes every hash.
		return ((((super.hashCode() * 31 + (host == null ? 0 : host.hashCode())) * 31 + port) * 31
				+ (sid == null ? 0 : sid.hashCode())) * 31 + (serviceName == null ? 0 : serviceName.hashCode())) * 31
				+ (connectAs == null ? 0 : connectAs.ordinal());
	}

	/**
	 * The superclass copy constructor handles inherited state; the five fields here are strings,
	 * an int and an enum, so plain assignment is enough.
	 */
	public OracleConnectionOptions(OracleConnectionOptions from, ArgumentHolder marker) { super(from, null); this.host = from.host; this.port = from.port; this.sid = from.sid; this.serviceName = from.serviceName; this.connectAs = from.connectAs; }

	@MethodAnnotation
	protected void copyFieldsFrom(OracleConnectionOptions from) { super.copyFieldsFrom(from); this.host = from.host; this.port = from.port; this.sid = from.sid; this.serviceName = from.serviceName; this.connectAs = from.connectAs;
	}
	
	@Override @MethodAnnotation public Bean copy() { return new OracleConnectionOptions(this, null); }
}
