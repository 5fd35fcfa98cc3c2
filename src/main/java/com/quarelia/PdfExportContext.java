package com.quarelia;

import com.quarelia.pub.EditorFactory;

/**
 * The editor of the PDF export's settings ({@link PdfPublishTask}), which their kind ({@link TaskProgress}) makes: it edits the template and the
 * tab screenshots of the settings; the export's own options are kept as the shown settings hold them.
 */
public class PdfExportContext extends TemplateEditorPanel<TaskProgress, PdfPublishTask, PdfExportContext> {

	/** The settings shown last, whose own options go into the settings the panel makes. */
	private PdfPublishTask shown;

	public PdfExportContext(final Owner2 parent, final EditorFactory viewerFactory, final SortedValueSource self, final boolean canModify) {
		super(parent, viewerFactory, self, canModify);
	}

	@Override
	public TaskProgress getDataModel() {
		return TaskProgress.PDF;
	}

	@Override
	protected boolean supportsScreenshots() {
		return true;
	}

	@Override
	protected void applyValue(final PdfPublishTask data) {
		super.applyValue(data);
		this.shown = data;
	}

	@Override
	protected PdfPublishTask createTemplate() {
		return this.shown == null ? new PdfPublishTask() : new PdfPublishTask(this.shown, null);
	}
}
