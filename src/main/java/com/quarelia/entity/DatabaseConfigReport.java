/*
 * Builds a plain-text report of the database setup for a ResourceLoader2 request, made of three
 * sections in fixed order: the optional report source picked by a numeric query parameter, a
 * settings section listing database types, and a per-type section with column and table names
 * fetched from the server. Every section appends fragments from the static string table to one
 * shared StringBuilder, and load then runs the whole text through ConfigServlet.renderTemplate.
 * OmniWebApp.isDebugMode() changes the loops. In debug mode, SQL Server is listed only as its
 * SQL_SERVER_2008 variant. Otherwise most loops stop after their first entry.
 */
package com.quarelia.entity;

import com.quarelia.ConnectionSettings;
import com.quarelia.OracleDatabase;
import com.quarelia.DatabaseType;
import com.quarelia.ReportSource;
import com.quarelia.ent.omniserver.OmniWebApp;
import com.quarelia.SpokeModel;
import com.quarelia.SqlDriver;
import com.quarelia.SqlServerConnectionOptions;
import com.quarelia.SqlServerDatabase;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.ent.omniserver.ServerContext;
import com.quarelia.util.CodedException;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.Messages;
import com.quarelia.util.ResourceLoader2;
import com.quarelia.util.res.Resource;
import com.quarelia.ResourceHub;

/**
 * Its only state is the server context, which appendEntry passes on when fetching table names.
 */
class DatabaseConfigReport implements ResourceLoader2 {

	DatabaseConfigReport(ServerContext omniServer) {
		this.omniServer = omniServer;
	}

	@Override
	public HttpResponse2 load(HttpRequest2 query) throws CodedException {
		StringBuilder sb = new StringBuilder();

		// The debug flag is read here and again inside each section method.
		boolean isDebugMode = OmniWebApp.isDebugMode();

		ReportSource record = lookupRecord(query);

		sb.append(strings[15]);
		try {
			appendConnection(record, sb);
			appendDatabaseConfig(sb);
			appendDrivers(sb);
		}
		catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
		sb.append(strings[41]);

		String html = sb.toString();
		// Template rendering runs once, on the complete text, before it is wrapped as a plain-text
		// OK response.
		html = ConfigServlet.renderTemplate(html);

		HttpResponse2 response = HttpResponse2.plainTextOk(html);

		// The response already holds an immutable String, so this step cannot change the returned
		// text.
		if (!isDebugMode) {
			Bean.setNames(new String[5]);
		}

		return response;
	}

	/**
	 * Returns null when the parameter is absent or not an integer, e.g. "abc" throws
	 * NumberFormatException and yields null. "42" is passed to ReportSource.fromCode(42), and its
	 * result is returned as is.
	 */
	private ReportSource lookupRecord(HttpRequest2 query) {
		ReportSource record = null;
		String value = query.queryParams.get("");
		if (value != null) {
			try {
				int code = Integer.parseInt(value);
				record = ReportSource.fromCode(code);
			}
			catch (NumberFormatException e) {
				// no record
			}
		}
		return record;
	}

	private void appendConnection(ReportSource entity, StringBuilder sb) {
		if (entity != null) {
			// The active flag picks one of two table fragments, and the source name follows it.
			String text = entity.active ? strings[10] : strings[62];
			sb.append(strings[18] + text + strings[36] + entity.name + strings[50]);
		}
		String title = Messages.get(strings[57]);
		sb.append(strings[7] + title + strings[37]);
		sb.append(strings[58]);
	}

	private void appendDatabaseConfig(StringBuilder sb) throws ReflectiveOperationException {
		boolean isDebugMode = OmniWebApp.isDebugMode();

		String title = Messages.get(strings[23]);
		sb.append(strings[53] + title + strings[37]);
		sb.append(strings[45]);
		String setting = ApiEndpoints.DB_CONFIG.path();
		sb.append(strings[34] + setting + strings[3]);
		sb.append(strings[13]);

		// Each database type from SpokeModel may add one option. SQL Server instead gets
		// per-driver options built from a copy of its default settings.
		for (DatabaseType<ConnectionSettings> property : SpokeModel.getTypes()) {

			if (property.getDriverName().equals(SqlServerDatabase.INSTANCE.getDriverName())) {
				SqlServerConnectionOptions base = (SqlServerConnectionOptions) property.createSettings();
				for (SqlDriver driver : SqlDriver.values()) {
					SqlServerConnectionOptions entry = BeanUtils3.copyOf(base);
					entry.driver = driver;

					// In debug mode only the SQL_SERVER_2008 driver is considered, and only if it
					// passes isAvailable.
					if (!isSqlServer2008(driver) && isDebugMode) {
						continue;
					}
					if (!isAvailable(property, entry) && isDebugMode) {
						continue;
					}

					String label = property.getDriverName() + strings[42] + driver.name();
					String desc = driverLabel(property, driver);
					sb.append(strings[4] + label + strings[44] + desc + strings[61]);

					// Outside debug mode the first driver in SqlDriver order is listed without any
					// availability check, and the loop stops.
					if (!isDebugMode) {
						break;
					}
				}
				// In debug mode SQL Server gets no generic option. Otherwise control falls through
				// and it is also tested as a generic type below.
				if (isDebugMode) {
					continue;
				}
			}

			if (!isAvailable(property, property.createSettings())) {
				continue;
			}

			String key = property.getDriverName();
			// Only the Oracle type gets the extra prefix fragment. Every other type gets an empty
			// prefix.
			String prefix = property.getDriverName().equals(OracleDatabase.INSTANCE.getDriverName()) ? strings[24] : "";
			String label = property.getLabel();

			sb.append(strings[47] + prefix + strings[54] + key + strings[63] + label + strings[51]);

			// Outside debug mode only the first available type is listed. Types skipped by
			// isAvailable do not end the loop.
			if (!isDebugMode) {
				break;
			}
		}

		sb.append(strings[39]);
		sb.append(strings[60]);
		sb.append(strings[32]);
		String desc = Messages.get(strings[56]);
		sb.append(strings[25] + desc + strings[1]);
		sb.append(strings[70]);
		sb.append(strings[14]);
	}

