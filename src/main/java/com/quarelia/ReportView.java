package com.quarelia;

/**
 * One saved view (tab) of a project: the named state of its preferences,
 * query and selections, as ColumnRule holds it.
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

	/** Whether the view keeps field states (preferences) to apply. */
	public boolean isApplyFields() {
		return hasPreferences();
	}

	/** Whether the view keeps the states of query variables to apply. */
	public boolean isApplyVariables() {
		return hasStateList();
	}

	/** The preferences saved with the view (under its changes). */
	public RootPreferences getLowerView() {
		return findPreferences();
	}

	/** The variable states saved with the view (under its changes). */
	public StateListBean getLowerStateList() {
		return findStateList();
	}

	/** The preferences of the view's changes not saved yet, or null. */
	public RootPreferences getDataView() {
		return findModifiedPreferences();
	}

	/** The preferences in force for the view: its changed ones, else its saved ones. */
	public RootPreferences getMetadataView() {
		return getPreferences();
	}

	/** Whether the view keeps a state of its own (saved or changed), not only the state a view is reset to. */
	public boolean isDefined() {
		return !elements.isEmpty() || !modifiedElements.isEmpty();
	}

	/** The fields that define the view: those whose cells its preferences keep; none where it keeps no preferences. */
	public ColumnList2 getColumns() {
		final PreferencesMap preferences = getRootPreferencesMap();
		return preferences == null ? new ColumnList2() : new ColumnList2(com.quarelia.pub.ColumnSettings.getAllColumns(preferences));
	}

	/** The variable states of the view's changes not saved yet, or null. */
	public StateListBean getDataStateList() {
		return findModifiedStateList();
	}
}
