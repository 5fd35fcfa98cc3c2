package com.quarelia;

public class ParentPanel extends javax.swing.JPanel {

	/** The table of the panel's names, whose first column FirstColumnSizedTable takes its width from; none until set. */
	public javax.swing.JTable displayName;

	/** The shared string table that the renderers read as a marker; a data table view sets it once its model is set. */
	private static String[] strings;

	public static String[] getStrings() {
		return strings;
	}

	public static void setStrings(String[] value) {
		strings = value;
	}
}
