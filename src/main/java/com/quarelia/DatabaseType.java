package com.quarelia;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.quarelia.queryapi.AbstractDialect;
import com.quarelia.util.res.Resource;

/**
 * A kind of database that the program can connect to (a vendor): how to reach it with the
 * options O of one connection, which driver and SQL dialect to use. SpokeModel lists the
 * known kinds; each connection's options name theirs through getVendorType. The hooks
 * answer for a kind that has no host, driver or icon of its own; the kinds override them.
 */
public abstract class DatabaseType<O> {

	private static String[] flags;

	/** Marker table read by SpokeModel.findType; null unless set. */
	public static String[] getFlags() {
		return flags;
	}

	public static void setFlags(final String[] value) {
		flags = value;
	}

	//--- Name and description

	/** The name by which the kind is found (SpokeModel.findType). */
	public String getName() {
		return getLabel();
	}

	/** The name shown for the kind. */
	public String getLabel() {
		return getClass().getSimpleName();
	}

	public String getLabel(final O options) {
		return getLabel();
	}

	/** The short name of the kind. */
	public String getAlias() {
		return getName();
	}

	public String getAlias(final O options) {
		return getAlias();
	}

	/** The short name of the kind for the options, as {@link #getAlias(Object)} gives it. */
	public String getShortName(final O options) {
		return getAlias(options);
	}

	public String getDescription() {
		return getLabel();
	}

	public String getDescription(final O options) {
		return getDescription();
	}

	public String getTooltip(final O options) {
		return getDescription(options);
	}

	/** A help text for the kind, or null. */
	public String getHelpText() {
		return null;
	}

	/**
	 * The icon of the kind, or null for the common one: its SQL dialect object, which the kinds give as a
	 * ComponentIcon or as the plain SqlQueryRenderer, so each narrows the type.
	 */
	public SqlQueryRenderer getIcon(final O options) {
		return null;
	}

	/** The kind's SQL dialect for the options ({@link #getIcon}), else the standard one. */
	public ComponentIcon createSession(final O options) {
		final SqlQueryRenderer icon = getIcon(options);
		return icon instanceof ComponentIcon ? (ComponentIcon) icon : new ComponentIcon();
	}

	/** The name shown for the kind (as {@link #getLabel()}). */
	public String getDisplayName() {
		return getLabel();
	}

	/** The group under which the kind is listed, or null. */
	public String getCategory(final O options) {
		return null;
	}

	/** Empty options of this kind, for a new connection. */
	public abstract O createSettings();

	//--- Where the database is

	/** The host of the server, or null for a kind without one (a file database). */
	public String getHost(final O options) {
		return null;
	}

	public String getPort(final O options) {
		return null;
	}

	public String getPortText(final O options) {
		return getPort(options);
	}

	/** The database (instance, SID or name) that the options point at, or null. */
	public String getDatabaseIdentifier(final O options) {
		return null;
	}

	public String getDatabaseLabel(final O options) {
		return getDatabaseIdentifier(options);
	}

	public String getDatabaseName(final O options) {
		return getDatabaseIdentifier(options);
	}

	public String getDefaultDatabase(final O options) {
		return null;
	}

	public String getDefaultSchema(final O options) {
		return null;
	}

	public String getUser(final O options) {
		return null;
	}

	/** One line that says where the options connect: host and database. */
	public String getSummary(final O options) {
		final String host = getHost(options);
		final String database = getDatabaseLabel(options);
		if (host == null)
			return database;
		return database == null ? host : host + "/" + database;
	}

	public boolean supportsSchemas(final ConnectionOptions options) {
		return true;
	}

	public boolean isEditable(final O options) {
		return true;
	}

	public boolean isReadOnly(final O options) {
		return false;
	}

	/** Whether options can replace the current ones without a new connection. */
	protected boolean isCompatible(final O options) {
		return true;
	}

	//--- Driver and connection

	public Set<String> getSupportedDrivers() {
		return new HashSet<String>();
	}

	public Set<String> getProtocols() {
		return new HashSet<String>();
	}

	/** The features of the kind; kinds add theirs to the set that this returns. */
	public Set<String> getFeatures() {
		return new HashSet<String>();
	}

	public Set<String> getSupportedOptions() {
		return new HashSet<String>();
	}

	public String getDriverName() {
		return getName();
	}

	/** The name of the driver as shown to the user. */
	public String getDriverLabel() {
		return getDriverName();
	}

	public String getDriverLabel(final O options) {
		return getDriverLabel();
	}

	/** The other names under which the kind is known; none by default. */
	public Collection<String> getAliases() {
		return new HashSet<String>();
	}

	/** The jar files of the driver, found for the connection; none where the driver ships with the program. */
	public List<Resource> resolveDriverJars(final O options) throws Exception {
		return new ArrayList<Resource>();
	}

	/** Whether the connection may name a driver of its own instead of the kind's. */
	public boolean isCustomDriverSupported(final O options) {
		return false;
	}

	/** The keys of the connection properties that the kind understands. */
	public Set<String> getSupportedKeys() {
		return getSupportedOptions();
	}

	/** The page that helps with connections of this kind; none by default. */
	public String getHelpUrl(final O options) {
		return null;
	}

