package com.quarelia;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.LayoutManager;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * The header row of a panel: of a collapsible or expandable panel (it holds the panel's title, link and caption, laid out by the
 * given layout), or of a field selection or value list panel (it holds the check box that stands for no field at all).
 */
public class HeaderPanel extends JPanel {

	/** The panel that the header heads. */
	final Container owner;

	/** The check box of the header row of a field selection panel. */
	public final JCheckBox headerCheckBox = new JCheckBox();

	public HeaderPanel(Container owner, LayoutManager layout) {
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

	/** Sets the size of the header's text and the space around its components. */
	public void configure(float fontSize, int hgap, int vgap) {
		headerCheckBox.setFont(headerCheckBox.getFont().deriveFont(fontSize));
		if (getLayout() instanceof BorderLayout) {
			((BorderLayout) getLayout()).setHgap(hgap);
			((BorderLayout) getLayout()).setVgap(vgap);
		}
		revalidate();
	}

	/** Puts the header at the top of the component, a container laid out by a BorderLayout. */
	public void addTo(Component parent) {
		((Container) parent).add(this, BorderLayout.NORTH);
	}

	/** Lets the clicks on the header's check box reach the panel, where it listens to actions. */
	public void bindTo(Container panel) {
		if (panel instanceof ActionListener) {
			headerCheckBox.addActionListener((ActionListener) panel);
		}
	}
}
