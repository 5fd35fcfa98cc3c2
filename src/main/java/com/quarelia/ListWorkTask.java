package com.quarelia;

import java.util.List;

import com.quarelia.util.TaskNode;
import com.quarelia.util.WorkMonitor;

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

	/** The items of an output. */
	public abstract List<T> toList(O output);

	/** Works out the output of an input off the event thread, with the monitor of the work. */
	protected abstract O runWork(WorkMonitor monitor, I input) throws Exception;

	@Override
	public List<T> postProcess(O output) {
		return toList(output);
	}

	@Override
	protected O compute(TaskNode task, I input) throws Exception {
		return runWork(task, input);
	}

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
