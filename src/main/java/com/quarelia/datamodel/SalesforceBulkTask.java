/*
 * Runs a Salesforce Bulk API query and writes the returned table into the output picked by the
 * item-source key. runInternal loads a session from ResultCache and requires a selected table. It
 * then chooses custom SOQL or a query built from the table, runs it over a bulk connection, writes
 * the rows and disposes of the result afterwards. A static Bean array is kept alongside, with a
 * plain getter and setter.
 */
package com.quarelia.datamodel;

import com.sforce.async.BulkConnection;
import com.quarelia.QueryResult;
import com.quarelia.bean.Bean;
import com.quarelia.dm._legacy.BulkApiHelper;
import com.quarelia.dm._legacy.SalesforceBulkQuery;
import com.quarelia.dm._legacy.SalesforceHelper;
import com.quarelia.dm._legacy.SalesforceSession;
import com.quarelia.ReportException;
import com.quarelia.util.TaskNode;

import java.util.Map;

public class SalesforceBulkTask extends AbstractQueryRunner<SalesforceSourceOptions> {

	public SalesforceBulkTask(ExecutionContext2<SalesforceSourceOptions> context) {
		super(context);
	}

	@Override
	protected DisplayValue runInternal(Map<String, Output2> outputs, Grid limit, TaskNode node) throws Exception {

		SalesforceSourceOptions options = sourceContext.getOptions2();

		// Get a connection to Salesforce
		SalesforceSession session = ResultCache.INSTANCE.load(options.connectionOptions);

		// An object must be selected
		if (options.table == null)
			throw new ReportException(strings[0]);

		// Construct the SOQL select query
		String query = null;
		// Custom SOQL is used only when the flag is set and the text is non-null and non-empty;
		// with the flag on and an empty customSOQL, the built select query is used instead.
		if (options.useCustomSOQL && options.customSOQL != null && options.customSOQL.length() > 0)
			query = options.customSOQL;
		else
			query = SalesforceHelper.buildSelectQuery(session, options.table, false);

		// Execute the Bulk API query
		BulkConnection bulkConnection = BulkApiHelper.createConnection(session);
		new SalesforceBulkQuery();
		Output2 output = outputs.get(sourceContext.getItemSource().keyFor(options));
		com.quarelia.DataTable result = SalesforceBulkQuery.runBulkQuery(node, bulkConnection, options.table, query, sourceContext.getClock());

		// Write zero or more rows out to the output
		try {
			BlockDefinition kind = sourceContext.getItemSource();
			ResultSetUtils.writeRows(result, output, strings[1]);
		} finally {
			// Disposed in a finally block so the result is released even when writeRows throws.
			result.dispose();
		}
		return null;
	}

	public static void setBeans(Bean[] beans) {
		SalesforceBulkTask.beans = beans;
	}

	public static Bean[] getBeans() {
		return beans;
	}

	/**
	 * Shared by every instance and thread; setBeans replaces the array reference and does not copy
	 * it.
	 */
	private static Bean[] beans = new Bean[2];

	private static final String[] strings;

	// Decodes the packed constant strings
	static {
		String[] decoded = new String[2];
		int count = 0;
		final String packed = "";
		int packedLength = packed.length();
		char chunkLength = 14;
		int offset = -1;
		// Splits the packed text into length-prefixed chunks, the first 14 chars long, and XORs
		// each char with 58 combined with a mask that cycles every 7 positions.
		if (packedLength > 0) do {
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int mask;
				switch (pos % 7) {
				case 0:
					mask = 68;
					break;
				case 1:
					mask = 63;
					break;
				case 2:
					mask = 119;
					break;
				case 3:
					mask = 15;
					break;
				case 4:
					mask = 40;
					break;
				case 5:
					mask = 35;
					break;
				default:
					mask = 100;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ (58 ^ mask));
			}
			decoded[count++] = new String(chars).intern();
			offset += chunkLength;
			if (offset < packedLength)
				chunkLength = packed.charAt(offset);
		} while (offset < packedLength);
		strings = decoded;
	}

}
