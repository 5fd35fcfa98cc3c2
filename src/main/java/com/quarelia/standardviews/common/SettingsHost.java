package com.quarelia.standardviews.common;

import com.quarelia.DataTable2;

import javax.swing.JPanel;

/**
 * The component that a view's page settings popup ({@link PageSettingsPanel}) belongs to: it holds the settings that
 * the popup edits for the view's table, and shows them again on {@link #update()}.
 */
public class SettingsHost extends JPanel {

	final ViewSettings settings;
	private final DataTable2 view;

	public SettingsHost(DataTable2 view) {
		this.view = view;
		this.settings = new ViewSettings(this);
	}

	/** The table of the view. */
	public DataTable2 getView() {
		return view;
	}

	/** Shows the settings again. */
	public void update() {
		revalidate();
		repaint();
	}
}
