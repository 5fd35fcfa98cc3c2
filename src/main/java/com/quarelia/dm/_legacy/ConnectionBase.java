package com.quarelia.dm._legacy;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

import java.util.List;

/**
 * Connection settings of a database server: the host endpoint, the user and the database on the server.
 */
public abstract class ConnectionBase<D extends DatabaseModel<D, C, P>, C extends ConnectionBase<D, C, P>, P extends DatabaseSettingsPanel<D, C, P>>
		extends HostEndpoint<D, C, P> {

	public String databaseName;

	public String databaseName_parameterName;

	/** Seconds to wait for the server when connecting. */
	public int timeout;

	/** The names of the databases on the server, once listed. */
	protected transient List<String> databaseNames;

	public ConnectionBase() {
	}

	public ConnectionBase(String hostName, String port, String username, int timeout) {
		super(username, null, hostName, port);
		this.timeout = timeout;
	}

	/** @return the class name of the JDBC driver of this kind of server */
	public abstract String getDriverClassName();

	/** @return the JDBC URL that reaches the database on the server */
	public abstract String getConnectionUrl();

	@Override
	public String getUrl() {
		return getConnectionUrl();
	}

	@Override
	public void reset() {
		super.reset();
		databaseName_parameterName = null;
	}

	@Override
	@MethodAnnotation
	public boolean isEquivalentTo(Bean intended, NullResultPolicy filterForNested) {
		if (!super.isEquivalentTo(intended, filterForNested)) return false;
		final ConnectionBase _intended = (ConnectionBase) intended;
		if ((this.databaseName != _intended.databaseName) && ((this.databaseName == null) || (_intended.databaseName == null) || (!this.databaseName.equals(_intended.databaseName)))) return false;
		if ((this.databaseName_parameterName != _intended.databaseName_parameterName) && ((this.databaseName_parameterName == null) || (_intended.databaseName_parameterName == null) || (!this.databaseName_parameterName.equals(_intended.databaseName_parameterName)))) return false;
		if (this.timeout != _intended.timeout) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEquivalentTo(Bean intended) {
		if (!super.isEquivalentTo(intended)) return false;
		final ConnectionBase _intended = (ConnectionBase) intended;
		if ((this.databaseName != _intended.databaseName) && ((this.databaseName == null) || (_intended.databaseName == null) || (!this.databaseName.equals(_intended.databaseName)))) return false;
		if ((this.databaseName_parameterName != _intended.databaseName_parameterName) && ((this.databaseName_parameterName == null) || (_intended.databaseName_parameterName == null) || (!this.databaseName_parameterName.equals(_intended.databaseName_parameterName)))) return false;
		if (this.timeout != _intended.timeout) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int hash = super.hashCode();
		hash = (hash * 31) + ((this.databaseName == null) ? 0 : this.databaseName.hashCode());
		hash = (hash * 31) + ((this.databaseName_parameterName == null) ? 0 : this.databaseName_parameterName.hashCode());
		hash = (hash * 31) + this.timeout;
		return hash;
	}

	public ConnectionBase(ConnectionBase copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		this.databaseName = copyFrom.databaseName;
		this.databaseName_parameterName = copyFrom.databaseName_parameterName;
		this.timeout = copyFrom.timeout;
	}

	@MethodAnnotation
	protected void copyFieldsFrom(ConnectionBase copyFrom) {
		super.copyFieldsFrom(copyFrom);
		this.databaseName = copyFrom.databaseName;
		this.databaseName_parameterName = copyFrom.databaseName_parameterName;
		this.timeout = copyFrom.timeout;
	}
}
