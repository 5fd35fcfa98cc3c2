package com.quarelia;

import javax.swing.JPanel;

/** A panel shown in a popup menu: it brings its content up to date before the menu shows (PanelPopupHandler). */
public abstract class Panel2 extends JPanel {

	/** The panel's status line: the key of the command item under the pointer shows there (CommandMenuItem). */
	protected final StatusBar status = new StatusBar();

	/** Brings the panel's content up to date. */
	public abstract void refresh();
}
