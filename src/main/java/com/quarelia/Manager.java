package com.quarelia;

import javax.swing.JPanel;

/**
 * One row of a {@link RowListEditorPanel}: the panel that shows one item of the list, and knows its place in it.
 */
public class Manager<T> extends JPanel {

	private final T item;

	private int rowIndex;

	public Manager(T item) {
		this.item = item;
	}

	/** The item that this row shows. */
	public T getItem() {
		return item;
	}

	/** The row's position in the list; the list sets it again each time its rows move. */
	public int getRowIndex() {
		return rowIndex;
	}

	public void setRowIndex(int rowIndex) {
		this.rowIndex = rowIndex;
	}

	/** Marks the row's layout as out of date, after a choice on it changed what it shows. */
	public void refreshLayout() {
		invalidate();
	}

	/** Lays the row out again and repaints it. */
	public void applyLayout() {
		validate();
		repaint();
	}

	/** Carries out a choice made on the row: its layout is brought up to date and shown (as after a selection on it). */
	public void execute() {
		refreshLayout();
		applyLayout();
	}
}
