package com.quarelia;

import com.quarelia.pub.EditorFactory;

/**
 * The kind of a print export (as {@link TaskType} is that of an image export): it makes the print settings
 * ({@link PrintOptionsSection}) and their editor ({@link PrintOptionsPanel}).
 */
public class PrintTemplate extends DataQuery<PrintTemplate, PrintOptionsSection, PrintOptionsPanel> {

	/** The print export. */
	public static final PrintTemplate PRINT = new PrintTemplate("PRINT");

	/** The print kind, under the name the print options panel reads. */
	public static final PrintTemplate instance = PRINT;

	private final String id;

	private PrintTemplate(String id) {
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
	public PrintOptionsSection newPublisher(boolean command) {
		return new PrintOptionsSection();
	}

	@Override
	public PrintOptionsPanel createController(Owner2 owner, EditorFactory editorFactory, SortedValueSource valueFormatter, boolean editable) {
		return new PrintOptionsPanel(owner, editorFactory, valueFormatter, editable);
	}
}
