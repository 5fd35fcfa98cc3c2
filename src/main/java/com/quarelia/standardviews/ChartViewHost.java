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
 * A zoom preview ({@link ChartView}) as the session view that its {@link com.quarelia.pub.ViewerDelegate} opens and
 * closes, as {@link TableViewHost} is for a table view: the preview's own session-view members, its table as the
 * window's configuration and defaults; opening it refreshes the preview. It has no layout tree of its own.
 */
class ChartViewHost implements AppPanelProvider {

    private final ChartView view;

    ChartViewHost(ChartView view) {
        this.view = view;
    }

    public DataTable2 getModel() {
        return view.getModel();
    }

    public void open(ViewKey key, DataTable2 context, AbstractBindingRegistry registry, Component source, boolean replace) {
        view.refresh();
    }

    public void attach(ViewKey key, DataTable2 model, AbstractBindingRegistry registry, Component parent, boolean probe) {
        view.attach(key, model, registry, parent, probe);
    }

    public void handle(ChangeEvent2 event) {
        view.handle(event);
    }

    public void refresh() {
        view.refresh();
    }

    public void close() {
    }

    public void dispose() {
        view.dispose();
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

    /** The preview's descriptor source is the delegate that holds this host. */
    public DescriptorSource getPanel() {
        return view.getDescriptor();
    }

    public Object getController() {
        return view.getController();
    }

    public boolean isReady2() {
        return view.isReady2();
    }

    public void addListener(ResultListener listener) {
        view.addListener(listener);
    }

    public void removeListener(ResultListener listener) {
        view.removeListener(listener);
    }

    public void setEnabled2(boolean enabled) {
        view.setEnabled2(enabled);
    }

    public boolean isVisible() {
        return view.isVisible();
    }

    public LayoutInfo getLayoutInfo() {
        return view.getLayoutInfo();
    }

    public AbstractCachedBitSet getRenderer() {
        return view.getRenderer();
    }

    public Object getOptions() {
        return view.getOptions();
    }
}
