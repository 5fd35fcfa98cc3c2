package com.quarelia.standardviews;

import com.quarelia.AbstractBindingRegistry;
import com.quarelia.AbstractCachedBitSet;
import com.quarelia.ChangeEvent2;
import com.quarelia.DataTable2;
import com.quarelia.LayoutInfo;
import com.quarelia.ResultListener;
import com.quarelia.ViewKey;
import com.quarelia.pub.AppPanelProvider;
import com.quarelia.pub.DescriptorSource;

import java.awt.Component;

/**
 * A table view ({@link ActionTarget}, a JTable whose getModel() is its table model) as the session view that a
 * {@link com.quarelia.pub.ViewerDelegate} opens and closes: its model is the view's data table, and opening it or a
 * change of its data refreshes the view. It has no layout tree, settings or renderer of its own.
 */
class TableViewHost implements AppPanelProvider {

    private final ActionTarget target;

    TableViewHost(ActionTarget target) {
        this.target = target;
    }

    public DataTable2 getModel() {
        return target.getTable();
    }

    public void open(ViewKey key, DataTable2 context, AbstractBindingRegistry registry, Component source, boolean replace) {
        target.refresh();
    }

    public void attach(ViewKey key, DataTable2 model, AbstractBindingRegistry registry, Component parent, boolean probe) {
        target.refresh();
    }

    public void handle(ChangeEvent2 event) {
        target.refresh();
    }

    public void refresh() {
        target.refresh();
    }

    public void close() {
    }

    public void dispose() {
    }

    public DataTable2 getConfig() {
        return getModel();
    }

    public DataTable2 getDefaults() {
        return getModel();
    }

    public AbstractCachedBitSet getLayoutTree() {
        return null;
    }

    public int getMode() {
        return -1;
    }

    public int index() {
        return -1;
    }

    /** The view's descriptor source is the delegate that holds this host; the host keeps none of its own. */
    public DescriptorSource getPanel() {
        return null;
    }

    public Object getController() {
        return target;
    }

    public boolean isReady2() {
        return getModel() != null;
    }

    /** The table view reports no results. */
    public void addListener(ResultListener listener) {
    }

    public void removeListener(ResultListener listener) {
    }

    public void setEnabled2(boolean enabled) {
        target.setEnabled(enabled);
    }

    public boolean isVisible() {
        return target.isVisible();
    }

    public LayoutInfo getLayoutInfo() {
        return null;
    }

    public AbstractCachedBitSet getRenderer() {
        return null;
    }

    public Object getOptions() {
        return null;
    }
}
