package com.quarelia;

/**
 * The outcome of the last edit of a table's values ({@link DataTable2#getEditStatus()}): whether the edited value
 * was refused, and whether its checks left a warning or a notice for the user. A new edit starts from a clear status
 * ({@link DataTable2#prepareEdit()}); the checks of the edit record into it.
 */
public class EditStatus {

	private boolean valid = true;
	private boolean warning;
	private boolean notice;

	/** Whether the edited value was taken. */
	public boolean isValid() {
		return valid;
	}

	/** Whether the edit left a warning for the user. */
	public boolean hasWarning() {
		return warning;
	}

	/** Whether the edit left a notice for the user. */
	public boolean hasNotice() {
		return notice;
	}

	/** Records that the edited value was refused. */
	public void setInvalid() {
		this.valid = false;
	}

	/** Records a warning of the edit. */
	public void addWarning() {
		this.warning = true;
	}

	/** Records a notice of the edit. */
	public void addNotice() {
		this.notice = true;
	}

	/** Back to the status of an edit that has not run: valid, with nothing to tell. */
	public void clear() {
		valid = true;
		warning = false;
		notice = false;
	}
}
