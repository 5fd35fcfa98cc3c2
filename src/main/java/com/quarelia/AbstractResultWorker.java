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

	@Override
	public int getItemCount() {
		return results.getItemCount();
	}
	
	@Override
	public void applyItems(List<T> itemList) {
		
		final String[] languages = LocaleStrings.getStrings();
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
