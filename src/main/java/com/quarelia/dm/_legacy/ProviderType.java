package com.quarelia.dm._legacy;

/**
 * The kind of database server connection to a MySQL server, reached on a port number.
 */
public class ProviderType extends DatabaseModel<ProviderType, DatabaseConnectionConfig, ProviderEditor> {

	public static final ProviderType SERVER = new ProviderType();

	public static final ProviderType PROVIDER = SERVER;

	public static final ProviderType INSTANCE = SERVER;

	private ProviderType() {
	}

	@Override
	public String getLabel() {
		return "MySQL";
	}

	@Override
	public boolean isEmbedded() {
		return false;
	}

	/** The port a MySQL server listens on unless it is told otherwise. */
	@Override
	public int getTypeCode() {
		return 3306;
	}

	@Override
	public DatabaseConnectionConfig createSettings() {
		return new DatabaseConnectionConfig();
	}

	@Override
	public ProviderEditor create(ParentContext context) {
		return new ProviderEditor(context);
	}
}
