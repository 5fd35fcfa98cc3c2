package com.quarelia.datamodel;

import com.quarelia.NameFilter3;
import com.quarelia.ResourceCopier;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.ValidationException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The Json file format of {@link JsonWriterOptions}: the records are written by {@link JsonFileWriter}.
 */
public class JsonExportFormat extends ExportFormat<JsonWriterOptions> {

	/** The one and only instance of this format */
	public static final JsonExportFormat INSTANCE = new JsonExportFormat();

	/** The file type written by this format, named as in the writer options' title */
	private static final NameFilter3 FILE_TYPE = new NameFilter3("json", null, JsonWriterOptions.TITLE, true, true);

	private JsonExportFormat() {}

	@Override
	public String getFormatName() {
		return JsonWriterOptions.TITLE;
	}

	/** No reader of this program reads these files back. */
	@Override
	public FileReaderOptions toExportOptions(final JsonWriterOptions pWriterOptions) {
		return null;
	}

	@Override
	public NameFilter3 getFileType() {
		return FILE_TYPE;
	}

	@Override
	public List<NameFilter3> getFileTypes() {
		final List<NameFilter3> fileTypes = new ArrayList<NameFilter3>();
		fileTypes.add(FILE_TYPE);
		return fileTypes;
	}

	@Override
	public JsonWriterOptions newOptions() {
		return new JsonWriterOptions();
	}

	@Override
	public void validate(final JsonWriterOptions pOptions) throws ValidationException {
	}

	/** Json files have no legacy file options. */
	@Override
	public FileImporter<JsonWriterOptions, ?> getEditorFactory() {
		return null;
	}

	@Override
	public AbstractOptionsTask<JsonWriterOptions> createWriter(final JsonWriterOptions pExportOptions, final ResourceCopier pCopier, final FormatSettings pTableFormats) throws IOException, ValidationException {
		return new JsonFileWriter(pExportOptions, pCopier, pTableFormats);
	}
}
