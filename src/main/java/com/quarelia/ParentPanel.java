package com.quarelia;

public class ParentPanel extends javax.swing.JPanel {

	/** The table of the panel's names, whose first column FirstColumnSizedTable takes its width from; none until set. */
	public javax.swing.JTable displayName;

	/** The shared string table that the renderers read as a marker; a data table view sets it once its model is set. */
	private static String[] strings;

	public ParentPanel() {
	}

	/** A pane holding the context's component (where it is one) at the top, in the given text size, edged in the colour. */
	public ParentPanel(Object context, float fontSize, java.awt.Color lineColor) {
		super(new java.awt.BorderLayout());
		setFont(getFont().deriveFont(fontSize));
		setBorder(javax.swing.BorderFactory.createMatteBorder(1, 1, 1, 1, lineColor));
		if (context instanceof java.awt.Component) {
			add((java.awt.Component) context, java.awt.BorderLayout.NORTH);
		}
	}

	/** Lets go of what the pane holds. */
	public void release() {
		removeAll();
	}

	public static String[] getStrings() {
		return strings;
	}

	public static void setStrings(String[] value) {
		strings = value;
	}
}
