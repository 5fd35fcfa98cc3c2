package com.quarelia.datamodel;

import com.quarelia.NameFilter3;
import com.quarelia.ResourceCopier;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.ValidationException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The Xml file format of {@link XmlWriterOptions}: the records are written by {@link XmlFileWriter}.
 */
public class XmlExportFormat extends ExportFormat<XmlWriterOptions> {

	/** The one and only instance of this format */
	public static final XmlExportFormat INSTANCE = new XmlExportFormat();

	/** The file type written by this format, named as in the writer options' title */
	private static final NameFilter3 FILE_TYPE = new NameFilter3("xml", null, XmlWriterOptions.TITLE, true, true);

	private XmlExportFormat() {}

	@Override
	public String getFormatName() {
		return XmlWriterOptions.TITLE;
	}

	/** No reader of this program reads these files back. */
	@Override
	public FileReaderOptions toExportOptions(final XmlWriterOptions pWriterOptions) {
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
	public XmlWriterOptions newOptions() {
		return new XmlWriterOptions();
	}

	@Override
	public void validate(final XmlWriterOptions pOptions) throws ValidationException {
	}

	/** Xml files have no legacy file options. */
	@Override
	public FileImporter<XmlWriterOptions, ?> getEditorFactory() {
		return null;
	}

	@Override
	public AbstractOptionsTask<XmlWriterOptions> createWriter(final XmlWriterOptions pExportOptions, final ResourceCopier pCopier, final FormatSettings pTableFormats) throws IOException, ValidationException {
		return new XmlFileWriter(pExportOptions, pCopier, pTableFormats);
	}
}
