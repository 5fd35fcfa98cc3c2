package com.quarelia;

/**
 * One saved view (tab) of a project: the named state of its preferences,
 * query and selections, as the first commit's ColumnRule holds it.
 */
public class ReportView extends ColumnRule {

	/** The state that a view is reset to. */
	public static final ReportView DEFAULT_RULE = new ReportView();

	/** Whether the view is locked: a rename keeps the lock where it is asked to (ProjectRegistry.rules). */
	private boolean locked;

	public ReportView() {
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}
}
