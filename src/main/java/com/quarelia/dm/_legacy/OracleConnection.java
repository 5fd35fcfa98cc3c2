package com.quarelia.dm._legacy;

import com.quarelia.OracleDatabase;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.datamodel.Logger2;
import com.quarelia.datamodel.OracleConnectionConverter;

/**
 * Connection settings of an Oracle server ({@link RelationalReportType}): the host endpoint and the
 * SID or service name of the database. The driver and the URL are those of {@link OracleDatabase}
 * for the same settings, as {@link OracleConnectionConverter} carries them over.
 */
public class OracleConnection extends HostEndpoint<RelationalReportType, OracleConnection, RelationalSourcePanel> {

	public String sid;

	public String serviceName;

	public OracleConnection() {
	}

	@Override
	public RelationalReportType getDataSet() {
		return RelationalReportType.INSTANCE;
	}

	/** The driver class, as the other data sources answer getUrl. */
	@Override
	public String getUrl() {
		return OracleDatabase.INSTANCE.getDriverName();
	}

	/** The JDBC URL, as the other data sources answer getPassword. */
	@Override
	public String getPassword() {
		return OracleDatabase.INSTANCE.getUrl(OracleConnectionConverter.INSTANCE.toOptions(this, Logger2.defaultInstance));
	}

	@Override
	public BaseBean getRootNode() {
		OracleSettings settings = new OracleSettings();
		settings.setConnection(this);
		return settings;
	}

	@Override
	public String getDisplayName() {
		return getDataSet().getLabel();
	}

	@Override
	public String getDescription() {
		return getDataSet().getLabel();
	}

	@Override
	@MethodAnnotation
	public boolean isEquivalentTo(Bean obj, NullResultPolicy nullPolicy) {
		if (!super.isEquivalentTo(obj, nullPolicy)) return false;
		OracleConnection casted = (OracleConnection) obj;
		if ((sid != casted.sid) && ((sid == null) || (casted.sid == null) || !sid.equals(casted.sid))) return false;
		if ((serviceName != casted.serviceName) && ((serviceName == null) || (casted.serviceName == null) || !serviceName.equals(casted.serviceName))) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEquivalentTo(Bean obj) {
		if (!super.isEquivalentTo(obj)) return false;
		OracleConnection casted = (OracleConnection) obj;
		if ((sid != casted.sid) && ((sid == null) || (casted.sid == null) || !sid.equals(casted.sid))) return false;
		if ((serviceName != casted.serviceName) && ((serviceName == null) || (casted.serviceName == null) || !serviceName.equals(casted.serviceName))) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int hash = super.hashCode();
		hash = hash * 31 + (sid == null ? 0 : sid.hashCode());
		hash = hash * 31 + (serviceName == null ? 0 : serviceName.hashCode());
		return hash;
	}

	// COPY CONSTRUCTOR
	///////////////////////////////////////////////////
	public OracleConnection(OracleConnection copyFrom, ArgumentHolder argumentHolder) {
		super(copyFrom, null);
		sid = copyFrom.sid;
		serviceName = copyFrom.serviceName;
	}

	@MethodAnnotation
	protected void copyFieldsFrom(OracleConnection copyFrom) {
		super.copyFieldsFrom(copyFrom);
		sid = copyFrom.sid;
		serviceName = copyFrom.serviceName;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new OracleConnection(this, null);
	}
}
