package com.quarelia;

import java.nio.charset.Charset;

import com.quarelia.dm._legacy.ImportException;
import com.quarelia.util.ContextException;
import com.quarelia.util.FormatSettings;

/**
 * The text file import wizard as its option pages ({@link ImportOptionsPanel}) see it: the file source being set
 * up, with its file, encoding and layout, and its header and data rows (counted from 1; -1 where there are none).
 */
public class ImportDialog extends SpecContext {

	private final FileDataSource settings;

	public ImportDialog(FileDataSource settings) {
		this.settings = settings;
	}

	/** The file source that the pages read and write. */
	public FileDataSource getSettings() {
		return settings;
	}

	public int getHeaderStartRow() {
		return settings.getFirstRow();
	}

	public int getHeaderEndRow() {
		return settings.getLastHeaderRow();
	}

	public int getFirstRow() {
		return settings.getFirstDataRow();
	}

	public int getLastRow() {
		return settings.getLastDataRow();
	}

	public Charset getEncoding() {
		return settings.getCharsetOrDefault();
	}

	public TextType getFormat() {
		return settings.textType;
	}

	/** The file type of the source (its extension), as the file type registry names it. */
	public String getProductId() {
		return settings.getExtension();
	}

	/** The format settings that the import reads dates with (the date range of the mail pages uses its zone): the machine's. */
	public FormatSettings getConfiguration() {
		return FormatSettings.system();
	}

	public boolean hasResource() {
		return settings.getResource() != null;
	}

	/** The file to import. */
	public Resource2 getResource() throws ImportException {
		checkLoaded();
		return new StreamAdapter(settings.getResource());
	}

	/** The state of the file to import as the pages show it: null where it can be read, else why it can't. */
	public String getStatus() {
		try {
			checkLoaded();
			return null;
		} catch (ImportException e) {
			return e.getMessage();
		}
	}

	/** Checks that the source names a file that can be read. */
	public void checkLoaded() throws ImportException {
		try {
			settings.checkLocation();
		} catch (ContextException e) {
			throw new ImportException(e);
		}
	}
}
