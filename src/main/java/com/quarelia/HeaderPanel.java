package com.quarelia;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.LayoutManager;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * The header row of a panel: of a collapsible panel (it holds the panel's title, link and caption, laid out by the
 * given layout), or of a field selection or value list panel (it holds the check box that stands for no field at all).
 */
public class HeaderPanel extends JPanel {

	/** The panel that the header heads. */
	final Container owner;

	/** The check box of the header row of a field selection panel. */
	public final JCheckBox headerCheckBox = new JCheckBox();

	public HeaderPanel(CollapsiblePanel owner, LayoutManager layout) {
		super(layout);
		this.owner = owner;
	}

	public HeaderPanel(Container owner) {
		super(new BorderLayout());
		this.owner = owner;
		setOpaque(false);
		headerCheckBox.setOpaque(false);
		add(headerCheckBox, BorderLayout.WEST);
	}
}
