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
 * The R workspace data file format (ExportFormats.RDATA): the tables are collected and written
 * at the end through {@link CompressedExportTask}.
 */
public class ExportFormatE extends ExportFormat<RDataWriterOptions> {

	/** The one and only instance of this format */
	public static final ExportFormatE INSTANCE = new ExportFormatE();

	/** The file type written by this format, named as in the writer options' title */
	private static final NameFilter3 FILE_TYPE = new NameFilter3("rdata", null, RDataWriterOptions.TITLE, true, true);

	/** No instances allowed aside from the field INSTANCE */
	private ExportFormatE() {}

	@Override
	public String getFormatName() {
		return RDataWriterOptions.TITLE;
	}

	/** No reader reads R workspace files back. */
	@Override
	public FileReaderOptions toExportOptions(final RDataWriterOptions pWriterOptions) {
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
	public RDataWriterOptions newOptions() {
		return new RDataWriterOptions();
	}

	/**
	 * @see com.quarelia.datamodel.ExportFormat#validate
	 */
	@Override
	public void validate(final RDataWriterOptions pOptions) throws ValidationException {
	}

	/** R workspace files have no legacy file options. */
	@Override
	public FileImporter<RDataWriterOptions, ?> getEditorFactory() {
		return null;
	}

	@Override
	public AbstractOptionsTask<RDataWriterOptions> createWriter(final RDataWriterOptions pExportOptions, final ResourceCopier pCopier, final FormatSettings pTableFormats) throws IOException, ValidationException {
		try {
			return new CompressedExportTask(pExportOptions, pCopier, pTableFormats);
		} catch (ErrorContextException e) {
			throw new IOException(e.getMessage(), e);
		}
	}
}
