package com.quarelia.datamodel;

import com.quarelia.NameFilter3;
import com.quarelia.ResourceCopier;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.ValidationException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The Excel workbook file format (ExportFormats.EXCEL): tables are written through
 * {@link ReplaceWorkbookExporter}, which hands them to the legacy workbook publisher.
 */
public class ExportFormatB extends ExportFormat<ExcelWriterOptions> {

	/** The one and only instance of this format */
	public static final ExportFormatB INSTANCE = new ExportFormatB();

	/** The file types written by this format, named as in the writer options' description */
	private static final NameFilter3 XLSX = new NameFilter3("xlsx", null, "Excel spreadsheet (.xlsx file)", true, true);
	private static final NameFilter3 XLS = new NameFilter3("xls", null, "Excel spreadsheet (.xls file)", true, true);

	/** No instances allowed aside from the field INSTANCE */
	private ExportFormatB() {}

	@Override
	public String getFormatName() {
		return XLSX.description;
	}

	@Override
	public FileReaderOptions toExportOptions(final ExcelWriterOptions pWriterOptions) {
		return TableDataType.INSTANCE.defaultOptions();
	}

	@Override
	public NameFilter3 getFileType() {
		return XLSX;
	}

	@Override
	public List<NameFilter3> getFileTypes() {
		final List<NameFilter3> fileTypes = new ArrayList<NameFilter3>();
		fileTypes.add(XLSX);
		fileTypes.add(XLS);
		return fileTypes;
	}

	@Override
	public ExcelWriterOptions newOptions() {
		return new ExcelWriterOptions();
	}

	/**
	 * @see com.quarelia.datamodel.ExportFormat#validate
	 */
	@Override
	public void validate(final ExcelWriterOptions pOptions) throws ValidationException {
	}

	@Override
	public FileImporter<ExcelWriterOptions, ?> getEditorFactory() {
		return LegacyWorkbookMapper.INSTANCE;
	}

	@Override
	public AbstractOptionsTask<ExcelWriterOptions> createWriter(final ExcelWriterOptions pExportOptions, final ResourceCopier pCopier, final FormatSettings pTableFormats) throws IOException, ValidationException {
		return new ReplaceWorkbookExporter<ExcelWriterOptions>(pExportOptions, pCopier, pTableFormats);
	}
}
