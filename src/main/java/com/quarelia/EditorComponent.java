package com.quarelia;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTable;

/**
 * The component that a table cell shows, both to render and to edit the cell: it works on the rows of the table
 * it is attached to ({@link #attach(JTable)}).
 */
public class EditorComponent extends JPanel {

	private JTable table;

	public EditorComponent() {
		super(new BorderLayout());
	}

	/** Attaches this component to the table whose cells it shows. */
	public void attach(JTable table) {
		this.table = table;
	}

	/** The table this component is attached to, or null before it is attached. */
	public JTable getTable() {
		return table;
	}
}
