/*
 * Builds a graph from the document according to the mode setting (1, 2 or 3), lays it out and
 * keeps the view in step with settings changes. apply or updateView stores the freshly built graph
 * in loading; rebuild then derives the displayed graph profiler from it (cycle removal, forest
 * conversion, tree building), creates the AbstractLayout for the chosen layout name and fills the
 * view state with its elements and edges. A Swing Timer drives the animation of a
 * RefreshableGraphLayout between startTimer and stopTimer. applyChange sorts each change event
 * into a full rebuild from the document, a layout-only rebuild or a cheaper refit. onListChanged
 * writes the current point positions back into the view properties inside one document
 * transaction.
 */
package com.quarelia.standardviews;

import com.quarelia.ChangeEvent2;
import com.quarelia.Key2;
import com.quarelia.StringPreference;
import com.quarelia.AbstractCachedBitSet;
import com.quarelia.ValueHolder3;
import com.quarelia.ViewNotifications;
import com.quarelia.bean.BeanMap;
import com.quarelia.bean.DoublePoint;
import com.quarelia.standardviews.common.AbstractStandardView;
import com.quarelia.standardviews.common.Alignment;
import com.quarelia.standardviews.common.CollationElementStream;
import com.quarelia.standardviews.common.CommonKeys;
import com.quarelia.standardviews.common.PointElement;
import com.quarelia.util.ColorPalette;
import com.quarelia.util.IntegerUtils;
import com.quarelia.util.Messages;
import com.quarelia.util.ThemeColor;
import com.quarelia.util.WrappedException;

import edu.uci.ics.jung.graph.Forest;
import edu.uci.ics.jung.graph.Graph;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JPopupMenu;
import javax.swing.Timer;

public class ViewController extends AbstractStandardView {

    /**
     * The panel that owns this controller; all settings, document, editor, toolbar and
     * notification access goes through it.
     */
    public final AlertsPanelView config;

    /** The controller that its window resets after a change ({@link AlertsPanelView#onChange}): this one. */
    public final ViewController helper = this;

    /** The view of the window that is selected; none until one is set (the window's options then stay enabled). */
    private StandardView selectedView;

    /**
     * Graph produced by the last apply. Each rebuild starts again from it, so a layout-only change
     * does not re-read the document.
     */
    private Graph loading = null;
    /**
     * Graph actually displayed: loading after cycle removal, forest conversion and tree building.
     * It is null until a rebuild gets past the size check, and doLayout uses that null to build
     * lazily.
     */
    private Graph profiler = null;

    /**
     * Current point layout; null before the first sized rebuild and after a rebuild on a
     * zero-sized component.
     */
    AbstractLayout layout;

    /**
     * Ticks LayoutTimerListener; its delay comes from the timerDelay setting and is updated in
     * applyChange when TIMER_DELAY changes.
     */
    private final Timer timer;
    /**
     * Returned by getDefaultAlignment; rebuild sets it from the tree layout direction, otherwise
     * CENTER.
     */
    private Alignment alignment = Alignment.CENTER;
    
    public ViewController(final AlertsPanelView config) {
        super(config);
        this.config = config;
        addComponentListener(new ViewResizeListener(this));
        // The timer is created here but not started; only startTimer starts it, and only for a
        // refreshable layout.
        timer = new Timer(config.getSettings().timerDelay.get().intValue(), new LayoutTimerListener(this));
    }
    
    /** The view's selection (the items selected now), which the popup menu compares the items it is opened on with. */
    public com.quarelia.standardviews.common.ShapeSelection getActiveSelection() {
        return selection;
    }

    public StandardView getSelectedView() {
        return selectedView;
    }

    public void setSelectedView(final StandardView selectedView) {
        this.selectedView = selectedView;
    }

    public void startTimer() {
        // Returns early unless there is a refreshable layout that is not already animating. When
        // the timer is already running, the layout is not refreshed again.
        if (layout == null)
            return;
        if (!(layout instanceof RefreshableGraphLayout))
            return;
        if (timer.isRunning())
            return;

        RefreshableGraphLayout gl = (RefreshableGraphLayout) layout;
        gl.refresh();
        
        timer.start();
    }