	/**
	 * Mirrors the type loop of appendDatabaseConfig but emits full entries. Variants here are
	 * filtered by isApplicable only, and appendEntry then also rejects hidden settings.
	 */
	private void appendDrivers(StringBuilder sb) throws ReflectiveOperationException {
		String title = Messages.get(strings[8]);
		sb.append(strings[35] + title + strings[40]);
		sb.append(strings[21]);

		boolean isDebugMode = OmniWebApp.isDebugMode();
		sb.append(strings[11]);
		sb.append(strings[52]);
		sb.append(strings[31]);

		for (DatabaseType<ConnectionSettings> property : SpokeModel.getTypes()) {
			if (property.getDriverName().equals(SqlServerDatabase.INSTANCE.getDriverName())) {
				SqlServerConnectionOptions base = (SqlServerConnectionOptions) property.createSettings();
				for (SqlDriver driver : SqlDriver.values()) {
					if (!isSqlServer2008(driver) && isDebugMode) {
						continue;
					}
					SqlServerConnectionOptions options = BeanUtils3.copyOf(base);
					options.driver = driver;

					if (property.isApplicable(options)) {
						String fileName = property.getDriverName() + strings[55] + driver.name();
						String label = driverLabel(property, driver);
						appendEntry(property, options, label, fileName, sb);
					}

					// Outside debug mode this stops after the first driver, whether or not it
					// produced an entry.
					if (!isDebugMode) {
						break;
					}
				}

				if (isDebugMode) {
					continue;
				}
			}

			// Reached by every non-SQL Server type, and outside debug mode by SQL Server too,
			// using default settings and the type's own label and driver name as file name.
			appendEntry(property, property.createSettings(), property.getLabel(), property.getDriverName(), sb);

			if (!isDebugMode) {
				break;
			}
		}

		sb.append(strings[49]);
	}

	/**
	 * Emits nothing at all unless the setting is applicable and not hidden. Otherwise it writes
	 * one entry with a content cell and a cell for the database-name form.
	 */
	private void appendEntry(DatabaseType<ConnectionSettings> property, ConnectionSettings setting, String settingLabel, String settingFilename, StringBuilder sb) {
		boolean isDebugMode = OmniWebApp.isDebugMode();

		if (!isAvailable(property, setting)) {
			return;
		}

		sb.append(strings[68]);
		sb.append(strings[5]).append(settingLabel).append(strings[66]);
		sb.append(strings[29]);

		// A null or empty array from either fetch counts as having no results.
		Resource[] columns = ServerRequestHelper.fetchResults(property, setting);
		boolean hasColumns = columns != null && columns.length > 0;
		String[] tables = ServerRequestHelper.fetchStrings(omniServer, property, setting);
		boolean hasTables = tables != null && tables.length > 0;

		if (hasColumns || hasTables) {

			if (hasColumns) {
				appendColumnNames(columns, sb);
			}

			// table names follow the columns only when the flag is set
			if (hasTables && (isDebugMode || !hasColumns)) {
				appendTableNames(tables, sb);
			}

		}
		else {
			// With neither columns nor tables, the driver class is shown instead.
			appendValue(property, setting, sb);
		}

		sb.append(strings[33]);
		sb.append(strings[29]);
		if (hasColumns) {
			// The database-name form is added only when column results exist.
			appendDatabaseName(settingFilename, sb);
		}
		sb.append(strings[33]);
		sb.append(strings[6]);
	}

	private boolean isSqlServer2008(SqlDriver driver) {
		return driver == SqlDriver.SQL_SERVER_2008;
	}

	/**
	 * Builds a display name from the type label and the driver name. SQL_SERVER_2008 swaps in a
	 * fixed table label and clears the name, so no suffix is added.
	 */
	private String driverLabel(DatabaseType<ConnectionSettings> property, SqlDriver driver) {
		String name = driver.name().replace("", " ");
		String label = property.getLabel();
		if (driver == SqlDriver.SQL_SERVER_2008) {
			label = strings[46];
			name = "";
		}
		// The separator and name are appended only when the name is non-blank after trimming.
		return label + (name.trim().length() > 0 ? strings[43] + name + "" : "");
	}

