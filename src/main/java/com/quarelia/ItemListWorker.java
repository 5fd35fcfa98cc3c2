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

	/** The form that the list takes its font from and whose state follows the list's loading and selection; none until bound. */
	private FormPanel form;

	/** Whether a list has been loaded. */
	private boolean loaded;

	/** The name to select once the list is loaded (setDocumentName); null for none. */
	private String pendingName;

	/** The list takes the form's font, and the form's state follows the list's loading and selection. */
	public void bindTo(FormPanel form) {
		this.form = form;
		setFontSize(form.getFont().getSize2D());
	}

	/** Whether a list has been loaded. */
	public boolean isLoaded() {
		return loaded;
	}

	/** Selects the item of that name, at once where the list is loaded, else once it is. */
	public void setDocumentName(String name) {
		pendingName = name;
		if (loaded) {
			selectPending();
		}
	}

	/** The name of the selected item; null where none is selected. */
	public String getSelectedName() {
		final List<T> selected = getSelected();
		return selected == null || selected.isEmpty() || selected.get(0) == null ? null : String.valueOf(selected.get(0));
	}

	@Override
	protected void onResult(I source, O output) {
		super.onResult(source, output);
		loaded = true;
		selectPending();
		if (form != null) {
			form.refresh();
		}
	}

	@Override
	public void onSelectionEnd() {
		super.onSelectionEnd();
		if (form != null) {
			form.refresh();
		}
	}

	private void selectPending() {
		if (pendingName == null) {
			return;
		}
		final java.util.List<T> match = new java.util.ArrayList<T>();
		for (T item : getItems()) {
			if (item != null && pendingName.equals(String.valueOf(item))) {
				match.add(item);
			}
		}
		updateItems(match);
		pendingName = null;
	}
}
