package com.quarelia.dm._legacy;

import com.quarelia.ScrollPolicyPane;
import com.quarelia.ScrollPolicy;

import java.awt.Component;
import java.awt.Container;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * The panel of a block's view below its body (see {@link ConnectorNode#getView()}): the resize frame that shows the
 * block's settings or data, and the connector of its output.
 */
public class View extends JPanel {

	public View(final LayoutManager layout) {
		super(layout);
	}

	/**
	 * When the scroll pane that the panel shows its content in shows its vertical scroll bar; {@link ScrollPolicy#NEVER}
	 * while the content is shown in none.
	 */
	public ScrollPolicy getVerticalPolicy() {
		final ScrollPolicyPane pane = findScrollPane(this);
		return pane != null ? pane.getVerticalPolicy() : ScrollPolicy.NEVER;
	}

	private static ScrollPolicyPane findScrollPane(final Container container) {
		for (final Component child : container.getComponents()) {
			if (child instanceof ScrollPolicyPane) {
				return (ScrollPolicyPane) child;
			}
			if (child instanceof Container) {
				final ScrollPolicyPane pane = findScrollPane((Container) child);
				if (pane != null) {
					return pane;
				}
			}
		}
		return null;
	}
}
