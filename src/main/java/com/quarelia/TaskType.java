package com.quarelia;

import com.quarelia.pub.EditorFactory;

/**
 * The kind of an image export of tab screenshots: it makes its settings ({@link ImageScreenshotsTask}) and their editor ({@link ImageExportContext}).
 */
public class TaskType extends DataQuery<TaskType, ImageScreenshotsTask, ImageExportContext> {

	/** The image export. */
	public static final TaskType IMAGE = new TaskType("IMAGE");

	private final String id;

	private TaskType(String id) {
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
	public ImageScreenshotsTask newPublisher(boolean command) {
		return new ImageScreenshotsTask();
	}

	@Override
	public ImageExportContext createController(Owner2 owner, EditorFactory editorFactory, SortedValueSource valueFormatter, boolean editable) {
		return new ImageExportContext(owner, editorFactory, valueFormatter, editable);
	}
}
