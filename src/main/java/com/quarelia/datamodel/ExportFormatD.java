package com.quarelia.datamodel;

import com.quarelia.NameFilter3;
import com.quarelia.ResourceCopier;
import com.quarelia.util.ErrorContextException;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.ValidationException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The Apache Parquet file format (ExportFormats.PARQUET): tables are written column by column
 * through {@link ExportTask} and its {@link ParquetFileWriter}.
 */
public class ExportFormatD extends ExportFormat<ParquetWriterOptions> {

	/** The one and only instance of this format */
	public static final ExportFormatD INSTANCE = new ExportFormatD();

	/** The file type written by this format, named as in the writer options' description */
	private static final NameFilter3 FILE_TYPE = new NameFilter3("parquet", null, "Apache Parquet (.parquet file)", true, true);

	/** No instances allowed aside from the field INSTANCE */
	private ExportFormatD() {}

	@Override
	public String getFormatName() {
		return FILE_TYPE.description;
	}

	@Override
	public FileReaderOptions toExportOptions(final ParquetWriterOptions pWriterOptions) {
		return ProcessedDataType.INSTANCE.defaultOptions();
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
	public ParquetWriterOptions newOptions() {
		return new ParquetWriterOptions();
	}

	/**
	 * Parquet options have no fields of their own.
	 * @see com.quarelia.datamodel.ExportFormat#validate
	 */
	@Override
	public void validate(final ParquetWriterOptions pOptions) throws ValidationException {
	}

	/** Parquet files have no legacy file options. */
	@Override
	public FileImporter<ParquetWriterOptions, ?> getEditorFactory() {
		return null;
	}

	@Override
	public AbstractOptionsTask<ParquetWriterOptions> createWriter(final ParquetWriterOptions pExportOptions, final ResourceCopier pCopier, final FormatSettings pTableFormats) throws IOException, ValidationException {
		try {
			return new ExportTask(pExportOptions, pCopier, pTableFormats);
		} catch (ErrorContextException e) {
			throw new IOException(e.getMessage(), e);
		}
	}
}
