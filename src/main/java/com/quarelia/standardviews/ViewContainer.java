package com.quarelia.standardviews;

import com.quarelia.AbstractBindingRegistry;
import com.quarelia.AbstractCachedBitSet;
import com.quarelia.ChangeEvent2;
import com.quarelia.Constants;
import com.quarelia.DataTable2;
import com.quarelia.FontManager;
import com.quarelia.LayoutInfo;
import com.quarelia.NodeChangeEvent;
import com.quarelia.ResultListener;
import com.quarelia.ViewKey;
import com.quarelia.pub.DialogRegistry;
import com.quarelia.pub.SessionView;
import com.quarelia.pub.ViewPanel;

import java.awt.Component;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.border.Border;

/**
 * Base of the views that hold other views (the grid views): keeps the views registered with it, its
 * refresh state and the hooks that a rebuild runs through.
 */
public abstract class ViewContainer extends JComponent implements SessionView {
    private static boolean ready;
    private static boolean dirty;

    /** Passes changes on to this container while its refresh is enabled. */
    final OwnerEnabledAction filter = new OwnerEnabledAction(this);
    final List<StandardViewPanel2> views = new ArrayList<StandardViewPanel2>();
    private boolean pending;
    private boolean overlayVisible;
    private boolean locked;
    private boolean compact;
    private int paintMode;
    /** Whether the selection of the views held here was made by dragging out an area (see {@link #setFlag}). */
    private boolean areaSelection;
    /** The table this container shows. */
    protected DataTable2 dataTable;
    /** Whether the container has been built once (see {@link #rebuild()}); until then it resolves no selection. */
    protected boolean hasRun;
    /** The panel that the view shows beside the views it holds, made visible with them; null where it shows none. */
    protected JComponent panel;
    /** The detail menu item and button, shown while the selection has details; null when the view has none. */
    protected Component detailMenuItem, detailButton;
    /** The context menu of the view; {@link #addMenuItems()} fills it anew. */
    protected final JPopupMenu popupMenu = new JPopupMenu();
    /** The layout key and the registry that the container was attached with as a view (SessionView). */
    private LayoutInfo layoutKey;
    private AbstractBindingRegistry registry;
    /** Whether the selection made in the views held here is handed on as a filter (SessionView). */
    private boolean enabled2 = true;
    /** The listeners told when the selection made in the views held here changes. */
    private final List<ResultListener> resultListeners = new ArrayList<ResultListener>();

    public static boolean isReady() {
        return ready;
    }

    public static boolean isDirty() {
        return dirty;
    }

    public static void setDirty(boolean value) {
        dirty = value;
    }

    /**
     * Rebuilds now when asked to or when the container is shown, else marks the rebuild as pending
     * until the container is added to a shown parent.
     */
    public void update(boolean immediate) {
        if (immediate || isShowing()) {
            pending = false;
            rebuild();
        } else {
            pending = true;
        }
    }

    /** Rebuilds the view when it is shown, else on its next showing (RepaintActionListener's refresh command). */
    public void refresh() {
        update(false);
    }

    public boolean isRefreshEnabled() {
        return isDisplayable();
    }

    public void cancelPending() {
        pending = false;
    }

    public void rebuild() {
        prepareModel();
        validateOptions();
        refreshCells();
        hasRun = true;
        updateVisibility();
        revalidate();
        repaint();
    }

    public void fireChanged(ChangeEvent2 ev) {
        handleChange(ev);
    }

    @Override
    public void addNotify() {
        super.addNotify();
        if (pending) {
            pending = false;
            rebuild();
        }
    }

    public boolean usesItemColours() {
        return true;
    }

    public void setOverlayVisible(boolean visible) {
        if (overlayVisible != visible) {
            overlayVisible = visible;
            repaint();
        }
    }

    public boolean hasSelection() {
        return buildSelection() != null;
    }

    public abstract AbstractCachedBitSet buildSelection();

    /** The container is the context of its own options and of the views it holds. */
    public ViewContainer getViewContext() {
        return this;
    }

    /** The data set that the views of this container show: its table (see {@link #getDataTable()}). */
    public DataTable2 getDataSet() {
        return getDataTable();
    }

    /** The table shown here: the one set on the container, else the data that it was bound to as a view (DialogRegistry). */
    public DataTable2 getDataTable() {
        if (dataTable != null) {
            return dataTable;
        }
        final Object data = DialogRegistry.dataOf(this);
        return data instanceof DataTable2 ? (DataTable2) data : null;
    }

    public int getPaintMode() {
        return paintMode;
    }

    /** The zoom of the views held here, as a percentage: the container's zoom setting ({@link Constants#ZOOM}). */
    public int getZoom() {
        return Constants.ZOOM.get(this).intValue();
    }

    /** The style of the views held here: that of the container's table (its appearance, as {@link com.quarelia.ViewStyle#create}). */
    public com.quarelia.ViewStyle getStyle() {
        return com.quarelia.ViewStyle.create(getModel());
    }

    /**
     * Marks how the selection of the views held here was last made: true after an area was dragged out, false after
     * an item was picked, removed or the selection cleared (the item layers set it).
     */
    public void setFlag(boolean flag) {
        areaSelection = flag;
    }

    /** The row that the table shown here stands on; -1 where it stands on none or there is no table. */
    public int getSelectedIndex() {
        final DataTable2 table = getDataTable();
        return table == null ? -1 : table.getSelectedIndex();
    }

    /** The current row of the table shown here, as its rows are ordered; -1 where there is none. */
    public int getSelectedRow() {
        final DataTable2 table = getDataTable();
        return table == null ? -1 : table.getCurrentRow();
    }

