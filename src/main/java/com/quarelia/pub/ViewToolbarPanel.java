package com.quarelia.pub;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * The panel of a view that holds its toolbar (AppContext2.getViewPanel()): the active, print, page and zoom buttons
 * that the publisher's key bindings click (PubPanel).
 */
public class ViewToolbarPanel extends JPanel {

	private final Toolbar toolbar = new Toolbar();

	public ViewToolbarPanel() {
		super(new BorderLayout());
		add(toolbar, BorderLayout.NORTH);
	}

	public Toolbar getToolbar() {
		return toolbar;
	}

	/** The view's toolbar and its buttons. */
	public static final class Toolbar extends JToolBar {
		public final JButton activeButton = new JButton();
		public final JButton printButton = new JButton();
		public final JButton pageButton = new JButton();
		public final JButton zoomButton = new JButton();

		Toolbar() {
			setFloatable(false);
			add(activeButton);
			add(printButton);
			add(pageButton);
			add(zoomButton);
		}
	}
}