    public void stopTimer() {
        // Does nothing when the timer is already stopped, so it can be called at the start of
        // every rebuild.
        if (timer.isRunning())
            timer.stop();
    }

    /** Stops the layout's animation and fits the view to where its points now stand. */
    public void stopTimerAndReset() {
        stopTimer();
        updateLayout();
    }
    
    public boolean isTimerRunning() {
        return timer.isRunning();
    }

    /** Whether the view follows its layout as it settles (the layout's animation runs). */
    public boolean isAutoUpdate() {
        return isTimerRunning();
    }

    /** Lets the running layout place the points again, the neighbours of the selected point with them. */
    public void updateNeighbours() {
        if (layout instanceof RefreshableGraphLayout)
            ((RefreshableGraphLayout) layout).refresh();
        repaint();
    }

    /** Whether the view keeps its graph fitted to its size (the graph's fit-to-view setting). */
    public boolean isScaledToFit() {
        return Boolean.TRUE.equals(config.getSettings().fitToView.get());
    }

    /** The colour scheme of the graph: the palette's first colour, the one a view of a single series draws in. */
    public ThemeColor getColorScheme() {
        return ColorPalette.paletteFromIndex(0);
    }

    /** Fits the graph to the view's new size, as when the fit-to-view setting is switched on. */
    public void rescale() {
        stopTimerAndReset();
        revalidate();
    }

    /**
     * Activates the controller as its view is attached, or stops it: an active controller animates a layout that
     * has not settled yet, an inactive one stops the animation.
     */
    public void setActive(boolean active, Component container, boolean initialised) {
        // An active controller whose layout is settled or not refreshable leaves the timer as it
        // is.
        if (!active)
            stopTimer();
        else if (isLayoutDirty())
            startTimer();
    }

    /** Whether the selection can be followed along the links' direction (the links are directed). */
    public boolean isFilteringEnabled() {
        return viewState.links.isDirected();
    }

    /** Detaches the controller from its view, which is being disposed: the layout's animation stops. */
    public void detach() {
        setActive(false, null, false);
    }

    /** Whether the animated layout has not settled yet (the timer moves it on until it is ready). */
    public boolean isLayoutDirty() {
        return layout instanceof RefreshableGraphLayout && !((RefreshableGraphLayout) layout).isReady();
    }

    @Override
    public CollationElementStream createViewState() {
        return new GraphViewState(this);
    }
    
    @Override
    public void onListChanged(ArrayList node) {
        // Invalid cells mean the stored positions no longer match the items. The graph is rebuilt
        // and the string-table message at index 1 is shown instead of saving positions.
        if (viewState.cells.isInvalid()) {
            rebuild();
            String message = Messages.get(strings[1]);
            ViewNotifications.show(config, message);
            return;
        }
        
        // While the layout is still animating, its positions are not final. The animation is
        // stopped and the view refitted, and nothing is saved.
        if (timer.isRunning()) {
            stopTimerAndReset();
            return;
        }
        
        // get current view coords
        boolean catFlatGrouped = config.getSettings().layoutName.get().equals(NumberConverter.LAYOUT_MANUAL.getId());

        ArrayList elements = viewState.cells.getItems();
        BeanMap map = new BeanMap();
        for (int i = 0; i < elements.size(); i++) {
            PointElement el = (PointElement) elements.get(i);
            AbstractCachedBitSet tree = el.binding;
            // A point without a binding has no document key to store its position under, so it is
            // skipped.
            if (tree == null)
                continue;
            
            Point2D point = catFlatGrouped ? el.getLocation() : PathFinder.transform(el.getLocation());
            map.put(tree, new DoublePoint(point.getX(), point.getY()));
        }
        
        // write coords to props
        config.getDocument().getTransactions().begin();
        // Positions and layout changes go into one transaction, and the finally ends it even when
        // a write throws.
        try {
            NumberConverter.POSITIONS.setMapValue(config.getDocument(), config.getViewProperties(), map);
            // Leaving an automatic layout: the old layout name is kept as PREVIOUS_LAYOUT and the
            // layout becomes manual, so the next rebuild places the points from the stored
            // positions via getSelectionMap.
            if (!catFlatGrouped) {
                NumberConverter.PREVIOUS_LAYOUT.setValue(config.getDocument(),
                        config.getViewProperties(), config.getSettings().layoutName.get());
                NumberConverter.LAYOUT.setValue(config.getDocument(),
                        config.getViewProperties(), NumberConverter.LAYOUT_MANUAL.getId());
            } else {
                // Already manual: the positions are saved and the view is only refitted.
                stopTimerAndReset();
            }
        } finally {
            config.getDocument().getTransactions().end();
        }
    }

