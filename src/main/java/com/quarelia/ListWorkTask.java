package com.quarelia;

import java.util.List;

/**
 * The background list worker ({@link AbstractWorker}) under the names of the hooks that {@link BufferedWorkTask}
 * overrides: the worker sets up its store with initStore(), shows it in the widget that getItemsInfo() gives, and
 * hands the items that its work makes to setItems() and addItems().
 */
public abstract class ListWorkTask<I, O, T> extends AbstractWorker<I, O, T> {

	/** Sets up the store that holds and shows the items; called once as the worker is made. */
	protected abstract void initStore();

	/** The widget that shows the items. */
	public abstract CheckBoxWidget getItemsInfo();

	/** The number of items the store holds. */
	public abstract int getCount();

	/** Shows the given items in place of those shown. */
	public abstract void setItems(List<T> values);

	/** Adds the given items to those shown. */
	public abstract void addItems(List<T> set);

	@Override
	protected void prepare() {
		initStore();
	}

	@Override
	public TextLabelDisplay getDisplay() {
		return (TextLabelDisplay) getItemsInfo();
	}

	@Override
	public int getItemCount() {
		return getCount();
	}

	@Override
	public void applyItems(List<T> itemList) {
		setItems(itemList);
	}

	@Override
	public void updateItems(List<T> itemList) {
		addItems(itemList);
	}
}
