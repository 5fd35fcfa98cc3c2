package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.Callback4;
import com.quarelia.EditValue;
import com.quarelia.bean.Bean;

import javax.swing.JPanel;

/**
 * A part of the statistics settings that tells its callback of changes: the panel that holds a list of named settings
 * ({@link ItemListPanel}, which tells it when its items change) and the actions that refresh the settings before they
 * pass the change on ({@link RefreshChoicesAction}).
 */
public class ApiSettings extends JPanel {

	/** The marker the list reads before its loops; an empty array keeps them going through all entries. */
	private static Bean[] beans = new Bean[0];

	public static Bean[] getBeans() {
		return beans;
	}

	private final Callback4 callback;

	public ApiSettings() {
		this(null);
	}

	public ApiSettings(final Callback4 callback) {
		this.callback = callback;
	}

	/** Whether the part takes part in the settings: it is enabled. */
	public boolean isActive() {
		return isEnabled();
	}

	/** Tells the callback of the change. */
	public void execute() {
		if (callback != null) {
			callback.accept(new EditValue());
		}
	}

	/** Lays the panel out again after its items changed, and tells the callback. */
	public void refreshState() {
		revalidate();
		repaint();
		execute();
	}
}