    @Override
    public void reset() {
        updateView(false);
    }

    @Override
    public void doLayout() {
        // Builds the displayed graph on the first layout pass; if the size is still zero, profiler
        // stays null and a later pass tries again.
        if (profiler == null)
            rebuild();
        super.doLayout();
    }

    @Override
    public void applyChange(ChangeEvent2 c) {
        if (c.contains(NumberConverter.TIMER_DELAY))
            timer.setDelay(config.getSettings().timerDelay.get().intValue());
        
        // Mode, root, parent, child or edge endpoint changes alter which nodes and edges exist, so
        // the graph is rebuilt from the document. On a layout reset, stored positions are dropped,
        // and a manual layout is cleared so another takes over, with the setting and the toolbar
        // refreshed to show it.
        if (c.contains(NumberConverter.MODE) || c.contains(NumberConverter.ROOT) || c.contains(NumberConverter.ROOT)
                || c.contains(NumberConverter.PARENT) || c.contains(NumberConverter.CHILD)
                || c.contains(NumberConverter.EDGE_SOURCE) || c.contains(NumberConverter.EDGE_TARGET)) {
            if (c.isLayoutReset()) {
                NumberConverter.POSITIONS.setValue(config.getDocument(), config.getViewProperties(), null);
                if (config.getSettings().layoutName.get().equals(NumberConverter.LAYOUT_MANUAL.getId())) {
                    NumberConverter.LAYOUT.setValue(config.getDocument(), config.getViewProperties(), null);
                    config.getSettings().layoutName.refresh();
                    config.getEditor().toolbarPanel.refresh6();
                }
            }
            updateView(false);
            return;
        }

        // Filter, isolated-node and depth changes also need a fresh graph from the document.
        if (c.contains(NumberConverter.FILTER) || c.contains(NumberConverter.HIDE_ISOLATED)
                || c.contains(NumberConverter.ROOT) || c.contains(NumberConverter.MAX_DEPTH)) {
            updateView(false);
            return;
        }

        if (c.isDataChanged() || c.isFilterChanged() || config.getSettings().matchesFilter(c) || c.isStructureChanged()) {
            updateView(false);
            return;
        }

        if (c.contains(NumberConverter.RESET)) {
            updateView(false);
            return;
        }

        // Checked against the current profiler, before any rebuild this change may cause.
        boolean treeLayout = isTreeLayout();
        String layoutName = config.getSettings().layoutName.get();

        // Layout-only changes keep loading and just rebuild. Tree options count only under a tree
        // layout name, circle options only under the circle layout, and tree spacing only when
        // isTreeLayout holds.
        if (c.contains(NumberConverter.LAYOUT) || c.contains(NumberConverter.LAYOUT_OPTIONS)
                || (c.contains(NumberConverter.TREE_OPTIONS) && NumberConverter.isTreeLayout(layoutName))
                || (c.contains(NumberConverter.CIRCLE_OPTIONS) && layoutName.equals(NumberConverter.LAYOUT_CIRCLE.getId()))
                || c.contains(NumberConverter.SPACING)
                || (c.contains(NumberConverter.TREE_SPACING_X) && treeLayout)
                || (c.contains(NumberConverter.TREE_SPACING_Y) && treeLayout)
                || c.contains(NumberConverter.ORIENTATION)) {
            rebuild();
            return;
        }

        // Size and label changes alter how much room each point takes. A tree layout is recomputed
        // so its spacing fits; other layouts keep their positions, invalidate the cells and refit.
        // Size settings count only when sizing is by label.
        if (c.contains(CommonKeys.NODE_SIZE) ||
                c.contains(CommonKeys.NODE_SHAPE) ||
                c.contains(NumberConverter.LABEL_SIZE) ||
                c.contains(NumberConverter.LABEL_FONT) ||
                c.contains(NumberConverter.NODE_LABEL) ||
                config.getSettings().labelSettings.isAffectedBy(c) ||
                c.contains(NumberConverter.NODE_WIDTH) ||
                c.contains(NumberConverter.NODE_HEIGHT) ||
                c.contains(NumberConverter.NODE_PADDING) ||
                c.contains(NumberConverter.NODE_MARGIN) ||
                (config.getSettings().sizeSettings.isAffectedBy(c)
                        && config.getSettings().sizeMode.get().equals(CommonKeys.SIZE_BY_LABEL.getId()))) {
            if (treeLayout) {
                rebuild();
                return;
            }
            viewState.cells.invalidate();
            stopTimerAndReset();
        }

        // Changes not consumed above still reach the base view; the fit-to-view and edge-colour
        // handling after it applies to them too.
        super.applyChange(c);
        
        if (c.contains(NumberConverter.FIT_TO_VIEW)) {
            stopTimerAndReset();
            revalidate();
        }
        
        if (c.contains(NumberConverter.EDGE_COLOR))
            repaint();
    }

