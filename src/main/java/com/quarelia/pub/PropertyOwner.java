package com.quarelia.pub;

/**
 * The property inspector of a window (WindowMenuController): a check-box list of properties whose changes
 * refresh the window that it inspects.
 */
class PropertyOwner {

	final MinorWindow window;

	private RefreshingPropertyEditor editor;

	PropertyOwner(MinorWindow window, boolean multi) {
		this.window = window;
		this.editor = new RefreshingPropertyEditor(this, multi);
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
			editor.refreshSummary();
		}
	}

	/** Lets the inspector go when its window leaves it. */
	void release() {
		editor = null;
	}
}
