package com.quarelia;

/**
 * A chooser of one of a table's fields: a {@link DataSelector} over the table's columns, shown through its drop-down
 * button ({@link #createCheckBoxWidget}) and the list of the fields under it ({@link #createListView}).
 */
public class FieldChooser extends DataSelector {

	public FieldChooser(DataTable2 table) {
		super(table);
	}

	/** The chooser's drop-down button, with the given text and label; the chooser keeps it (as {@link #createButton(String, String)}). */
	public CheckBoxWidget createCheckBoxWidget(String text, String label) {
		return createButton(text, label);
	}

	/** The list of the chooser's fields, opened from the given button; picking one selects it. */
	public FieldListView createListView(StyledButton button) {
		return new FieldListView(this, button);
	}
}