    public void updateView(boolean allView) {
        // Passing this as the source lets apply open the mode dialog when called on the event
        // thread.
        apply(allView, this, false);
    }

    public void apply(boolean allView, Component source, boolean tree) {
        // Cleared first, so only a graph built in this call reaches rebuild.
        loading = null;
        
        // dependencies check: the network mode needs both fields
        if (IntegerUtils.isEqual(getSettings().mode.getValue(), 2)
                && (config.getSettings().primaryKeys.get() == null
                        || config.getSettings().secondaryKeys.get() == null)) {
            // Mode 2 needs both primary and secondary keys; if either is missing, the mode is
            // cleared and handled below like an unset mode.
            NumberConverter.MODE.setValue(config.getDocument(), config.getViewProperties(), null);
            config.getSettings().mode.refresh();
        }
        
        // With no mode and no open transaction, the editor dialog is shown, but only on the event
        // thread, with a source and when tree is false. If allView is set and the mode is still
        // unset afterwards, the string-table message at index 0 is thrown as a WrappedException.
        if (getSettings().mode.getValue() == null 
                && !config.getDocument().getTransactions().isActive()) {
            if (EventQueue.isDispatchThread() 
                    && source != null && !tree) {
                config.getEditor().showDialog(source, false);
            
                if (allView && getSettings().mode.getValue() == null)
                    throw new WrappedException(strings[0]);
            }
        }

        if (getSettings().mode.getValue() == null) {
            // Falls back to mode 1, so the mode read below is not null.
            NumberConverter.MODE.writeTableInt(config.getDocument(), config.getViewProperties(), 1);
            config.getSettings().mode.refresh();
        }
        
        Integer mode = getSettings().mode.getValue();
        
        // Mode 1 builds a directed tree graph and mode 2 a directed graph, both from the document;
        // mode 3 takes an undirected graph from a ForestGraphView.
        if (mode.intValue() == 1) {
            TreeGraphBuilder gb = new TreeGraphBuilder(config);
            loading = gb.getGraph();
            viewState.links.setDirected(true);
        
        } else if (mode.intValue() == 2) {
            GraphBuilder gb = new GraphBuilder(config);
            loading = gb.getGraph();
            viewState.links.setDirected(true);

        } else if (mode.intValue() == 3) {
            loading = new ForestGraphView(config).getGraph();
            viewState.links.setDirected(false);
        }

        // The settings are marked applied before rebuild, so rebuild and any later change handling
        // see them as current.
        getSettings().markApplied();
        rebuild();
    }

