package com.quarelia;

/**
 * The data model of an action target, as its refresher reads it (ResultRefresher): the data the target's views show,
 * and whether the last change the target handled is one that its sidebars lay their forms out again on.
 */
public class TargetModel {

	private final ActionTarget2 target;

	public TargetModel(ActionTarget2 target) {
		this.target = target;
	}

	/** The data the target's views show: the table of its document; null where none is open. */
	public DataTable2 getData() {
		return target.getTable();
	}

	/** Whether the last change the target handled changes the layout of any of its sidebars ({@link ViewContext2#changeListener}). */
	public boolean isLayoutChanged() {
		final ChangeEvent2 change = target.getLastChange();
		if (change == null)
			return false;
		for (ViewContext2 view : target.viewContexts.values()) {
			if (view.changeListener.accepts(change))
				return true;
		}
		return false;
	}
}
