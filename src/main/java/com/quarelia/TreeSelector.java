/*
 * A selector that hands its state and widgets to one SelectionHelper, which `initModel` creates.
 * The other methods dereference that helper, so `initModel` must run first, or they throw
 * NullPointerException. The selection is held as a single item: reads return zero or one element,
 * and writes apply only when exactly one item is given.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;

public abstract class TreeSelector<WorkInput,WorkOutput,T>
	extends SelectorBase<WorkInput,WorkOutput,T>
	implements SelectionDialogListener{

	private SelectionHelper<T> heartbeatTimer;

	@Override
	protected void initModel() {

		heartbeatTimer =
		        new SelectionHelper<T>(this);
	}

	@Override
	public StyledButton getModel() {
		return heartbeatTimer.getButton();
	}

	@Override
    public int getCount() {
        return heartbeatTimer.getCount();
    }

	@Override
	public void setItems(List<T> items) {
		heartbeatTimer.setItems(items);
	}

	@Override
	protected boolean isMultiSelect() {
		return true;
	}

	public T getSelectedItem() {
		return heartbeatTimer.getSelected();
	}

	public void setSelectedItem(T value) {
		heartbeatTimer.select(value,true);
	}

	@Override
	public List<T> getSelected() {

		// A new list holds the current item, or is empty when nothing is selected.
		List<T> list=new ArrayList<>();
		T value = heartbeatTimer.getSelected();

		if(value!=null){
			list.add(value);
		}
		return list;
	}

	@Override
	public void selectItems(List<T> selection) {

		// Empty and multi-item selections are ignored, and the current selection stays as it was.
		if(selection.size()!=1){
			return;
		}

		T value=selection.get(0);
		heartbeatTimer.select(value, true);
	}

	@Override
    public void accept(SelectionDialog dialog) {
    	// The dialog argument is not read. Accepting simply ends the selection.
    	onSelectionEnd();
    }

	public JTree getTree() {
		// The tree comes from the helper's `displayName()`.
		return heartbeatTimer.displayName();
	}

}
