package com.quarelia;

import javax.swing.JComponent;

/**
 * A list of editable rows ({@link ItemPane}) as a form's table shows it (dm RowListPanel's filter rows): rows are
 * appended ({@link #appendRow}) and removed all at once ({@link #removeAllRows()}).
 */
@SuppressWarnings("serial")
public class EditableList<T extends ButtonBarPanel> extends ItemPane<T> {

	private boolean selectable = true;
	private boolean editable = true;

	public EditableList(boolean vertical) {
		super(vertical);
	}

	/** Whether the rows can be dragged to another place in the list. */
	public void setMovable(boolean movable) {
		setDraggable(movable);
	}

	/** Whether a row is selected as it is added. */
	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

	public boolean isSelectable() {
		return selectable;
	}

	/** Whether the rows' names can be edited. */
	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public boolean isEditable() {
		return editable;
	}

	/** The header of the list. */
	public JComponent getHeaderComponent() {
		return getHeader();
	}

	/** Adds the row at the end of the list; it is selected where {@code select} is set and the list lets rows be selected. */
	public void appendRow(T row, boolean select) {
		add(row, select && selectable);
	}

	/** Removes every row of the list. */
	public void removeAllRows() {
		clearItems();
	}
}