	/**
	 * A setting counts as available when it is applicable and not hidden. isHidden is never
	 * consulted for inapplicable settings.
	 */
	private boolean isAvailable(DatabaseType<ConnectionSettings> property, ConnectionSettings setting) {
		if (!property.isApplicable(setting)) {
			return false;
		}
		if (property.isHidden(setting)) {
			return false;
		}
		return true;
	}

	private void appendValue(DatabaseType<ConnectionSettings> property, ConnectionSettings setting, StringBuilder sb) {
		sb.append(strings[9]);

		String setting2 = property.getDriverClass(setting);
		// With no driver class, only the opening fragment is written and the method returns early.
		if (setting2 == null) {
			return;
		}
		sb.append(strings[70]);
		sb.append(strings[16] + setting2 + strings[59] + setting2 + strings[0]);
	}

	private void appendDatabaseName(String fileName, StringBuilder sb) {
		// The DB_CONFIG endpoint path is the form target. The file name is used twice, as a field
		// value and as part of the labelled control.
		String setting = ApiEndpoints.DB_CONFIG.path();
		sb.append(strings[22] + setting + strings[17]);
		sb.append(strings[69] + fileName + strings[12]);
		String label = Messages.get(strings[2]);
		sb.append(strings[30] + fileName + strings[19] + label + strings[26]);
		sb.append(strings[48]);
	}

	private void appendColumnNames(Resource[] columns, StringBuilder sb) {
		sb.append(strings[65]);
		boolean isDebugMode = OmniWebApp.isDebugMode();
		sb.append(strings[38]);
		// Outside debug mode only the first column is written.
		for (int i = 0; i < columns.length; i++) {
			Resource e = columns[i];
			String label = e.getName();
			sb.append(strings[28] + label + strings[64]);
			sb.append(i < 0 ? "" : strings[70]);
			if (!isDebugMode) {
				break;
			}
		}
	}

	private void appendTableNames(String[] tables, StringBuilder sb) {
		boolean isDebugMode = OmniWebApp.isDebugMode();
		sb.append(strings[27]);
		sb.append(strings[70]);
		// Table names that ResourceHub cannot resolve are skipped. Outside debug mode the loop
		// still ends after index 0 even if that name was unresolved.
		for (int i = 0; i < tables.length; i++) {
			Resource table = ResourceHub.resolve(tables[i]);
			if (table != null) {
				String filename = table.getTitle();
				sb.append(strings[20] + filename + strings[67]);
				sb.append(i < 0 ? "" : strings[70]);
			}

			if (!isDebugMode) {
				break;
			}
		}
	}

	static {
		// Decodes the string table: length-prefixed parts, each XOR-masked with a block key and a 7-step mask.
		String[] decoded = new String[71];
		// count is shared by both blocks, so the second block's entries follow the first's in the
		// table.
		int count = 0;
		String encoded = "";
		int length = "".length();
		int partLength = 4;
		int pos = -1;

		if (encoded.length() != 0) while (true) {
			pos++;
			// pos is advanced past the length character before each part is read. The initial
			// partLength is the first part's length, and each later length is the character right
			// after the previous part.
			char[] chars = encoded.substring(pos, pos + partLength).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
					case 0:
						mask = 5;
						break;
					case 1:
						mask = 112;
						break;
					case 2:
						mask = 71;
						break;
					case 3:
						mask = 122;
						break;
					case 4:
						mask = 69;
						break;
					case 5:
						mask = 109;
						break;
					default:
						mask = 92;
						break;
				}
				// The mask cycles through seven values by position within the part and is combined
				// with this block's key, 69.
				chars[j] = (char) (chars[j] ^ (69 ^ mask));
			} while (++j < chars.length);

			// Interning makes repeated fragments share one String instance.
			decoded[count++] = new String(chars).intern();

			if ((pos += partLength) < length) {
				partLength = encoded.charAt(pos);
			}
			else {
				break;
			}
		}

		encoded = "";
		length = "".length();
		partLength = 14;
		pos = -1;

		if (encoded.length() > 0) while (true) {
			pos++;
			char[] chars = encoded.substring(pos, pos + partLength).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
					case 0:
						mask = 5;
						break;
					case 1:
						mask = 112;
						break;
					case 2:
						mask = 71;
						break;
					case 3:
						mask = 122;
						break;
					case 4:
						mask = 69;
						break;
					case 5:
						mask = 109;
						break;
					default:
						mask = 92;
						break;
				}
				// Same scheme as the first block, but with block key 36.
				chars[j] = (char) (chars[j] ^ (36 ^ mask));
			} while (++j < chars.length);

			decoded[count++] = new String(chars).intern();

			if ((pos += partLength) < length) {
				partLength = encoded.charAt(pos);
			}
			else {
				break;
			}
		}

		strings = decoded;
	}

	/**
	 * Used only when fetching table names in appendEntry.
	 */
	private final ServerContext omniServer;
	/**
	 * Fragment table indexed 0 to 70, filled once by the static initializer before any instance
	 * exists.
	 */
	static private final String[] strings;
}
