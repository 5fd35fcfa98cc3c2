package com.quarelia.dm._legacy;

import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.google.api.services.sheets.v4.Sheets;
import com.google.api.services.sheets.v4.model.Sheet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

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
}
