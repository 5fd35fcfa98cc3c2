package com.quarelia.dm._legacy;

import com.quarelia.ApplicationException;
import com.quarelia.ComponentIcon;
import com.quarelia.ComponentMatcher;
import com.quarelia.SettingsException;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

import com.quarelia.util.LocalizedException;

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

	/** The driver files that the connection needs, once listed. */
	protected transient List<String> requiredJars;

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

	/** The driver class, as the other data sources answer getUrl (JdbcDriverSettings: driverClass). */
	@Override
	public String getUrl() {
		return getDriverClassName();
	}

	/** The JDBC URL, as the other data sources answer getPassword (JdbcDriverSettings: jdbcUrl). */
	@Override
	public String getPassword() {
		return getConnectionUrl();
	}

	/** @return the kind of database server, as shown to the user; null for a kind with no text of its own */
	public String getDatabaseType() {
		return null;
	}

	@Override
	public String getDisplayName() {
		return getDatabaseType();
	}

	@Override
	public String getDescription() {
		final String type = getDatabaseType();
		return type != null ? type : getDisplayName();
	}

	/** @return the protocol name of this kind of server (SqlServerConnection overrides it); null where it has none of its own */
	public String getProtocol() {
		return null;
	}

	/** @return the icon of this kind of server; null where it has none of its own */
	public ComponentIcon getDialect() {
		return null;
	}

	/** @return the driver files that must be found before connecting: those listed before, else null (none needed) */
	public String[] getRequiredJars() throws ApplicationException {
		return requiredJars == null ? null : requiredJars.toArray(new String[0]);
	}

	/** Checks that the settings are complete enough to connect (the user name and password where needed). */
	public void validate() throws LocalizedException {
		refreshConnection();
	}

	/** @return the names that the server offers for the database (or server) field: those listed before, else none */
	public String[] listDatabases() throws ComponentMatcher, SettingsException, LocalizedException {
		return databaseNames == null ? new String[0] : databaseNames.toArray(new String[0]);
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
