package com.quarelia;

import javax.swing.JComponent;

public class RuleEditorList extends ItemPane<AbstractFilterPanel> {

	final RuleEditorPanel model;

	private boolean reorderable = true;
	private boolean filterable = false;

	RuleEditorList(final RuleEditorPanel caller, final boolean vertical) {
		super(vertical);
		this.model = caller;
	}
	
	@Override
	public void onChanged() {
		model.updateRemoveButton();
		model.refreshState();
		this.revalidate();
	}

	@Override
	protected void onItemRemoved(AbstractFilterPanel item) {
		super.onItemRemoved(item);
		model.refreshState();
	}

	/** Takes a rule out of the list; false where it is not in the list. */
	public boolean removeRow(final AbstractFilterPanel row) {
		if (!removeComponent(row)) {
			return false;
		}
		onItemRemoved(row);
		onChanged();
		return true;
	}

	/** The number of rules in the list. */
	public int getRowCount() {
		return count();
	}

	/** Whether the user may drag a rule to another place in the list. */
	public boolean isReorderable() {
		return reorderable;
	}

	public void setReorderable(final boolean reorderable) {
		this.reorderable = reorderable;
	}

	/**
	 * Whether the user may filter the rules by a search text; the filter header above the rules
	 * shows only then.
	 */
	public void setFilterable(final boolean filterable) {
		this.filterable = filterable;
		getView().setVisible(filterable);
		refreshFilter(true);
	}

	/** The pane filters its rows only while this is true (see {@link WrapperPane#matches(String)}). */
	@Override
	public boolean isCaseSensitive() {
		return filterable;
	}

	/** The header view that the list shows above its rules: the search and filter bar. */
	public JComponent getView() {
		return getStateTracker();
	}
}
