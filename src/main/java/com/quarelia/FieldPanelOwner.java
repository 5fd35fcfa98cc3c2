package com.quarelia;

/**
 * A view panel that shows the fields of a model (as {@link ItemPanel2} shows a
 * {@link FieldListModel}): whether it is expanded, and its model.
 */
public interface FieldPanelOwner {

	/** Whether the panel is expanded (its fields shown). */
	boolean isExpanded();

	/** The model whose fields the panel shows. */
	Object getModel();
}
