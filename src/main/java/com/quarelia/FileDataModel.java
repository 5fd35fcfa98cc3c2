package com.quarelia;

import com.quarelia.pub.EditorFactory;

/**
 * The kind of the legacy file output: it makes its publishers ({@link LegacyFile}) and their editor
 * ({@link FileTargetPanel}).
 */
public class FileDataModel extends DataQuery<FileDataModel, LegacyFile, FileTargetPanel> {

	/** The file output. */
	public static final FileDataModel INSTANCE = new FileDataModel();

	private static int flags;

	/** The flags of the file output; none unless set. */
	public static int getFlags() {
		return flags;
	}

	@Override
	public String getId() {
		return "FILE";
	}

	/** The kind shows no icon of its own. */
	@Override
	public String getIconName() {
		return null;
	}

	@Override
	public LegacyFile newPublisher(boolean command) {
		return new LegacyFile();
	}

	@Override
	public FileTargetPanel createController(Owner2 owner, EditorFactory editorFactory, SortedValueSource valueFormatter, boolean editable) {
		return new FileTargetPanel(owner, editorFactory, valueFormatter, editable);
	}
}
