/*
 * Base task for selectors. compute's output is turned into items by convertItems, stored by
 * setItems, and optionally given a default selection. The abstract model component is both the
 * content shown and the source of size, font and enabled state. process compares the selection
 * before and after each load. It always fires onSelectionStart, but fires onSelectionEnd only when
 * the selection changed, and an error fires both.
 */
package com.quarelia;

import com.quarelia.util.ContextException;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.ValueUtils;
import java.awt.Dimension;
import java.util.Arrays;
import java.util.List;

public abstract class SelectorBase<WorkInput,WorkOutput,T> extends ErrorLinkTask<WorkInput,WorkOutput> {

    private static int sharedFlag;

    /**
     * Calls the abstract initModel before any subclass constructor body runs, so an override must
     * not depend on fields that subclasses set in their constructors.
     */
    public SelectorBase() {
        this.initModel();
        this.setContent(this.getModel());
    }
    protected abstract void initModel();
    public abstract StyledButton getModel();
    public abstract List<T> convertItems(WorkOutput result);

    @Override
    public Dimension getPreferredSize() {
        return this.getModel().getPreferredSize();
    }

    @Override
    public void setPreferredSize(Dimension preferredSize) {
        this.getModel().setPreferredSize(preferredSize);
    }

    @Override
    public void setFontSize(float points) {
        if (this.getModel() != null) {
            this.getModel().setFontSize(points);
        }

    }

    public abstract int getCount();

    /**
     * A default is picked only when selectFirst is true, nothing is already selected and the new
     * list is non-empty; for example, items [a, b] with no selection select a by default, but an
     * existing selection is kept. A null pick leaves nothing selected.
     */
    public final void assignItems(List<T> items, boolean selectFirst) {
        this.setItems(items);
        if (selectFirst && this.getSelected().isEmpty() && items.size() > 0) {
            T item = this.pickDefault(items);
            if (item != null) {
                List<T> selection = Arrays.asList(item);
                this.selectItems(selection);
            }
        }

    }

    public abstract void setItems(List<T> items);

    /**
     * Always returns the first item; assignItems only calls it with a non-empty list, so get(0)
     * cannot fail there.
     */
    protected T pickDefault(List<T> items) {
        return items.get(0);
    }

    public abstract void selectItems(List<T> items);

    public abstract List<T> getSelected();

    /**
     * Once the task has recorded an error, the selection is never returned: the error is wrapped
     * together with both names and thrown as a ContextException.
     */
    public List<T> applyFilter(String metricType, String attributeName) throws ContextException {

        try {
            if (this.getError() != null) {
                throw ErrorInfo.wrap(metricType, attributeName, this.getError());
            }
        } catch (ContextException ex) {
            throw passThrough(ex);
        }

        return this.getSelected();
    }

    /**
     * The old selection is captured before conversion so that it can be compared afterwards. For
     * example, if the old selection is [a] and the new one is [a], only onSelectionStart fires; if
     * the new one is [b], both fire.
     */
    @Override
    protected void process(WorkInput onStart, WorkOutput result) {
        List<T> oldItems = this.getSelected();
        List<T> newItems = this.convertItems(result);
        this.assignItems(newItems, this.isMultiSelect());
        this.setContent(this.getModel());
        List<T> values = this.getSelected();
        this.onSelectionStart();
        if (!ValueUtils.equalObjects(oldItems, values)) {
            this.onSelectionEnd();
        }

    }

    protected boolean isMultiSelect() {
        return false;
    }

    /**
     * An error gives no comparison, so both callbacks always run, letting listeners react as if
     * the selection had changed.
     */
    @Override
    protected void onErrorShown() {
        this.onSelectionStart();
        this.onSelectionEnd();
    }

    public void onSelectionStart() {
    }

    public void onSelectionEnd() {
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        this.getModel().setEnabled(enabled);
    }

    static {
        if (getSharedFlag() != 0) {
            setSharedFlag(79);
        }

    }

    public static void setSharedFlag(int i) {
        sharedFlag = i;
    }

    public static int getSharedFlag() {
        return sharedFlag;
    }

    /**
     * Returns 0 when the shared flag is non-zero, and 24 otherwise.
     */
    public static int defaultPadding() {
        return getSharedFlag() != 0 ? 0 : 24;
    }

    private static ContextException passThrough(ContextException e) {
        return e;
    }


}
