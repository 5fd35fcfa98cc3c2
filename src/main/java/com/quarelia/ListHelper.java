package com.quarelia;

import java.util.List;

/**
 * Keeps the items of a {@link DelegatingWorker2} in a checkable list: its owner hears of each change of the checked
 * items, and {@link #getModel()} is the label that shows the list.
 */
public class ListHelper<T> {

    protected final CheckableListPanel<T> list;

    public ListHelper(final Callback4 owner) {
        this(owner, new CheckableListPanel<T>(owner));
    }

    public ListHelper(final Callback4 owner, final CheckableListPanel<T> list) {
        this.list = list;
        list.addChangeListener(e -> owner.accept(new EditValue()));
    }

    public CheckableListPanel<T> getList() {
        return list;
    }

    public ItemListModel getModel() {
        return (ItemListModel) list.getContent();
    }

    public int getSize() {
        return list.getItemCount();
    }

    public void setItems(final List<T> items) {
        list.setItems(items);
    }

    /** Adds the items that the list lacks and checks exactly these items (as {@link CheckableListPanel#onUpdate}). */
    public void addItems(final List<T> items, final boolean keepItems) {
        list.onUpdate(items, keepItems);
    }

    public List<T> getSelected() {
        return list.getCheckedItems();
    }
}
