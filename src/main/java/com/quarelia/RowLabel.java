package com.quarelia;

/**
 * The name label of a row of the item tree (ItemRow): a styled label with the row's name.
 */
@SuppressWarnings("serial")
public class RowLabel extends StyledComponent {

	public RowLabel(String text) {
		super(text);
	}

	/** Shows the name on at most the given number of lines (as {@link #setStyleIndex(int)}). */
	public void setDisplayMode(int lines) {
		setStyleIndex(lines);
	}
}