    @SuppressWarnings("unchecked") public void rebuild() {
        // The old layout and displayed graph are always discarded first, so a failed or early
        // return never leaves a stale pair.
        stopTimer();
        profiler = null;
        layout = null;
        
        // A zero-sized component cannot be laid out; profiler and layout stay null, which doLayout
        // takes as a signal to retry.
        if (getSize().width <= 0 || getSize().height <= 0) {
            stopTimerAndReset();
            return;
        }
        
        // Modes 2 and 3 may hold cycles; unless allowCycles is set, they are removed before the
        // forest conversion.
        profiler = loading;
        Integer mode = getSettings().mode.getValue();
        // filter graph
        if ((mode.intValue() == 2 || mode.intValue() == 3)
                && !config.getSettings().allowCycles.get().booleanValue())
            profiler = GraphForestUtils.removeCycles(profiler);
        
        boolean groupFieldRows = false;
        // When toForest throws IllegalArgumentException, profiler keeps the non-forest graph. In
        // mode 2 with showForestWarning on, the editor shows its warning and newButton; in every
        // other case both are hidden.
        try {
            profiler = GraphForestUtils.toForest(profiler);
        } catch (IllegalArgumentException x) {
            groupFieldRows = config.getSettings().mode.get().intValue() == 2
                    && config.getSettings().showForestWarning.get().booleanValue();
        }

        if (groupFieldRows) {
            config.getEditor().showWarning();
            config.getEditor().newButton.setVisible(true);
        } else {
            config.getEditor().hideWarning();
            config.getEditor().newButton.setVisible(false);
        }

        String k = getSettings().layoutName.get();

        ArrayList points = null;
        
        // For a non-forest graph, the points whose bindings are in the settings' selection are
        // gathered in vertex order. For example, vertices A, B, C with A and C selected give [A,
        // C]. For a forest, points stays null.
        if (!(profiler instanceof Forest)) {
            ArrayList pin = config.getSettings().getSelection();
            points = new ArrayList<>();
            Iterator iterator = profiler.getVertices().iterator();
            while (iterator.hasNext()) {
                PointElement poin = (PointElement) iterator.next();
                if (pin == null || !pin.contains(poin.binding))
                    continue;
                points.add(poin);
            }
        }
        
        // False only in mode 1; it is passed to both the tree builder and the layout.
        boolean p = config.getSettings().mode.get().intValue() != 1;
        
        // isTreeLayout now sees the converted profiler, so the tree is built only over a forest.
        if (isTreeLayout())
            profiler = new GraphTreeBuilder(this)
                .buildTree(profiler, points, p);
            
        Map map = null;
        
        // The manual layout places points from the stored positions; any other layout clears them,
        // so a later switch back to manual does not pick up old positions.
        if (k.equals(NumberConverter.LAYOUT_MANUAL.getId())) {
            map = config.getSettings().getSelectionMap();
            
        } else {
            NumberConverter.POSITIONS.setValue(config.getDocument(), config.getViewProperties(), null);
        }
        
        layout = AbstractLayout.create(k, profiler, 
                points, map, getSize(),
                getSettings().nodeSpacing.get().intValue(),
                getSettings().levelSpacing.get().intValue(),
                p);

        // The tree direction sets the alignment only for a forest. For example, LAYOUT_TREE_LEFT
        // over a graph that failed the forest conversion gives CENTER.
        if (k.equals(NumberConverter.LAYOUT_TREE_LEFT.getId()) && profiler instanceof Forest) 
            alignment = Alignment.LEFT;
        else if (k.equals(NumberConverter.LAYOUT_TREE_RIGHT.getId()) && profiler instanceof Forest) 
            alignment = Alignment.RIGHT;
        else if (k.equals(NumberConverter.LAYOUT_TREE_BOTTOM.getId()) && profiler instanceof Forest) 
            alignment = Alignment.BOTTOM;
        else if (k.equals(NumberConverter.LAYOUT_TREE_TOP.getId()) && profiler instanceof Forest) 
            alignment = Alignment.TOP;
        else 
            alignment = Alignment.CENTER;
        
        layout.run();
        
        if (layout instanceof RefreshableGraphLayout)
            startTimer();
        
        // The view state is cleared and refilled from the new layout's elements and the displayed
        // graph's edges.
        viewState.clear();
        viewState.cells.setItems(layout.getElements());
        viewState.links.setItems(profiler.getEdges());
        
        stopTimerAndReset();
    }
    
