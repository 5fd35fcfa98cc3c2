package com.quarelia;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * The part of a NodeEditor's title strip that holds the control of a {@link SubEditable} component for the editor's
 * node; {@link #refresh()} makes the control anew after the editor is rebuilt.
 */
public class SubEditor extends JPanel {

	private final ViewContext2 viewContext;
	private final String nodeName;
	private final SubEditable editable;

	public SubEditor(ViewContext2 viewContext, String nodeName, SubEditable editable) {
		super(new BorderLayout());
		setOpaque(false);
		this.viewContext = viewContext;
		this.nodeName = nodeName;
		this.editable = editable;
		refresh();
	}

	/** Replaces the control with a new one from the component, for the view as it stands now. */
	public void refresh() {
		removeAll();
		add(this.editable.createSubEditor(this.viewContext, this.nodeName), BorderLayout.CENTER);
		revalidate();
		repaint();
	}
}
