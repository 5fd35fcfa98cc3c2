package com.quarelia;

import java.util.ArrayList;
import java.util.List;

import com.quarelia.util.ComputeTask2;
import com.quarelia.util.ContextException;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.TaskNode;

/**
 * Loads the items of a checkable list in the background, keeping them in a helper: start() (or setValue()) runs
 * {@link #loadItems} for an input off the event thread, then on the event thread {@link #applyResults} shows the
 * items that {@link #convertItems} makes of its output, and {@link #onSelectionEnd()} is called. A later start
 * replaces one still running. The list is shown by its model ({@link #getModel()}), the label that opens it.
 */
public abstract class ListWorker<I, O, T> {

    private ComputeTask2<O> running;

    private Exception error;

    protected ListWorker() {
        initHelper();
    }

    /** Makes the helper that keeps the list; called once, by the constructor. */
    protected abstract void initHelper();

    public abstract ItemListModel getModel();

    public abstract int getSize();

    public abstract void setItems(List<T> items);

    /** Adds the items that the list lacks and checks exactly these. */
    public abstract void appendItems(List<T> items);

    public abstract List<T> getSelected();

    /** The list changed (its model is handed on as the event). */
    public abstract void accept(ListEvent event);

    /** Works out the output of an input; runs off the event thread. */
    protected abstract O loadItems(TaskNode task, I input) throws Exception;

    /** The items of an output (of {@link #loadItems}). */
    public abstract List<T> convertItems(Object output);

    /** Called when a new list starts to load. */
    public void onSelectionStart() {
    }

    /** Called when the list has been loaded (or its load failed), and when its checked items changed. */
    public void onSelectionEnd() {
    }

    /** Loads the list for this input in the background. */
    public void start(final I input) {
        if (running != null) {
            running.cancel();
        }
        onSelectionStart();
        final TaskNode task = TaskNode.createRoot("", true);
        running = new ComputeTask2<O>("") {
            @Override
            public O compute() throws Exception {
                return loadItems(task, input);
            }

            @Override
            public void onSuccess(O result) {
                loaded(this, input, result, null);
            }

            @Override
            public void onFailure(Exception e) {
                loaded(this, input, null, e);
            }
        };
        running.start();
    }

    /** As {@link #start}. */
    public void setValue(final I input) {
        start(input);
    }

    private void loaded(ComputeTask2<O> task, I input, O output, Exception e) {
        if (task != running) {
            return;
        }
        running = null;
        error = e;
        try {
            if (e == null) {
                applyResults(input, output);
            }
        } finally {
            onSelectionEnd();
        }
    }

    /** Shows the items of the output of an input, keeping the checked ones; on the event thread. */
    protected void applyResults(I input, O output) {
        final List<T> items = convertItems(output);
        if (items != null) {
            showItems(items, getSelection());
        }
    }

    /** The error of the last load, or null where it succeeded. */
    public Exception getError() {
        return error;
    }

    /**
     * The checked items; where the last load failed, its error wrapped with this context (as
     * {@link SelectorBase#applyFilter}).
     */
    public List<T> applyFilter(String context, String detail) throws ContextException {
        if (error != null) {
            throw ErrorInfo.wrap(context, detail, error);
        }
        return getSelected();
    }

    public boolean isBusy() {
        return running != null;
    }

    /** The checked items, as {@link #showItems} takes them. */
    public List<T> getSelection() {
        return getSelected();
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

    /** Shows these items; where selectFirst and none is checked, the first one is checked. */
    public void setItems(List<T> items, boolean selectFirst) {
        setItems(items);
        if (selectFirst && getSelected().isEmpty() && !items.isEmpty()) {
            appendItems(items.subList(0, 1));
        }
    }

    public void setFontSize(float points) {
        getModel().setFontSize(points);
    }

    /** The checked items of the list changed. */
    public void accept(EditValue edit) {
        onSelectionEnd();
    }
}