    /** The state of the views held here as a whole (see {@link State}). */
    public State getDefaultState() {
        return state;
    }

    private final State state = new State();

    /** The state of the views held here as a whole: the object of the mode they are shown in. */
    public final class State {
        private final Mode mode = new Mode();

        public Mode getViewModeObject() {
            return mode;
        }
    }

    /** The mode that the views held here are shown in: their selection is that of this container. */
    public final class Mode {
        public ViewContainer getSelection() {
            return ViewContainer.this;
        }
    }

    /** Deselects the items of every view held here, and tells them and the listeners on the result. */
    public void clearSelection() {
        for (StandardViewPanel2 view : views) {
            if (view.dataSet != null)
                view.dataSet.clearSelection();
        }
        notifySelection(false);
    }

    /** Tells the views held here, and the listeners on its result, that the selection changed (or was cleared). */
    protected void notifySelection(boolean selected) {
        for (StandardViewPanel2 view : views)
            view.repaint();
        repaint();
        if (enabled2 && !resultListeners.isEmpty()) {
            final NodeChangeEvent event = new NodeChangeEvent(this, selected, !isReady2());
            for (ResultListener listener : new ArrayList<ResultListener>(resultListeners))
                listener.onResult(event);
        }
    }

    /** Shows the table under the layout key given, for the registry given (SessionView). */
    public void attach(ViewKey layout, DataTable2 model, AbstractBindingRegistry caller, Component awtParent, boolean isProbe) {
        this.layoutKey = layout;
        this.dataTable = model;
        this.registry = caller;
        update(false);
    }

    /** Lets go of the views held here, the listeners and the table. */
    public void dispose() {
        disposeCells();
        resultListeners.clear();
        dataTable = null;
        registry = null;
    }

    public void handle(ChangeEvent2 changeEvent) {
        fireChanged(changeEvent);
    }

    public DataTable2 getModel() {
        return getDataTable();
    }

    /** The registry that the container was attached with. */
    public AbstractBindingRegistry getController() {
        return registry;
    }

    /** Whether the views held here have a selection to hand on as a filter. */
    public boolean isReady2() {
        return enabled2 && hasSelection();
    }

    /** The filter of the selection made in the views held here; null while there is none or the container is disabled. */
    public AbstractCachedBitSet getRenderer() {
        return enabled2 ? buildSelection() : null;
    }

    public void addListener(ResultListener listener) {
        resultListeners.add(listener);
    }

    public void removeListener(ResultListener listener) {
        resultListeners.remove(listener);
    }

    public void setEnabled2(boolean enabled) {
        enabled2 = enabled;
    }

    public LayoutInfo getLayoutInfo() {
        return layoutKey;
    }

    /** The container has no options object of its own (its settings are its cells'): none. */
    public Object getOptions() {
        return null;
    }

    /** Sets the font of this container and of the components it holds. */
    protected void applyFont(Font font) {
        setFont(font);
        for (Component c : getComponents())
            c.setFont(font);
        revalidate();
    }

    public int getValueColumnIndex() {
        return -1;
    }

    /**
     * The metric that the container shows: the name of its value column (see {@link #getValueColumnIndex()}), which
     * MetricResolver finds again in another table; null where it shows none.
     */
    public String getMetric() {
        final int index = getValueColumnIndex();
        final DataTable2 table = getDataTable();
        return index < 0 || table == null ? null : table.getColumnName(index);
    }

    protected abstract void refreshCell(AbstractCell cell);

    protected abstract void setSorting(AbstractCell cell, boolean strict);

    public abstract void updateSorting(AbstractCell cell);

    public Collection getStyledComponents() {
        return Collections.emptyList();
    }

    public abstract ViewPanel createPanel();

    public boolean hasRowSelection() {
        return hasSelection();
    }

    public boolean isLocked() {
        return locked;
    }

    /** Lets the layout of this container be edited, or locks it (a locked container is not writable). */
    public void setWritable(boolean writable) {
        this.locked = !writable;
    }

    public boolean canEditLayout() {
        return !locked && isEditable();
    }

    /** Registers a view whose scale changed so that it is refreshed with this container. */
    public void registerView(StandardViewPanel2 view) {
        if (!views.contains(view))
            views.add(view);
        update(false);
    }

    /** Fits the items of the views to their cells (auto fit) or not; the views read it through useCompactItems. */
    public void setCompact(StandardViewPanel2 view, boolean compact) {
        this.compact = compact;
        registerView(view);
        revalidateView(view);
    }

    public boolean useCompactItems() {
        return compact;
    }

    /** Whether this container shows its views in a font smaller than the program's default font size. */
    public boolean isFontSmall() {
        final Font font = getFont();
        return font != null && font.getSize() < FontManager.getDefaultFontSize();
    }

    /** Lays out again a view held here, and this container around it. */
    public void revalidateView(StandardViewPanel2 view) {
        view.revalidate();
        revalidate();
        repaint();
    }

    /** The border the views held here draw around their own. */
    public Border getBaseBorder() {
        return getViewBorder();
    }

    protected boolean isEditable() {
        return true;
    }

    protected void refreshCells() {
    }

    public void disposeCells() {
        views.clear();
    }

    public void initComponents() {
    }

    public void onHide() {
        cancelPending();
    }

    protected void handleChange(ChangeEvent2 changeEvent) {
        update(false);
    }

    public void addMenuItems() {
        popupMenu.removeAll();
        setComponentPopupMenu(popupMenu);
    }

    protected void updateVisibility() {
    }

    protected void prepareModel() {
    }

    protected void validateOptions() {
    }

    protected String getViewTitle() {
        return null;
    }

    public Border getViewBorder() {
        return BorderFactory.createEmptyBorder();
    }
}
