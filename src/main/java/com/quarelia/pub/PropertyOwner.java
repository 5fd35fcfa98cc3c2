package com.quarelia.pub;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * The property inspector of a window (WindowMenuController): a panel with a check-box list of properties whose
 * changes refresh the window that it inspects; the controller adds it to the window's style settings.
 */
class PropertyOwner extends JPanel {

	final MinorWindow window;

	private RefreshingPropertyEditor editor;

	/** Set while the inspector's list is shown again, so that the item changes that this makes are not applied (ItemStateListener). */
	boolean updating;

	PropertyOwner(MinorWindow window, boolean multi) {
		super(new BorderLayout());
		this.window = window;
		this.editor = new RefreshingPropertyEditor(this, multi);
		add(this.editor, BorderLayout.CENTER);
	}

	/** The check-box list of the inspector; null once it is released. */
	RefreshingPropertyEditor getEditor() {
		return editor;
	}

	/** Called by the editor after its selection changed: the window shows the change. */
	void onChanged() {
		if (editor != null) {
			window.refresh();
		}
	}

	/** Shows the inspector's list again after its window was refreshed. */
	void refresh() {
		if (editor != null) {
			updating = true;
			try {
				editor.refreshSummary();
			} finally {
				updating = false;
			}
		}
	}

	/** Applies a change of the list's selection (ItemStateListener): the window shows it. */
	void applySelection() {
		onChanged();
	}

	/** Lets the inspector go when its window leaves it. */
	void release() {
		if (editor != null) {
			remove(editor);
		}
		editor = null;
	}
}
