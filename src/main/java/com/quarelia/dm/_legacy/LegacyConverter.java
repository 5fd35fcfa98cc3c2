package com.quarelia.dm._legacy;

import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.google.api.services.sheets.v4.Sheets;
import com.google.api.services.sheets.v4.model.Sheet;

import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.quarelia.DataTable;
import com.quarelia.FileDataSource;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskNode;
import com.quarelia.util.TypeTokens;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The Google spreadsheets of an account, as the sheet sources list them: the spreadsheets that the drive holds, and
 * the worksheets of one spreadsheet. (Not the datamodel.LegacyConverter of database connections, which shares the
 * simple name; the sheet choices import this one.)
 */
public final class LegacyConverter {

	private LegacyConverter() {
	}

	/** The spreadsheets of the drive, by name and key, page by page. */
	public static List<SpreadsheetRef> convert(Drive drive) throws IOException {
		final List<SpreadsheetRef> result = new ArrayList<SpreadsheetRef>();
		String pageToken = null;
		do {
			final FileList page = drive.files().list()
					.setQ("mimeType='application/vnd.google-apps.spreadsheet' and trashed=false")
					.setFields("nextPageToken, files(id, name)").setPageToken(pageToken).execute();
			if (page.getFiles() != null) {
				for (File file : page.getFiles()) {
					result.add(new SpreadsheetRef(file.getName(), file.getId()));
				}
			}
			pageToken = page.getNextPageToken();
		} while (pageToken != null);
		return result;
	}

	/** The spreadsheets of the Google account of the connection (ReloadTask2 lists them for the spreadsheet selector). */
	public static List<SpreadsheetRef> convert(ConnectionDetails2 source, PlainCopyable credentials) throws IOException {
		return convert(DriveFileUtils.createDriveClient(source, credentials).drive);
	}

	/** The titles of the worksheets of the spreadsheet, in order; hidden worksheets only where asked for. */
	public static List<String> listWorksheetNames(Sheets sheets, String spreadsheetId, boolean includeHidden) throws IOException {
		final List<String> result = new ArrayList<String>();
		final List<Sheet> list = sheets.spreadsheets().get(spreadsheetId).execute().getSheets();
		if (list != null) {
			for (Sheet sheet : list) {
				if (includeHidden || !Boolean.TRUE.equals(sheet.getProperties().getHidden())) {
					result.add(sheet.getProperties().getTitle());
				}
			}
		}
		return result;
	}

	/**
	 * The key of a spreadsheet as the user gave it: the key itself, or a spreadsheet URL that holds it (after "/d/",
	 * or as the "key" parameter of an older URL).
	 */
	public static String extractKey(String keyOrUrl) {
		if (keyOrUrl == null) {
			return null;
		}
		String key = keyOrUrl.trim();
		final int path = key.indexOf("/d/");
		if (path >= 0) {
			key = key.substring(path + 3);
			final int end = key.indexOf('/');
			return end >= 0 ? key.substring(0, end) : key;
		}
		final int parameter = key.indexOf("key=");
		if (parameter >= 0) {
			key = key.substring(parameter + 4);
			for (final char stop : new char[] { '&', '#' }) {
				final int end = key.indexOf(stop);
				if (end >= 0) {
					key = key.substring(0, end);
				}
			}
		}
		return key;
	}

	/** The titles of the visible worksheets of the spreadsheet of the connection's account. */
	public static List<String> listWorksheets(ConnectionDetails2 source, PlainCopyable credentials, String spreadsheetKey)
			throws IOException {
		return listWorksheetNames(createSheets(source, credentials), spreadsheetKey, false);
	}

	/**
	 * The rows of the worksheets, one table: each worksheet's first row names its columns, the columns of all the
	 * worksheets side by side (the same name is one column), all as text; where asked, a first column holds the name
	 * of the worksheet that each row comes from.
	 */
	public static DataTable createImport(TaskNode task, ConnectionDetails2 source, PlainCopyable credentials,
			String spreadsheetKey, List<String> worksheetNames, boolean createWorksheetField, String worksheetFieldName,
			FileDataSource fileSource, FormatSettings format) throws IOException {
		final Sheets sheets = createSheets(source, credentials);
		final Map<String, List<String>> columns = new LinkedHashMap<String, List<String>>();
		final List<String> worksheetColumn = new ArrayList<String>();
		if (createWorksheetField) {
			columns.put(worksheetFieldName, worksheetColumn);
		}
		int rowCount = 0;
		for (int w = 0; w < worksheetNames.size(); w++) {
			if (task != null) {
				task.setProgressRatio(w, worksheetNames.size());
			}
			final String worksheet = worksheetNames.get(w);
			final List<List<Object>> values = sheets.spreadsheets().values()
					.get(spreadsheetKey, "'" + worksheet.replace("'", "''") + "'").execute().getValues();
			if (values == null || values.isEmpty()) {
				continue;
			}
			final List<Object> header = values.get(0);
			for (int r = 1; r < values.size(); r++) {
				final List<Object> row = values.get(r);
				for (int c = 0; c < header.size(); c++) {
					final String name = String.valueOf(header.get(c));
					List<String> column = columns.get(name);
					if (column == null) {
						column = new ArrayList<String>();
						columns.put(name, column);
					}
					while (column.size() < rowCount) {
						column.add(null);
					}
					if (column.size() > rowCount) {
						continue; // a name the worksheet repeats: its first column holds the values
					}
					column.add(c < row.size() ? String.valueOf(row.get(c)) : null);
				}
				worksheetColumn.add(worksheet);
				rowCount++;
			}
		}
		final String[] names = columns.keySet().toArray(new String[0]);
		final Class<?>[] types = new Class<?>[names.length];
		final Object[] data = new Object[names.length];
		for (int c = 0; c < names.length; c++) {
			final List<String> column = columns.get(names[c]);
			while (column.size() < rowCount) {
				column.add(null);
			}
			types[c] = TypeTokens.STRING;
			data[c] = column.toArray(new String[rowCount]);
		}
		return new DataTable(names, types, data, rowCount, null, format);
	}

	/** A Sheets client signed in with the connection's credentials, as DriveFileUtils makes a Drive client. */
	private static Sheets createSheets(ConnectionDetails2 source, PlainCopyable credentials) throws IOException {
		final NetHttpTransport transport = new NetHttpTransport();
		final JacksonFactory json = new JacksonFactory();
		return new Sheets.Builder(transport, json, OAuthHelper.refresh(source, credentials, transport, json))
				.setApplicationName(com.quarelia.AppInfo.getAppName()).build();
	}
}
