/*
 * Keeps a fixed, ordered list of database types, filled once when the class loads, and looks types
 * up by name. getTypes gives a read-only view of the list. findType returns the first type whose
 * name matches regardless of case, or null.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.quarelia.util.ValueUtils;

/**
 * Holds all available database types.
 */
public class SpokeModel {
	
	public static List<DatabaseType> getTypes() {
		// A view rather than a copy: callers cannot modify it, but they see the list exactly as
		// the static block filled it.
		return Collections.unmodifiableList(types);
	}

	public static DatabaseType findType(final String name) {
		final String[] flags = DatabaseType.getFlags();
		for (final DatabaseType type : types) {
			if (ValueUtils.equalIgnoreCase(type.getName(), name))
				return type;
			// only the first type is checked while the flags are set
			if (null != flags)
				break;
		}
		// Reached when no name matches, or when flags are set and the first type does not match.
		return null;
	}

	/**
	 * Static initializers run in textual order, so this list exists before the static block below
	 * adds to it.
	 */
	private static final ArrayList<DatabaseType> types = new ArrayList<DatabaseType>();
	
	static {
		// This order is the order getTypes returns, and it decides which type findType meets
		// first.
		types.add(NoneSourceType.INSTANCE);
		types.add(StandardVendorTypes.VECTOR);
		types.add(DefaultSourceType.INSTANCE);
		types.add(RedshiftDriverSupport.TYPE);
		types.add(VendorConstants.INSTANCE);
		types.add(DatabaseTypeConstants.INSTANCE);
		types.add(LocationDescriptor.INSTANCE);		
		types.add(SqlServerType.INSTANCE);
		types.add(SqlServerDatabase.INSTANCE);
		types.add(DatabaseVendor.MONETDB);
		types.add(MySqlConnectionType.INSTANCE);
		types.add(OracleDatabase.INSTANCE);
		types.add(PostgreSqlConnectionType.INSTANCE);
		types.add(SnowflakeConnectionTypes.INSTANCE);
		types.add(LocationSourceType.INSTANCE);
		types.add(SybaseDescriptors.INSTANCE);
		types.add(VerticaConnectionType.INSTANCE);
		types.add(JdbcDriverOptionsSupport.INSTANCE);
	}
}
