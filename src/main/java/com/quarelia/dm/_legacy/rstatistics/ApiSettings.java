package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.bean.Bean;

import javax.swing.JPanel;

/**
 * The panel that holds a list of named settings ({@link ItemListPanel}): the list tells it when its items change.
 */
public class ApiSettings extends JPanel {

	/** The marker the list reads before its loops; an empty array keeps them going through all entries. */
	private static Bean[] beans = new Bean[0];

	public static Bean[] getBeans() {
		return beans;
	}

	/** Lays the panel out again after its items changed. */
	public void refreshState() {
		revalidate();
		repaint();
	}
}
