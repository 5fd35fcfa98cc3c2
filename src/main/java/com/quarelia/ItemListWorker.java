package com.quarelia;

import java.util.List;

import com.quarelia.util.TaskNode;
import com.quarelia.util.Worker;

/**
 * The background list worker ({@link AbstractResultWorker}) under the names of the hooks that {@link ListLoader}
 * overrides: loadItems() makes the list of a submitted input off the event thread, and filterResult() gives the
 * items of that list that are shown.
 */
public abstract class ItemListWorker<I, O extends List<T>, T> extends AbstractResultWorker<I, O, T> {

	/** Makes the list of an input; runs off the event thread. */
	protected abstract O loadItems(Worker worker, I input) throws Exception;

	/** The items of the list that are shown. */
	public abstract O filterResult(O list);

	@Override
	protected O compute(TaskNode task, I input) throws Exception {
		return loadItems(task, input);
	}

	@Override
	public List<T> postProcess(O output) {
		return filterResult(output);
	}
}
