package com.quarelia;

import com.quarelia.pub.EditorFactory;

/**
 * The editor of the image export's settings ({@link ImageScreenshotsTask}), which their kind ({@link TaskType}) makes: it edits the template and the
 * tab screenshots of the settings; the export's own options are kept as the shown settings hold them.
 */
public class ImageExportContext extends TemplateEditorPanel<TaskType, ImageScreenshotsTask, ImageExportContext> {

	/** The settings shown last, whose own options go into the settings the panel makes. */
	private ImageScreenshotsTask shown;

	public ImageExportContext(final Owner2 parent, final EditorFactory viewerFactory, final SortedValueSource self, final boolean canModify) {
		super(parent, viewerFactory, self, canModify);
	}

	@Override
	public TaskType getDataModel() {
		return TaskType.IMAGE;
	}

	@Override
	protected boolean supportsScreenshots() {
		return true;
	}

	@Override
	protected void applyValue(final ImageScreenshotsTask data) {
		super.applyValue(data);
		this.shown = data;
	}

	@Override
	protected ImageScreenshotsTask createTemplate() {
		return this.shown == null ? new ImageScreenshotsTask() : new ImageScreenshotsTask(this.shown, null);
	}
}
