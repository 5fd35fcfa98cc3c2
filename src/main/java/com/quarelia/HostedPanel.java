/*
 * Stretches the host's content component over this whole panel on each layout, bypassing the given
 * layout manager, and reports the content's preferred size.
 */
package com.quarelia;

import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.JPanel;

class HostedPanel extends JPanel {

	final PanelHost host;

	HostedPanel(PanelHost host, LayoutManager m) {
		super(m);
		this.host = host;
	}

	public void doLayout() {
		host.content.setBounds(0, 0, getWidth(), getHeight());
	}

	public Dimension getPreferredSize() {
		return host.content.getPreferredSize();
	}

}
