package com.quarelia;

import com.quarelia.pub.EditorFactory;

/**
 * The kind of a PDF export of tab screenshots: it makes its settings ({@link PdfPublishTask}) and their editor ({@link PdfExportContext}).
 */
public class TaskProgress extends DataQuery<TaskProgress, PdfPublishTask, PdfExportContext> {

	/** The PDF export. */
	public static final TaskProgress PDF = new TaskProgress("PDF");

	private final String id;

	private TaskProgress(String id) {
		this.id = id;
	}

	@Override
	public String getId() {
		return this.id;
	}

	/** The kind shows no icon of its own. */
	@Override
	public String getIconName() {
		return null;
	}

	@Override
	public PdfPublishTask newPublisher(boolean command) {
		return new PdfPublishTask();
	}

	@Override
	public PdfExportContext createController(Owner2 owner, EditorFactory editorFactory, SortedValueSource valueFormatter, boolean editable) {
		return new PdfExportContext(owner, editorFactory, valueFormatter, editable);
	}
}
