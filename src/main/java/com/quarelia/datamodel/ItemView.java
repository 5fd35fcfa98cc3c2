/*
 * Contract for a view over ChatAction items. It covers setting and adding items, selection,
 * per-index labels, sorting, editability, deferred tasks and disposal.
 */
package com.quarelia.datamodel;

import java.util.List;
import java.util.Map;

import com.quarelia.ChatAction;
import com.quarelia.ExecutionSide;

public interface ItemView {
    public void setItems(List<ChatAction> items);

    public void refresh();

    public ItemHandle addItem(ChatAction item, boolean flag);

    public ItemHandle addItemAt(ChatAction item, FieldConstraints constraints, boolean flag);

    public void runLater(Runnable runnable, boolean flag);

    /**
     * Shorthand that passes true as the flag to the two-argument runLater.
     */
    default public void runLater(Runnable runnable) {
        this.runLater(runnable, true);
    }

    public ValueFlag buildView(ExecutionSide ... sides);

    public List<ChatAction> getItemList();

    public List<SymbolInfo> getHeaders();

    public Integer getSelectedIndex();

    public void clearSelection();

    public int getCount();

    public int getSelectedCount();

    public void setLabel(int index, String label);

    public void select(int index);

    public Map<Integer, String> getLabels();

    public void setSorter(TableSelection2 selection);

    public void setEditable(boolean editable);

    public boolean isEmpty();

    public void dispose();
}
