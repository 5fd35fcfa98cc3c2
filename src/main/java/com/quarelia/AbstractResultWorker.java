/*
 * Keeps a worker's results in a checkable option group built during prepare, and routes the
 * display, item reads, replacement, selection and updates to that group. prepare must run before
 * the other methods, since each of them dereferences the group.
 */
package com.quarelia;

import java.util.List;

public abstract class AbstractResultWorker<WorkInput, WorkOutput, T>
	extends AbstractWorker<WorkInput, WorkOutput, T>
{

	private CheckableOptionGroup<T> results;
	private boolean replaceMode = false;
	
	@Override
	protected void prepare() {
		results = createResults();
	}

	protected CheckableOptionGroup<T> createResults() {
		return new WorkerOptionGroup<T>(this, true);
	}
	
	public void setReplaceMode(boolean mode) {
		replaceMode = mode;
	}
	
	@Override
	public TextLabelDisplay getDisplay() {
		return results.getAllCheckBox();
	}
	
	public T[] getResultArray() {
		return results.getItems();
	}

	/** All the items shown, selected or not. */
	public List<T> getItems() {
		final T[] items = results.getItems();
		// A null item array yields an empty list rather than null.
		return items == null ? java.util.Collections.<T>emptyList() : java.util.Arrays.asList(items);
	}

	/** Shows these items in place of the ones shown. */
	public void setItems(List<T> itemList) {
		results.setItemsFromList(itemList);
	}

	@Override
	public int getItemCount() {
		return results.getItemCount();
	}
	
	@Override
	public void applyItems(List<T> itemList) {
		
		final String[] languages = LocaleStrings.getStrings();
		// In replace mode the items are first set without selection, and the selecting call still
		// follows unless LocaleStrings returns null.
		if (replaceMode) {
			results.setItemsFromList(itemList);
			if (languages == null) {
				return;
			}
		}
		results.setItemsFromListAndSelect(itemList);
	}
	
	@Override
	public List<T> getSelected() {
		return results.getSelectedItems();
	}

	@Override
	public void updateItems(List<T> itemList) {
		results.onUpdate(itemList, true);
	}
	
}
