package com.quarelia;

import java.util.List;

/**
 * Keeps a list task's items in a RefreshingPresenter created in initStore and forwards count,
 * item, selection and widget calls to it. Those calls therefore need initStore to have run first,
 * or they hit a null store.
 */
public abstract class BufferedWorkTask<WorkInput, WorkOutput, T> extends
		ListWorkTask<WorkInput, WorkOutput, T> {

	private SelectionList<T> store;

	@Override
	protected void initStore() {
		store = new RefreshingPresenter(this);
	}

	@Override
	public CheckBoxWidget getItemsInfo() {
		return store.getButton();
	}

	@Override
	public int getCount() {
		return store.itemCount();
	}

	@Override
	public void setItems(List<T> values) {
		store.setItems(values);
	}

	@Override
	public List<T> getSelected() {
		return store.getSelected();
	}

	@Override
	public void addItems(List<T> set) {
		store.onUpdate(set, true);
	}

}
