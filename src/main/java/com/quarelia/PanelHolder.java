package com.quarelia;

/**
 * Holds an editor panel whose text pane is refreshed later, on the event thread (PanelRefresher), unless the panel
 * has gone away by then.
 */
public class PanelHolder {

	/** The editor whose text pane is refreshed. */
	final EditorBase<?> panel;

	public PanelHolder(EditorBase<?> panel) {
		this.panel = panel;
	}

	/** Whether the editor has gone away: it is no longer part of a window that is shown. */
	public boolean isDisposed() {
		return !panel.isDisplayable();
	}
}
