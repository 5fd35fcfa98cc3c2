package com.quarelia.dm._legacy;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/** Holds one content component, in a scroll pane where asked. */
public class ContentContainer extends JPanel {

	public ContentContainer() {
		super(new BorderLayout());
		setOpaque(false);
	}

	/** Shows the component as the content, replacing the one before. */
	public void setContent(final Component content, final boolean scrollable) {
		removeAll();
		add(scrollable ? new JScrollPane(content) : content, BorderLayout.CENTER);
		revalidate();
		repaint();
	}
}
