package com.quarelia.datamodel;

import com.quarelia.NameFilter3;
import com.quarelia.ResourceCopier;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.ValidationException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The Tableau data extract file format: tables are written through {@link DelegatingLoader},
 * which loads the extract writer only when the Tableau library is there.
 */
public class TableauExportFormat extends ExportFormat<TableauWriterOptions> {

	/** The one and only instance of this format */
	public static final TableauExportFormat INSTANCE = new TableauExportFormat();

	/** The file type written by this format, named as in the writer options' title */
	private static final NameFilter3 FILE_TYPE = new NameFilter3("tde", null, TableauWriterOptions.TITLE, true, true);

	/** No instances allowed aside from the field INSTANCE */
	private TableauExportFormat() {}

	@Override
	public String getFormatName() {
		return TableauWriterOptions.TITLE;
	}

	/** No reader reads Tableau extracts back. */
	@Override
	public FileReaderOptions toExportOptions(final TableauWriterOptions pWriterOptions) {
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
	public TableauWriterOptions newOptions() {
		return new TableauWriterOptions();
	}

	/**
	 * @see com.quarelia.datamodel.ExportFormat#validate
	 */
	@Override
	public void validate(final TableauWriterOptions pOptions) throws ValidationException {
	}

	/** Tableau extracts have no legacy file options. */
	@Override
	public FileImporter<TableauWriterOptions, ?> getEditorFactory() {
		return null;
	}

	@Override
	public AbstractOptionsTask<TableauWriterOptions> createWriter(final TableauWriterOptions pExportOptions, final ResourceCopier pCopier, final FormatSettings pTableFormats) throws IOException, ValidationException {
		return new DelegatingLoader(pExportOptions, pCopier, pTableFormats);
	}
}
