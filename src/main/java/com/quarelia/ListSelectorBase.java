/*
 * Single-selection list selector whose items and selection live in an ItemSelectorImpl created
 * during initModel. Its lookup model is the component shown by SelectorBase. Item lists go to the
 * helper through ComponentBinder. Selecting an item that is not yet listed first appends it, so
 * the selection always refers to an item the helper holds.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class ListSelectorBase<WorkInput,WorkOutput,T> extends SelectorBase<WorkInput, WorkOutput, T> {

    private ItemSelector workerHelper;
    private TextLabelDisplay selectionModel;

    /**
     * Runs from the SelectorBase constructor, before any subclass constructor body; these fields
     * have no initializers, so the values set here are not overwritten afterwards.
     */
    @Override
    protected void initModel() {
        this.workerHelper = new ItemSelectorImpl(this);
        this.selectionModel = this.workerHelper.getLookupModel();
        this.selectionModel.setAllowVisible(false);
        this.selectionModel.applyWhiteStyle();
    }

    /**
     * Passes the current selection and the item count to SelectionLabels in list counting mode.
     */
    protected void attachModel(TextLabelDisplay textLabel) {
        SelectionLabels.update(textLabel, this.getSelected(), this.getCount(), null, CountMode.LIST);
    }

    @Override
    public TextLabelDisplay getModel() {
        return this.selectionModel;
    }

    @Override
    public int getCount() {
        return this.workerHelper.getItems().size();
    }

    @Override
    protected boolean isMultiSelect() {
        return true;
    }

    /**
     * The false flag is passed to ComponentBinder together with the new item array.
     */
    @Override
    public void setItems(List<T> items) {
        Object[] itemArray = items.toArray();
        ComponentBinder.bind(this.workerHelper, itemArray, false);
    }

    /**
     * Only one-item lists have any effect; larger or empty lists are ignored. An unlisted item is
     * appended through assignItems with selectFirst false, so no default pick competes with the
     * explicit select that follows.
     */
    @Override
    public void selectItems(List<T> items) {
        if (items.size() == 1) {
            Object item = items.get(0);
            if (!this.workerHelper.getItems().contains(item)) {
                ArrayList updatedItems = new ArrayList(this.workerHelper.getItems());
                updatedItems.add(item);
                this.assignItems(updatedItems, false);
            }

            this.workerHelper.select(item);
        }
    }

    /**
     * Returns a new list holding at most the one selected item, and an empty list when nothing is
     * selected.
     */
    @Override
    public List<T> getSelected() {
        ArrayList selected = new ArrayList();
        Object item = this.getSelectedItem();
        if (item != null) {
            selected.add(item);
        }

        return selected;
    }

    public void selectItem(T item) {
        this.selectItems(Collections.singletonList(item));
    }

    public T getSelectedItem() {
        return (T) this.workerHelper.getSelectedItems();
    }
}
