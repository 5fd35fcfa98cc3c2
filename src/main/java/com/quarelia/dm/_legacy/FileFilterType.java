package com.quarelia.dm._legacy;

import com.quarelia.ChangeType;
import com.quarelia.Constants;
import com.quarelia.NameFilter3;

/**
 * What the PowerPoint export shares: the writer options that each document keeps ({@link #WRITER_OPTIONS}, read by
 * {@link ImageExportPanel#exportAll}), the name of the file that {@link ImageRenderer} writes into a target folder, and
 * the binding of the options that {@link PptPublishSettings} edits to its editor's owner ({@link #pptFilter}).
 */
public class FileFilterType {

	public static final FileFilterType INSTANCE = new FileFilterType();

	/** The binding of the PowerPoint publish options to the editor that shows them. */
	public static final FileFilterType pptFilter = INSTANCE;

	/** The writer options that a document keeps for its image export. */
	public static final ChangeType.BeanStore<WriterOptions> WRITER_OPTIONS = new ChangeType.BeanStore<WriterOptions>("writer_options");

	/** The presentations that the PowerPoint export inserts its slides into (the default file choice of its options panel, LegacyMarginPanel). */
	public static final NameFilter3 TYPE_SECONDARY = new NameFilter3("pptx", null, "PowerPoint", true, true);

	/** The file choices of the PowerPoint export's options panel: presentations ({@link #TYPE_SECONDARY}). */
	public static final NameFilter3[] TYPE_PRIMARY = { TYPE_SECONDARY };

	/** The name of the presentation written into a folder target. */
	public final String BEAN_OBJECT_CLASS_NAME = "presentation.pptx";

	private FileFilterType() {
	}

	/** Keeps the options for the owner of their editor, in the registry of options (as the other publish settings do). */
	public void bind(Object owner, WriterOptions options) {
		Constants.registry.register(owner, options);
	}
}
