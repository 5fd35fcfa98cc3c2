package com.quarelia;

import java.util.List;

/**
 * A {@link LoaderPanel} that is one level of a hierarchy: it loads its items for the items selected (or
 * loaded) in the level above, and the levels below it are its child nodes.
 */
public abstract class LoaderNode extends LoaderPanel {

	private static final long serialVersionUID = 1L;

	public LoaderNode(Object owner, SelectionMode mode, boolean showCheckBoxes, String label) {
		super(owner, mode, showCheckBoxes, label);
	}

	/** Whether the items of this level have items below them. */
	public boolean isExpandable() {
		return !getChildren().isEmpty();
	}

	/** The level above changed: the node refreshes (a subclass that loads its items reloads them in refresh()). */
	protected void handleEvent(LoaderEvent e) {
		refresh();
	}

	@Override
	protected void onParentChanged(LoaderPanel parent) {
		handleEvent(new LoaderEvent());
	}

	/** Loads the items of this level under the given items of the level above. */
	public void loadFor(List parents) {
		setValue(parents);
	}

	/** The levels below this one. */
	@SuppressWarnings("unchecked")
	public <N extends LoaderPanel> List<N> getChildNodes() {
		return (List<N>) (List<?>) getChildren();
	}

	/** Makes the shown selection final: a selection still waiting for its items is given to the loaded list. */
	public void commit() {
		if (!getNodes().isEmpty()) {
			setSelection(getSelection().toArray());
		}
	}
}
