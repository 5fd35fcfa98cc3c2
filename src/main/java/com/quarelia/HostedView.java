package com.quarelia;

import java.awt.Container;

import javax.swing.JComponent;

/**
 * The content of a row that hosts a view: the view's component inside the panel that holds it. SplitRowsPanel lays
 * both out again when it lays out its rows, since the view's size follows the row's.
 */
public class HostedView extends RowContent {

	private final JComponent viewComponent;

	private final Container parent;

	public HostedView(JComponent viewComponent, Container parent) {
		this.viewComponent = viewComponent;
		this.parent = parent;
	}

	public JComponent getViewComponent() {
		return viewComponent;
	}

	public Container getParent() {
		return parent;
	}
}
