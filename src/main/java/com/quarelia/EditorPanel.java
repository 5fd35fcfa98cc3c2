package com.quarelia;

/**
 * The editor panels' name for {@link BasePanel}: a form whose owner is told of its changes, built by
 * buildUi and refreshed by refreshState.
 */
public class EditorPanel extends BasePanel {

	public EditorPanel() {
		super();
	}

	public EditorPanel(Object owner) {
		super(owner);
	}

	/**
	 * A row of a value label and the button that changes the value. Where {@code fill} is set the label takes the
	 * width the button leaves; else both keep their own width, side by side.
	 */
	protected javax.swing.JPanel createControlRow(ValueLabel label, StyledButton button, boolean fill) {
		final javax.swing.JPanel row = new javax.swing.JPanel(fill ? new java.awt.BorderLayout(horizontalGap, 0)
				: new java.awt.FlowLayout(java.awt.FlowLayout.LEADING, horizontalGap, 0));
		row.setOpaque(false);
		if (fill) {
			row.add(label, java.awt.BorderLayout.CENTER);
			row.add(button, java.awt.BorderLayout.EAST);
		} else {
			row.add(label);
			row.add(button);
		}
		return row;
	}

	/** The user is done with the editor: the form's listeners hear of the finished edit. */
	public void closeEditor() {
		fireChanged();
	}

	/** Shows the editor's current state again (see {@link #refreshState()}). */
	protected void refreshView() {
		refreshState();
		revalidate();
		repaint();
	}

	private static String[] strings;

	/** Marker table handed to the text fields of a page; null unless set. */
	public static String[] getStrings() {
		return strings;
	}
}