	/** The port that the kind's servers listen on unless told otherwise; none where it has no default. */
	public String getDefaultPort(final O options) {
		return null;
	}

	/** Whether connections of this kind must be encrypted. */
	public boolean isSslRequired(final O options) {
		return false;
	}

	/**
	 * Applies the settings that a connection's source overrides to the connection's options; the kinds that have
	 * such settings apply theirs after calling this.
	 */
	public void applyOverrides(final ConnectionSettings source, final O options) {
	}

	/** The JDBC driver class, or null where the driver registers itself. */
	public String getDriverClass(final O options) {
		return null;
	}

	/** The jar files of the driver, none where it ships with the program. */
	public String[] getClassPath(final O options) {
		return new String[0];
	}

	/** Whether the kind loads a JDBC driver (a driver class or driver jars): only such kinds are on the drivers page. */
	public boolean isApplicable(final O options) {
		return getDriverClass(options) != null || getClassPath(options).length > 0;
	}

	/** Whether the kind is left out of the drivers page; none is by default. */
	public boolean isHidden(final O options) {
		return false;
	}

	/** The folder that holds the driver jars added for the kind; none by default. */
	public Resource resourceFor(final O options) {
		return null;
	}

	public boolean usesJtds(final O options) {
		return false;
	}

	/** The names of the databases that the options' server holds; a kind that can't list them lists none. */
	public String[] listDatabases(final O options) throws Exception {
		return new String[0];
	}

	/** The JDBC URL of the connection; kinds that build it in parts answer getUrl. */
	public String buildUrl(final O options) {
		return getUrl(options);
	}

	public String getUrl(final O options) {
		return null;
	}

	/** The loader that reads this kind of database's connections (SqlServerType makes its own). */
	public DataLoader createLoader() {
		return new DataLoaderImpl(this);
	}

	public String getUrlPrefix(final O options) {
		return null;
	}

	public String getVersionName(final O options) {
		return null;
	}

	/** The builder of the kind's connections; kinds with a builder of their own override it. */
	public ConnectionBuilder createBuilder() {
		return new ConnectionBuilder();
	}

	/**
	 * The properties that the kind hands to the driver for the options: none here. The kinds answer
	 * them in their own terms (a list of property texts, or ConnectionProperties), so each narrows the type.
	 */
	public Object getConnectionProperties(final O options) throws Exception {
		final ConnectionProperties connectionProperties = new ConnectionProperties();
		applyAuthentication(options, connectionProperties);
		return connectionProperties;
	}

	/** Puts the user name and password of the options' login, where they have one, into the driver properties. */
	protected void applyAuthentication(final O options, final ConnectionProperties connectionProperties) {
		if (!(options instanceof DatabaseVendorConnectionOptions)) {
			return;
		}
		final PasswordConnectionOptions login = ((DatabaseVendorConnectionOptions) options).passwordOptions;
		if (login != null) {
			if (login.username != null) connectionProperties.properties.setProperty("user", login.username);
			if (login.password != null) connectionProperties.properties.setProperty("password", login.password);
		}
	}

	/** The SQL dialect of queries on this kind: the dialect that getDialect gives, where it is one. */
	public AbstractDialect getQueryBuilder(final O options) {
		final Object dialect = getDialect(options);
		return dialect instanceof AbstractDialect ? (AbstractDialect) dialect : null;
	}

	/**
	 * The kind's own dialect object: the kinds answer it in their own terms (the SQL dialect, the
	 * renderer of SQL text, or the icon of the dialect), so each narrows the type; null for none.
	 */
	public Object getDialect(final O options) {
		return null;
	}

	/** Whether a query can be limited to one page of rows: where the dialect has LIMIT/OFFSET. */
	public boolean supportsPaging(final O options) {
		final AbstractDialect dialect = getQueryBuilder(options);
		return dialect != null && dialect.supportsLimitOffset();
	}

	/**
	 * Whether the statements of a connection with these options keep their prepared
	 * statements in a cache (StatementHolder's cacheStatements); a kind whose driver
	 * can't reuse them answers false.
	 */
	public boolean getConnectionKey(final O options) {
		return true;
	}

	/** The rows fetched at a time for a preview of the given resolution: that many. */
	public int getBatchSize(final O options, final int resolution) {
		return resolution;
	}

	/** How values are written into SQL text for this kind. */
	public SqlQueryRenderer getSqlSyntax(final O options) {
		return SqlQueryRenderer.INSTANCE;
	}

	/** The naming convention of this kind for the options: its identifiers written in {@link #getSqlSyntax}. */
	public com.quarelia.datamodel.AbstractTableNameConvention qualify(final O options) {
		return new com.quarelia.datamodel.AbstractTableNameConvention(getSqlSyntax(options));
	}

	/** Lists the tables of a database of this kind; a kind that hides some table types hands its own lister. */
	public TableLoader getTableLister() {
		return new TableLoader();
	}

	/** Checks the options; throws where they can't make a connection. */
	public void validate(final O options) throws Exception {
	}

	public void afterSettingsChanged(final O options) throws IOException {
	}

	/** Drops what the kind keeps for the options (loaded drivers, caches). */
	public void clearCache(final O options) throws IOException {
	}

	public void release(final O options) throws IOException {
		clearCache(options);
	}

	public void reset(final O options) throws IOException {
		release(options);
	}
}
