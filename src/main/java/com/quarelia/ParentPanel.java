package com.quarelia;

public class ParentPanel extends javax.swing.JPanel {

	/** The table of the panel's names, whose first column FirstColumnSizedTable takes its width from; none until set. */
	public javax.swing.JTable displayName;

	/** The shared string table that the data table views and their renderers read as a marker; set from the start. */
	private static String[] strings = new String[0];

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

	/** The item whose rows the pane shows (setData); null while it shows none. */
	private DataTable data;
	private javax.swing.JScrollPane dataPane;

	/** Shows the rows of the table in the middle of the pane; none where it is null. */
	public void setData(DataTable table) {
		this.data = table;
		if (dataPane != null) {
			remove(dataPane);
			dataPane = null;
		}
		if (table != null) {
			dataPane = new javax.swing.JScrollPane(new javax.swing.JTable(new DataTableModel(table)));
			add(dataPane, java.awt.BorderLayout.CENTER);
		}
		revalidate();
		repaint();
	}

	/** Whether the pane has an item to show. */
	public boolean isPanelVisible() {
		return data != null;
	}

	/** Lets go of what the pane holds. */
	public void release() {
		removeAll();
		data = null;
		dataPane = null;
	}

	public static String[] getStrings() {
		return strings;
	}

	public static void setStrings(String[] value) {
		strings = value;
	}
}
