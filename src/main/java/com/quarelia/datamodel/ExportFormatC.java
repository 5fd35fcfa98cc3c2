package com.quarelia.datamodel;

import com.quarelia.NameFilter3;
import com.quarelia.ProductRegistry;
import com.quarelia.ResourceCopier;
import com.quarelia.dm.IodWriterOptions;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.ValidationException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The program's own data table file format (ExportFormats.Compat, the IOD file): tables are
 * written through {@link RowWriter3}. It is the format of a file name that no other format matches.
 */
public class ExportFormatC extends ExportFormat<IodWriterOptions> {

	/** The one and only instance of this format */
	public static final ExportFormatC INSTANCE = new ExportFormatC();

	/** No instances allowed aside from the field INSTANCE */
	private ExportFormatC() {}

	@Override
	public String getFormatName() {
		return ProductRegistry.trial.description;
	}

	@Override
	public FileReaderOptions toExportOptions(final IodWriterOptions pWriterOptions) {
		return StandardFileType.INSTANCE.defaultOptions();
	}

	@Override
	public NameFilter3 getFileType() {
		return ProductRegistry.trial;
	}

	@Override
	public List<NameFilter3> getFileTypes() {
		final List<NameFilter3> fileTypes = new ArrayList<NameFilter3>();
		fileTypes.add(ProductRegistry.trial);
		return fileTypes;
	}

	@Override
	public IodWriterOptions newOptions() {
		return new IodWriterOptions();
	}

	/**
	 * @see com.quarelia.datamodel.ExportFormat#validate
	 */
	@Override
	public void validate(final IodWriterOptions pOptions) throws ValidationException {
	}

	/** IOD files have no legacy file options. */
	@Override
	public FileImporter<IodWriterOptions, ?> getEditorFactory() {
		return null;
	}

	@Override
	public AbstractOptionsTask<IodWriterOptions> createWriter(final IodWriterOptions pExportOptions, final ResourceCopier pCopier, final FormatSettings pTableFormats) throws IOException {
		return new RowWriter3<IodWriterOptions>(pExportOptions, pCopier, pTableFormats);
	}
}
