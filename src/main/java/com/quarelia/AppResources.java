package com.quarelia;

/**
 * The export resources that PdfExportTask reads: the PDF options kept per document, and the PDF file type.
 */
public class AppResources {

	/** The PDF options of a document (PdfExportTask: getOrDefault(document, default)), kept as Constants.EXPORT_SETTINGS keeps its export settings. */
	public static final OptionValue<PdfOptions> PDF_OPTIONS = new OptionValue<PdfOptions>("pdf_options");

	/** The PDF file type; its extension names the temporary files of an export. */
	public static final SuffixFileFilter PDF_FILE_TYPE = new SuffixFileFilter("pdf", "PDF");

	/** The PDF files that an export writes or inserts into (PdfOptionsPanel's file choice). */
	public static final NameFilter3 EXPORT_FILTER = new NameFilter3("pdf", null, "PDF", true, true);
}
