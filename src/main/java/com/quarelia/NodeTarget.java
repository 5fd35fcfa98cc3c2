package com.quarelia;

/**
 * The query target of a view (its document, queries and selection) under the name the menus use:
 * DocumentMenu hands it to {@link QueryActions}, which take an {@link ActionTarget2}.
 */
public class NodeTarget extends ActionTarget2 {

	/** A target of its own, acting for no view. */
	public NodeTarget() {
		super();
	}

	/** The target of the given view's queries and selection (the view makes its own, {@link com.quarelia.pub.AppContext2#getNodeTarget()}). */
	public NodeTarget(com.quarelia.pub.AppContext2 host) {
		super(host);
	}

	/** The frame of the view that the target acts for, whose document the preview buttons edit; null where none is set. */
	@Override
	public com.quarelia.pub.EditorFrame getView() {
		return (com.quarelia.pub.EditorFrame) super.getView();
	}

	/** The table of the document whose queries the menus list (QueryActions reads it as getTable()). */
	public DataTable2 getFile() {
		return getTable();
	}

	/** The context whose named items the filter menu lists (PopupMenuActions), as ValueMenu reads them: {@link #getContext()}. */
	public com.quarelia.pub.ActionContext getSettings() {
		return getContext();
	}

	/** The workspace panel of the target's context; the filter menu's show/hide items are enabled while it is. */
	public com.quarelia.pub.WorkspacePanel getPreferences() {
		return getContext().getPreferences();
	}

	/** Updates the target as an item is added to a value it hears (StateChangeListener): {@link #update(boolean, Object, boolean)}. */
	public void updateTargetName(boolean flag, Object value, boolean flag2) {
		update(flag, value, flag2);
	}
}