    public Graph getGraph() {
        return profiler;
    }
    
    /** The layout that places the graph's points (named apart from the panel's own layout manager). */
    public AbstractLayout getGraphLayout() {
        return layout;
    }
    
    public NumberConverter getSettings() {
        return config.getSettings();
    }
    
    @Override
    public boolean accepts(PointElement node) {
        // True for a point with no out-edges in the displayed graph; profiler must already be
        // built.
        return profiler.getOutEdges(node).size() == 0;
    }
    
    public boolean isRoot(PointElement node) {
        // In a forest, a root is a point with no predecessors. Otherwise, only layouts for which
        // hasRoots holds report roots, taken from the layout's roots; every other case gives
        // false.
        boolean root = false;     
        
        if (profiler instanceof Forest) {
            root = profiler.getPredecessorCount(node) == 0;
            return root;
        }
        
        if (NumberConverter.hasRoots(
                config.getSettings().layoutName.get())) {
            Collection roots = layout.getRoots();
            root = roots != null && roots.contains(node);
        }
        
        return root;
    }
    
    /** Whether the point is one of the view's items (a vertex that the current layout placed). */
    public boolean containsItem(PointElement item) {
        return viewState.getItems().contains(item);
    }

    public boolean isForest() {
        return profiler instanceof Forest;
    }
    
    public boolean isTreeLayout() {
        // All four conditions must hold: a tree layout name, useTreeLayout on, a built graph and
        // that graph a forest. Because it reads profiler, before a rebuild it reflects the
        // previous graph.
        if (!NumberConverter.isTreeLayout(
                config.getSettings().layoutName.get()))
            return false;
        else if (!getSettings().useTreeLayout.get().booleanValue())
            return false;
        else if (profiler == null)
            return false;
        else if (!(profiler instanceof Forest))
            return false;
        return true;
    }
    
    @Override
    public void refreshView() {
        // The base refresh runs first, then a full rebuild from the document.
        super.refreshView();
        updateView(false);
    }

    @Override
    public Alignment getDefaultAlignment() {
        return alignment;
    }

    @Override
    public void populatePopupMenu(JPopupMenu menu, Collection components) {
        PopupMenuBuilder.buildMenu(this, menu, components);
    }
    
    /**
     * Messages for the apply error (index 0) and the rebuild notification (index 1), filled by the
     * static block below.
     */
    private static final String [] strings;

    // decodes the string table
    static {
        String[] result = new String[2];
        int count = 0;
        String key = "";
        int n = key.length();
        // The first segment of the key is 33 characters long; after each segment, the next key
        // character gives the length of the following one and is then skipped.
        char hash = 33;
        int pos = -1;
        if (key.length() != 0) while (true) {
            char[] charArray = key.substring(++pos, pos + hash).toCharArray();
            int i = charArray.length;
            int j = 0;
            do {
                char c = charArray[j];
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 50;
                        break;
                    case 1:
                        mask = 104;
                        break;
                    case 2:
                        mask = 29;
                        break;
                    case 3:
                        mask = 6;
                        break;
                    case 4:
                        mask = 68;
                        break;
                    case 5:
                        mask = 25;
                        break;
                    default:
                        mask = 77;
                        break;
                }
                // Each character is XORed with 40 ^ mask, where the mask cycles through seven
                // values by the character's position in its segment.
                charArray[j] = (char) (c ^ (40 ^ mask));
                j++;
            } while (j < i);
            // Decoded segments fill result in order and are interned; result has room for two.
            result[count++] = new String(charArray).intern();
            if ((pos += hash) < n) hash = key.charAt(pos);
            else break;
        }

        strings = result;
    }
}
