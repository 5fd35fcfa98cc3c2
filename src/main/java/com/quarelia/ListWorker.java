package com.quarelia;

import java.util.ArrayList;
import java.util.List;

import com.quarelia.util.TaskNode;

/**
 * A selector ({@link SelectorBase}) whose checkable list is kept by a helper: start() (or setValue()) runs
 * {@link #loadItems} for an input off the event thread, then on the event thread {@link #applyResults} shows the
 * items that {@link #convertItems} makes of its output, and {@link #onSelectionEnd()} is called. The worker shows
 * its model ({@link #getModel()}), the label that opens the list.
 */
public abstract class ListWorker<I, O, T> extends SelectorBase<I, Object, T> {

    /** Makes the helper that keeps the list; called once, by the constructor. */
    protected abstract void initHelper();

    @Override
    protected void initModel() {
        initHelper();
    }

    @Override
    public abstract ItemListModel getModel();

    /** Adds the items that the list lacks and checks exactly these. */
    public abstract void appendItems(List<T> items);

    /** The list changed (its model is handed on as the event). */
    public abstract void accept(ListEvent event);

    /** Works out the output of an input; runs off the event thread. */
    protected abstract O loadItems(TaskNode task, I input) throws Exception;

    @Override
    protected Object compute(TaskNode task, I input) throws Exception {
        return loadItems(task, input);
    }

    /** Loads the list for this input in the background. */
    public void setValue(I input) {
        onSelectionStart();
        start(input);
    }

    /** Shows the items of the output, then calls {@link #onSelectionEnd()}; on the event thread. */
    @Override
    @SuppressWarnings("unchecked")
    protected void process(I input, Object output) {
        try {
            applyResults(input, (O) output);
            setContent(getModel());
        } finally {
            onSelectionEnd();
        }
    }

    /** Shows the items of the output of an input, keeping the checked ones. */
    protected void applyResults(I input, O output) {
        final List<T> items = convertItems(output);
        if (items != null) {
            showItems(items, getSelection());
        }
    }

    @Override
    public void selectItems(List<T> items) {
        appendItems(items);
    }

    /** The checked items, as {@link #showItems} takes them. */
    public List<T> getSelection() {
        return getSelected();
    }

    /** The first checked item; null where none is checked. */
    public T getSelectedItem() {
        final List<T> selected = getSelected();
        return selected.isEmpty() ? null : selected.get(0);
    }

    /** Checks these items, adding those that the list lacks. */
    public void setSelection(List<T> selection) {
        appendItems(selection);
    }

    /** Shows these items, those of the selection among them checked. */
    public void showItems(List<T> items, List<T> selection) {
        setItems(items);
        final List<T> kept = new ArrayList<T>(selection);
        kept.retainAll(items);
        appendItems(kept);
    }

    /** Shows these items; where selectFirst and none is checked, the first one is checked (as assignItems). */
    public void setItems(List<T> items, boolean selectFirst) {
        assignItems(items, selectFirst);
    }

    /** The checked items of the list changed. */
    public void accept(EditValue edit) {
        onSelectionEnd();
    }
}
