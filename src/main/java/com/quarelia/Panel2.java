package com.quarelia;

import javax.swing.JPanel;

/** A panel shown in a popup menu: it brings its content up to date before the menu shows (PanelPopupHandler). */
public abstract class Panel2 extends JPanel {

	/** Brings the panel's content up to date. */
	public abstract void refresh();
}
