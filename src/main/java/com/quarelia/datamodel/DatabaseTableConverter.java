/*
 * Maps a legacy DatabaseTable import source to SalesforceSourceOptions and back. It carries the
 * connection through SessionConverter, along with the table name and a custom statement as custom
 * SOQL. The class plugs into the ImportNodeConverter flow through getModelClass, createOptions and
 * createSource.
 */
package com.quarelia.datamodel;

import com.quarelia.dm._legacy.DatabaseTable;
import com.quarelia.dm._legacy.ServerConnectionSettings;
import com.quarelia.util.FormatSettings;

public class DatabaseTableConverter extends ImportNodeConverter<SalesforceSourceOptions, DatabaseTable> {

	/*-------------------------------------------------------------------------------------------- */

	public static final DatabaseTableConverter INSTANCE = new DatabaseTableConverter();	
	private DatabaseTableConverter() {}

	/*-------------------------------------------------------------------------------------------- */

	@Override
	public Class getModelClass() {
		return DatabaseTable.class;
	}	

	@Override
	public SalesforceSourceOptions createOptions(DatabaseTable source, FormatSettings target, Logger2 log) {
		SalesforceSourceOptions s = new SalesforceSourceOptions();
		// Starts from legacy connection options; a session built from the legacy details replaces
		// them and marks the options confirmed.
		s.connectionOptions = SalesforceConnectionOptions.createLegacy();
		
		SalesforceConnectionOptions session = SessionConverter.toSession(source.connectionDetails);
		
		if (session != null) {
			s.connectionOptions = session;
			s.confirmed = true;
		}
		
		s.table = source.tableName;
		// useCustomSOQL is only ever switched on here, never off.
		if (source.customStatement != null) {
			s.useCustomSOQL = true;
			s.customSOQL = source.customStatement;
		}
		
		return s;
	}

	@Override
	public DatabaseTable createSource(SalesforceSourceOptions options, FormatSettings target) {
		DatabaseTable s = new DatabaseTable();
		
		ServerConnectionSettings connectionDetails = SessionConverter.toLegacy(options.connectionOptions);
		
		// A null result leaves the new table's connectionDetails as constructed.
		if (connectionDetails != null) {
			s.connectionDetails = connectionDetails;
		}
		
		s.tableName = options.table;
		// Custom SOQL is written back only when it is both enabled and present; text in a disabled
		// query is dropped.
		if (options.useCustomSOQL && options.customSOQL != null) {
			s.customStatement = options.customSOQL;
		}
		
		return s;
	}

	@Override
	public BlockDefinition<SalesforceSourceOptions> getFactory() {
		return com.quarelia.dm.SalesforceSourceTask.INSTANCE;
	}

	/*-------------------------------------------------------------------------------------------- */

	private static int guard;
	static {
		setGuard(0);
	}
	public static void setGuard(int guard_) { guard = guard_; }
	public static int getGuard() { return guard; }
	public static int getDefaultGuard() {
		// Returns 0x3e while guard is 0, and 0 otherwise.
		return getGuard() == 0 ? 0x3e : 0;
	}

}
