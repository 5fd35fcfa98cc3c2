package com.quarelia;

/**
 * The layout key of a view: the {@link Key2} under which a view's own settings are held.
 */
public interface LayoutInfo extends ContextKey {

	/**
	 * Shows or hides the views of this layout as those of the other layout are (ProjectActions, as a rebuilt project's
	 * view takes up its window's view; it gives index 0, the layout as a whole, the one reading written).
	 */
	default void setEnabled2(LayoutInfo from, int index) {
		final Container2 root = getRoot();
		final Container2 source = from == null ? null : from.getRoot();
		if (root != null && source != null) {
			root.setVisible(source.isVisible());
		}
	}
}
