package com.quarelia.datamodel;

import com.quarelia.NameFilter3;
import com.quarelia.ResourceCopier;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.ValidationException;

import java.util.ArrayList;
import java.util.List;

/**
 * The Apache Avro file format (ExportFormats.AVRO): tables are written row by row through
 * {@link ListWriter} and its {@link AvroFileWriter}.
 */
public class ExportFormatA extends ExportFormat<AvroWriterOptions> {

	/** The one and only instance of this format */
	public static final ExportFormatA INSTANCE = new ExportFormatA();

	/** The file type written by this format, named as in the writer options' description */
	private static final NameFilter3 FILE_TYPE = new NameFilter3("avro", null, "Apache Avro (.avro file)", true, true);

	/** No instances allowed aside from the field INSTANCE */
	private ExportFormatA() {}

	@Override
	public String getFormatName() {
		return FILE_TYPE.description;
	}

	@Override
	public FileReaderOptions toExportOptions(final AvroWriterOptions pWriterOptions) {
		return ExportSettings.INSTANCE.defaultOptions();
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
	public AvroWriterOptions newOptions() {
		return new AvroWriterOptions();
	}

	/**
	 * The options' own limits (the deflate level) are checked by their column specs.
	 * @see com.quarelia.datamodel.ExportFormat#validate
	 */
	@Override
	public void validate(final AvroWriterOptions pOptions) throws ValidationException {
	}

	/** Avro files have no legacy file options. */
	@Override
	public FileImporter<AvroWriterOptions, ?> getEditorFactory() {
		return null;
	}

	@Override
	public AbstractOptionsTask<AvroWriterOptions> createWriter(final AvroWriterOptions pExportOptions, final ResourceCopier pCopier, final FormatSettings pTableFormats) {
		return new ListWriter(pExportOptions, pCopier, pTableFormats);
	}
}
