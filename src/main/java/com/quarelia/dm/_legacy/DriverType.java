package com.quarelia.dm._legacy;

/**
 * The kind of database connection that goes through an ODBC data source name.
 */
public class DriverType extends DatabaseModelBase<DriverType, OdbcConnection, OdbcEditor> {

	public static final DriverType ODBC = new DriverType();

	public static final DriverType INSTANCE = ODBC;

	private DriverType() {
	}

	@Override
	public String getLabel() {
		return "ODBC";
	}

	@Override
	public OdbcConnection createSettings() {
		return new OdbcConnection();
	}

	@Override
	public OdbcEditor create(ParentContext context) {
		return new OdbcEditor(context);
	}
}
