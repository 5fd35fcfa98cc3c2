/*
 * Converts database table publishing settings between DatabaseTableOutput and
 * SalesforcePublisherOptions, in both directions, through the singleton instance. Connection
 * details go through SessionConverter, while the table name, null-injection flag and disclaimer
 * flag are copied directly. The write mode is mapped one to one between WriteMode2 and
 * PublishMethod. fromLegacy starts from a legacy connection and replaces it only when the stored
 * details convert to a session.
 */
package com.quarelia.datamodel;

import com.quarelia.ExportTask;
import com.quarelia.bean.Bean;
import com.quarelia.dm._legacy.DatabaseTableOutput;
import com.quarelia.dm._legacy.ServerConnectionSettings;
import com.quarelia.dm._legacy.WriteMode2;

public class PublishOptionsConverter extends PublisherConverter<SalesforcePublisherOptions, DatabaseTableOutput> {

	public static final PublishOptionsConverter instance = new PublishOptionsConverter();
	
	private PublishOptionsConverter() {
	}
	
	@Override
	public BlockDefinition<SalesforcePublisherOptions> getFactory() {
		return DatabaseOutputType.FACTORY;
	}

	@Override
	public boolean acceptsPublisher(final ExportTask exportTask) {
		return exportTask instanceof DatabaseTableOutput;
	}

	@Override
	public SalesforcePublisherOptions fromLegacy(final DatabaseTableOutput legacy, final Logger2 logger) {
		final boolean legacyMode = PublishMethod.isLegacyMode();
		
		// create
		final SalesforcePublisherOptions options = new SalesforcePublisherOptions();
		
		// Set legacy partner connection if stored
		options.connectionOptions = SalesforceConnectionOptions.createLegacy();
		
		// A converted session replaces the default legacy connection and sets confirmed; a null
		// result keeps the default, and confirmed keeps its constructed value.
		SalesforceConnectionOptions connection = SessionConverter.toSession(legacy.connectionDetails);
		if (connection != null) {
			options.connectionOptions = connection;
			options.confirmed = true;
		}

		// table name
		options.table = legacy.tableName;

		// operation
		if (legacy.updateMethod == WriteMode2.APPEND) {
			// APPEND, REPLACE_DATA and UPDATE_DATA map to APPEND, REPLACE and UPDATE; any other or
			// null update method leaves publishMethod at its constructed value.
			options.publishMethod = PublishMethod.APPEND;
		} else if (legacy.updateMethod == WriteMode2.REPLACE_DATA) {
			options.publishMethod = PublishMethod.REPLACE;
		} else if (legacy.updateMethod == WriteMode2.UPDATE_DATA) {
			options.publishMethod = PublishMethod.UPDATE;
		}

		// null fields
		options.injectNulls = legacy.injectNulls;

		options.userReadDisclaimer2 = legacy.userReadDisclaimer2;

		if (Bean.getRegistryInstance() == null) {
			PublishMethod.setLegacyMode(!legacyMode);
		}
		return options;
	}

	@Override
	public DatabaseTableOutput toLegacy(final SalesforcePublisherOptions options) {
		final boolean legacyModeEnabled = PublishMethod.isLegacyModeEnabled();
		
		final DatabaseTableOutput legacy = new DatabaseTableOutput();

		// Set legacy partner connection if set
		ServerConnectionSettings connectionDetails = SessionConverter.toLegacy(options.connectionOptions);
		// When SessionConverter returns null, the new output keeps the connection details it was
		// constructed with.
		if (connectionDetails != null) {
			legacy.connectionDetails = connectionDetails;
		} 
		
		// target name
		legacy.tableName = options.table;

		// operation
		if (options.publishMethod == PublishMethod.APPEND) {
			// A publish method outside these three, or null, leaves updateMethod at the value the
			// new output was constructed with.
			legacy.updateMethod = WriteMode2.APPEND;
		} else if (options.publishMethod == PublishMethod.REPLACE) {
			legacy.updateMethod = WriteMode2.REPLACE_DATA;
		} else if (options.publishMethod == PublishMethod.UPDATE) {
			legacy.updateMethod = WriteMode2.UPDATE_DATA;
		}

		// null fields
		legacy.injectNulls = options.injectNulls;

		legacy.userReadDisclaimer2 = options.userReadDisclaimer2;

		// return legacy
		return legacy;
	}

}
