/*
 * A chart controller that builds a chart's series list, measure calculators, renderer chain and
 * two pane sizers from a copy of a view spec, then hands layout and render work to its scheduler
 * as task lists. getItems always runs panelHandler first, then the five updaters in a fixed order,
 * stopping at the first one that is not ready or that adds work. When the spec, canvas size or
 * bounds change, withOptions runs resolveChanges, which compares the old and new specs step by
 * step. It then keeps this panel, swaps its spec in place, or builds a replacement panel that may
 * inherit task state, the selection or the overlay. Canvas size and visible bounds are measured
 * lazily from the content pane and compared later to detect resizing.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.Breakdown;
import com.quarelia.BaseOptions;
import com.quarelia.ChartType;
import com.quarelia.DataTable;
import com.quarelia.DataTable2;
import com.quarelia.GraphicsUtil;
import com.quarelia.Key2;
import com.quarelia.PanelSource;
import com.quarelia.ComponentUtil;
import com.quarelia.ResourceRegistry;
import com.quarelia.standardviews.LabelLayout;
import com.quarelia.standardviews.ViewContext;
import com.quarelia.util.Locales;
import com.quarelia.util.Task2;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.IntList;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts both as the scheduler's component controller and as the view context that painters and
 * sizers read the spec and data from.
 */
public final class ChartPanel extends ComponentController implements ViewContext {
    private static final boolean DEBUG = false;
    private static final boolean TRACE = false;
    
    /**
     * The constructor publishes this panel's measure model and renderer onto the host.
     */
    public final AzaleaPane host;
    private final DataTable2 dataContext;
    /**
     * Holds the object returned by spec.copy() at construction. applySpec is the only place that
     * replaces it on a live panel; other spec changes build a new panel instead.
     */
    private SharedView chartSpec;                     // can be changed on the fly
    private final Dimension preferredSize;
    /**
     * hasSizeChanged and resolveChanges compare this with the current GraphicsUtil.isScaled() and
     * treat any difference as a resize.
     */
    private final boolean scaleFlag; // graphics scale flag at creation, to detect when it changes
    
    /**
     * Null while the pane is at most 1 pixel wide or high. refreshSizes fills it lazily, and
     * applyLayout clears it and measures it again.
     */
    public Dimension lastSize;
    /**
     * Measured only once lastSize is known; null when the visible area is empty.
     */
    public Rectangle lastBounds;
    public final ItemSelectionState viewState;
    public final ChartItemList seriesItems;
    /** The chart's levels, under the name the header cells read them by (the same list as {@link #seriesItems}). */
    public final ChartItemList model;
    public final ItemChain renderer;
    public final ViewType2 viewType;
    public final AbstractBreakdownView measureBinder;
    /**
     * Sizes the panes from the non-axis series; reduceHistogramRanges lays it out.
     */
    private final PaneSizer primaryLayout;
    /**
     * Sizes the panes from the axis series; neutral series are in both index lists.
     */
    private final PaneSizer secondaryLayout;
    public final SeriesSelector measureModel;
    public final ContentPane waitCursor;
    
    /**
     * Created once, by applyLayout; updateOverlayCopy can pass it on to a replacement panel.
     */
    ChartView overlay = null;
    public Dimension boundsHint = null;
    /**
     * Set by freeze. After that, hasMoreWork reports false and boundsSimilar accepts any contained
     * shrink as similar.
     */
    private boolean frozen = false;
    
    private long lastUpdateTime;
    
    private final MeasureStateLoader panelHandler = new MeasureStateLoader(this);
    private final LayoutTask updaterA = new LayoutTask(this);
    private final DataSelectionHandler updaterB = new DataSelectionHandler(this);
    private final RenderTask updaterC = new RenderTask(this);
    private final ScaledViewTask updaterD = new ScaledViewTask(this);
    private final StatisticsTask updaterE = new StatisticsTask(this);
    /**
     * The order here is the order in which getItems runs the updaters, so a later one only runs
     * once every earlier one is ready and has added no work.
     */
    private final AzaleaTask[] updaters = new AzaleaTask[] { updaterA, updaterB, updaterC, updaterD, updaterE };

    private static final String LOG_SEPARATOR;

    static {
        // decodes the text placed between the hash code and the message in debug output
        final char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 116;
                    break;
                case 1:
                    key = 33;
                    break;
                case 2:
                    key = 112;
                    break;
                case 3:
                    key = 120;
                    break;
                case 4:
                    key = 104;
                    break;
                case 5:
                    key = 1;
                    break;
                default:
                    key = 12;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (35 ^ key));
        }
        LOG_SEPARATOR = new String(chars).intern();
    }

    /**
     * Construction order matters: sizes are measured first, measures and renderer next, then
     * breakdown levels, and only after that the preferred size, because computePreferredSize reads
     * the series types the levels create.
     */
    ChartPanel(AzaleaPane host, ContentPane waitCursor, SharedView spec, ItemSelectionState viewState) {
        super(host);
        this.host = host;
        this.dataContext = host.getDataTable();
        this.waitCursor = waitCursor;
        this.chartSpec = spec.copy();
        waitCursor.prepare();
        refreshSizes();
        this.viewState = viewState;
        this.seriesItems = new ChartItemList(viewState, ResourceRegistry.getOrCreate(dataContext));
        this.model = this.seriesItems;
        // One calculator and one statistics list per spec measure, at the same index, both built
        // against the data context.
        final ValueCalculator[] calculators = new ValueCalculator[chartSpec.measures.measures.size()];
        final List[] valueLists = new List[calculators.length];
        for (int i = 0; i < calculators.length; i++) {
            final AzaleaSingleMeasureOptions measure = chartSpec.measures.measures.get(i);
            calculators[i] = ValueCalculator.createFromDefinition(measure, dataContext);
            valueLists[i] = ValueCalculator.createStatistics(measure, dataContext);
        }
        this.measureModel = new SeriesSelector(calculators, valueLists);
        this.renderer = new ItemChain(this.seriesItems, new AxisModelFactory(seriesItems, measureModel, chartSpec));
        host.measureModel = this.measureModel;
        host.dataSource = this.renderer;
        viewType = chartSpec.viewType;
        measureBinder = viewType.getType().createPainter(this);
        // Levels are added from the resolved measure list, not from the raw one used for the
        // calculators above.
        ArrayList<AzaleaSingleMeasureOptions> measures = chartSpec.measures.resolve().measures;
        measureBinder.addBreakdownLevels(measures);
        this.renderer.schema.resetCurrent();
        this.preferredSize = computePreferredSize();
        this.scaleFlag = GraphicsUtil.isScaled();

        measureBinder.buildComponents();
        // Binds only visible series of neutral type; other series are bound later, for example
        // through bindUnbound.
        for (int i = 0, n = seriesItems.size(); i < n; i++) {
            if (seriesItems.getBaseSettings(i).isHidden() || !seriesItems.matchesType(i, FlagCodes.neutralValue)) continue;
            seriesItems.bind(i, dataContext);
        }

        // Collects visible series that are not on an axis: extra-value or neutral types, or those
        // that applyFlag accepts for the spec's orientation.
        IntList notAxisIndices = new IntList();
        for (int i = 0, n = seriesItems.size(); i < n; i++) {
            if (seriesItems.getBaseSettings(i).isHidden()) continue;
            if (seriesItems.matchesType(i, FlagCodes.extraValueC) || seriesItems.matchesType(i, FlagCodes.neutralValue) || FlagCodes.applyFlag(seriesItems, i, chartSpec.isStandardOrientation())) {
                notAxisIndices.add(i);
            }
        }
        primaryLayout = new PaneSizer(this.preferredSize, chartSpec, renderer, notAxisIndices.getArray(), true, false);
        primaryLayout.applyFilter(dataContext);

        // Collects visible axis series: neutral types, or those that the stricter applyFlagStrict
        // accepts.
        IntList axisIndices = new IntList();
        for (int i = 0, n = seriesItems.size(); i < n; i++) {
            if (seriesItems.getBaseSettings(i).isHidden()) continue;
            if (seriesItems.matchesType(i, FlagCodes.neutralValue) || FlagCodes.applyFlagStrict(seriesItems, i, chartSpec.isStandardOrientation())) {
                axisIndices.add(i);
            }
        }
        secondaryLayout = new PaneSizer(this.preferredSize, chartSpec, renderer, axisIndices.getArray(), false, false);
        secondaryLayout.applyFilter(dataContext);

        // Refreshes the designer's state only after every part of the panel is built.
        host.controller.designer.refreshState();
    }

    /**
     * Each value is measured at most once until it is cleared. Bounds wait for a size, so both
     * stay null while the pane is too small.
     */
    private void refreshSizes() {
        if (lastSize == null) {
            lastSize = measureCanvasSize();
        }
        if (lastSize != null && lastBounds == null) {
            lastBounds = measureBounds();
        }
    }

    /**
     * An axis expands only when some series lies on it and at least one of those series is not
     * fitToScreen. For example, two horizontal series, one with fitToScreen false, give horzExpand
     * true. A reversed orientation swaps the two results before the host computes the size.
     */
    private Dimension computePreferredSize() {
        boolean horizontalFound = false;
        boolean verticalFound = false;
        boolean horizontalNotFit = false;
        boolean verticalNotFit = false;
        for (int i = 0, n = seriesItems.size(); i < n; i++) {
            final int type = seriesItems.getType(i);
            if (isOnMatch(type)) {
                horizontalFound = true;
                if (!seriesItems.getBaseSettings(i).fitToScreen) horizontalNotFit = true;
            }
            if (isOffMatch(type)) {
                verticalFound = true;
                if (!seriesItems.getBaseSettings(i).fitToScreen) verticalNotFit = true;
            }
        }
        boolean horzExpand = (horizontalFound && horizontalNotFit);
        boolean vertExpand = (verticalFound && verticalNotFit);
        if (chartSpec.isReversedOrientation()) {
            final boolean swap = horzExpand;
            horzExpand = vertExpand;
            vertExpand = swap;
        }
        return this.host.computePreferredSize(horzExpand, vertExpand);
    }

    public Dimension getPreferredSize() {
        return this.preferredSize;
    }

    /**
     * Returns null for a degenerate pane, such as 1x300, so callers can tell "not laid out yet"
     * apart from a real size.
     */
    private Dimension measureCanvasSize() {
        final Dimension size = waitCursor.getSize();
        return (size.width > 1 && size.height > 1) ? size : null;
    }

    /**
     * Null when the visible part has no width or no height, for example when the pane is scrolled
     * fully out of view.
     */
    private Rectangle measureBounds() {
        final Rectangle r = ComponentUtil.getVisibleBounds(waitCursor);
        return (r.width >= 1 && r.height >= 1) ? r : null;
    }

    /**
     * The panel counts as ready exactly when hasSizeChanged reports a change.
     */
    @Override
    public boolean isReady() {
        return hasSizeChanged();
    }
    
    /**
     * Checks run from cheapest to costliest: scale flag, preferred size, canvas size, then visible
     * bounds. With no usable size now, and none before, this reports no change.
     */
    private boolean hasSizeChanged() {
        if (scaleFlag != GraphicsUtil.isScaled()) return true;
        if (!ValueUtils.equalObjects(computePreferredSize(), preferredSize)) return true;
        final Dimension size = measureCanvasSize();
        if (!ValueUtils.equalObjects(lastSize, size)) return true;
        if (size == null) return false;
        return !boundsSimilar(this.lastBounds, measureBounds());
    }
    
    /**
     * Growth or movement outside the prior bounds always counts as a change. Example: prior
     * 100x100 (area 10000) to a contained 90x90 (8100) is similar, since 8100 > 7500, but 80x80
     * (6400) is not. Any area under 1000, such as 30x30, counts as similar.
     */
    private boolean boundsSimilar(Rectangle priorBounds, Rectangle newBounds) {
        if (priorBounds == newBounds) return true;
        if (priorBounds == null || newBounds == null) return false;
        if (priorBounds.equals(newBounds)) return true; // no change
        if (!priorBounds.contains(newBounds)) return false;
        
        if (frozen) return true;

        // small areas, or a shrink to more than three quarters of the area, count as similar
        float oldArea = (priorBounds.width) * (priorBounds.height);
        float newArea = (newBounds.width) * (newBounds.height);
        if (oldArea < 1000) return true;
        if (newArea < 1000) return true;
        return newArea > oldArea * 0.75f;
    }

    /**
     * Reports no further work once the panel has been frozen.
     */
    @Override
    protected boolean hasMoreWork() {
        return !this.frozen;
    }
    
    @Override
    public List<Task2> getItems(boolean createRequestList) {
        final List<Task2> list = new ArrayList<Task2>();
        if (createRequestList) refreshSizes();
        panelHandler.execute(list, createRequestList);
        for (final AzaleaTask updater : this.updaters) {
            if (!updater.isReady()) return list;
            if (updater.execute(list, createRequestList)) {
                return list;
            }
        }
        return list;
    }
    
    @Override
    public boolean setItems(List<Task2> list, boolean createRequestList) {
        final List<Task2> itemList = getItems(createRequestList);
        if (itemList.isEmpty()) return false;
        list.addAll(itemList);
        return true;
    }

    /**
     * Asks each bound series node for its tasks and returns true when any of them reports true;
     * unbound series are skipped.
     */
    public boolean collectChildItems(List<Task2> items, boolean createRequestList) {
        boolean lastDone = false;
        for (int i = 0, n = seriesItems.size(); i < n; i++) {
            if (!seriesItems.hasBinding(i)) continue;
            if (seriesItems.getNode(i).setItems(items, createRequestList)) lastDone = true;
        }
        return lastDone;
    }

    /**
     * Both sizers lay out their panes first. Each active histogram with includeAll then gets a
     * copied Breakdown with one fewer range, so the shared settings object is never edited in
     * place, before the unbound series are bound.
     */
    public void reduceHistogramRanges() {
        primaryLayout.layoutPanes();;
        secondaryLayout.layoutPanes();;
        for (int i = 0, n = seriesItems.size(); i < n; i++) {
            Breakdown item = seriesItems.getBaseSettings(i);
            if (!item.isActive()) continue;
            if (!item.includeAll) continue;
            if (item.type != ChartType.HISTOGRAM) continue;
            
            item = item.copy();
            item.maxHistogramRanges--;
            seriesItems.setSettings(i, item);
        }
        seriesItems.bindUnbound(dataContext);
    }
    
    /**
     * May run only once per panel, since a second call throws. For a horizontal chart, the
     * horizontal flag uses expandHorizontally, or else expandToFillSpace, and the vertical flag
     * uses expandVertically, or else true; a vertical chart swaps the two. Sizes are cleared and
     * measured again because the host's preferred size has just changed.
     */
    public void applyLayout() {
        if (this.overlay != null) throw new IllegalStateException();
        this.overlay = this.viewType.getType().createState(this);
        this.boundsHint = this.overlay.computePreferredSize();
        boolean horizontal = this.overlay.isHorizontal() ? 
            (this.chartSpec.layout.expandHorizontally != null ? this.chartSpec.layout.expandHorizontally : this.chartSpec.layout.expandToFillSpace) :
            (this.chartSpec.layout.expandVertically != null ? this.chartSpec.layout.expandVertically : true);
        boolean vertical = this.overlay.isHorizontal() ? 
            (this.chartSpec.layout.expandVertically != null ? this.chartSpec.layout.expandVertically : true) :
            (this.chartSpec.layout.expandHorizontally != null ? this.chartSpec.layout.expandHorizontally : this.chartSpec.layout.expandToFillSpace);
        this.host.applyPreferredSize(this.boundsHint, horizontal, vertical);
        this.lastSize = null;
        this.lastBounds = null;
        refreshSizes();
    }
    
    public ChartView getOverlay() {
        return this.overlay;
    }
    
    public void freeze() {
        this.frozen = true;
    }

    /** The grid of the panel's chart with the tool that the pane's copy key runs on it (ViewAction2); null while the panel has no chart. */
    MainGridPane getGridView() {
        return this.overlay == null ? null : new MainGridPane(this);
    }

    /**
     * Prefixes each message with the upper-case hex hash code and the separator, then writes it to
     * standard error.
     */
    private void debugLog(String s) {
        System.err.println(Integer.toHexString(hashCode()).toUpperCase(Locales.DEFAULT) + LOG_SEPARATOR + s);
    }

    @Override
    public void dispose() {
        refreshParts(true, true, true, true);
        refreshViews();
    }

    /**
     * super.dispose and the series refresh always run; the flags choose whether the scaled-view
     * task, the statistics task and the host cache are also released.
     */
    private void refreshParts(boolean children, boolean selection, boolean data, boolean styles) {
        super.dispose();
        seriesItems.refresh();
        if (selection) updaterD.dispose();
        if (data) updaterE.dispose();
        if (styles) host.invalidateCache();
    }

    /**
     * A fresh state seeded with the host table's selected rows, with no root item and no cache.
     */
    private static ItemSelectionState createViewState(AzaleaPane host) {
        return new ItemSelectionState(host.getDataTable(), host.getDataTable().getSelectedRows(true), null, null);
    }
    
    /**
     * Without clear, the new state reuses this panel's selection, root item and cache, so a
     * rebuilt panel keeps what the user had selected.
     */
    private ItemSelectionState createState(boolean clear) {
        return clear ? createViewState(host) : new ItemSelectionState(host.getDataTable(), viewState.selection, viewState.rootItem, viewState.cache);
    }

    /** Creates a new panel for the given spec, with a fresh selection state if requested */
    private ChartPanel createCopy(SharedView chartSpec, boolean fromScratch) {
        ItemSelectionState viewState = createState(fromScratch);
        final ChartPanel cp = new ChartPanel(host, waitCursor, chartSpec, viewState);
        return cp;
    }

    @Override
    public ComponentController withOptions(boolean fromWorksheet, boolean fromScratch, boolean reload, boolean keepSelection) {
        SharedView chartSpec = this.chartSpec;
        if (fromWorksheet) {
            chartSpec = host.getCurrentSpec();
        }
        ChartPanel nextPanel = resolveChanges(chartSpec, fromScratch, reload, keepSelection);
        if (nextPanel != this) {
            this.markDisposed();
            nextPanel.activate();
        }
        return nextPanel;
    }

    private ChartPanel resolveChanges(SharedView chartSpec, boolean fromScratch, boolean reload, boolean keepSelection) {
        // fromScratch skips every comparison and always rebuilds with a fresh selection.
        final SharedView priorChartSpec = this.chartSpec;
        if (fromScratch) {
            return updateCopy(chartSpec);
        }
        // The specs are compared through a field filter built on this panel, so only differences
        // the filter lets through count as customised.
        final boolean hasCustomisedChange = isChanged(priorChartSpec, chartSpec);
        final boolean breakdownChange = breakdownsChanged(chartSpec);
        final boolean viewTypeChange = priorChartSpec.viewType != chartSpec.viewType;
        // A view type change always counts as a series change. When the prior view type is
        // enabled, a different measure count, or any measure whose plot type resolves differently,
        // also counts.
        boolean seriesChange = viewTypeChange;
        if (priorChartSpec.isViewTypeEnabled()) {
            if (priorChartSpec.measures.measures.size() != chartSpec.measures.measures.size()) {
                seriesChange = true;
            } else {
                for (int i = 0; i < priorChartSpec.measures.measures.size(); i++) {
                    AzaleaSingleMeasureOptions currMeasure = priorChartSpec.measures.measures.get(i);
                    AzaleaSingleMeasureOptions nextMeasure = chartSpec.measures.measures.get(i);
                    if (currMeasure.resolvePlotType(priorChartSpec) != nextMeasure.resolvePlotType(chartSpec)) {
                        seriesChange = true;
                    }
                }
            }
        }
        // This flag is passed as the reload argument of every copy below, and it decides whether
        // the host's style cache is invalidated.
        final boolean earlyStyleChange = breakdownChange || seriesChange
            || !priorChartSpec.measures.equals(chartSpec.measures)
            || !priorChartSpec.getActiveViewColourBy().equals(chartSpec.getActiveViewColourBy())
            || !priorChartSpec.getPaneBackground().equals(chartSpec.getPaneBackground()) || keepSelection;
        // A layout change on a chart with breakdowns always rebuilds, keeping the selection state.
        if (priorChartSpec.hasBreakdown() && isLayoutChanged(priorChartSpec, chartSpec)) {
            return createCopyRefresh(chartSpec, earlyStyleChange);
        }
        if ((hasCustomisedChange || keepSelection) && 
            (breakdownChange || viewTypeChange)) {
            return createCopyRefresh(chartSpec, earlyStyleChange);
        }
        // Reaching this point means the previous two rebuild rules did not apply. A layout change
        // with any breakdown then lets reuseOrCopy decide.
        if (priorChartSpec.hasAnyBreakdown() && isLayoutChanged(priorChartSpec, chartSpec)) {
            return reuseOrCopy(chartSpec, fromScratch, earlyStyleChange);
        }
        if (!hasCustomisedChange && !keepSelection) {
            // nothing in the spec itself changed; keep the current one
            chartSpec = priorChartSpec;
        } else {
            // Changes to cascading, whether global or per measure, need new calculators, so they
            // go through reuseOrCopy.
            if (priorChartSpec.hasAnyVisibleMeasure() || chartSpec.hasAnyVisibleMeasure()) {
                if (priorChartSpec.isGlobalCascade() != chartSpec.isGlobalCascade()) {
                    return reuseOrCopy(chartSpec, fromScratch, earlyStyleChange);
                }
                if (priorChartSpec.measures.measures.size() != chartSpec.measures.measures.size()) {
                    return reuseOrCopy(chartSpec, fromScratch, earlyStyleChange);
                }
                for (int i = 0; i < priorChartSpec.measures.measures.size(); i++) {
                    AzaleaSingleMeasureOptions currMeasure = priorChartSpec.measures.measures.get(i);
                    AzaleaSingleMeasureOptions nextMeasure = chartSpec.measures.measures.get(i);
                    if (currMeasure.usesCascade(priorChartSpec) != nextMeasure.usesCascade(chartSpec)) {
                        return reuseOrCopy(chartSpec, fromScratch, earlyStyleChange);
                    }
                }
            }
            // Statistics functions are fixed when the calculators are built, so a change of
            // statistics on any measure also goes through reuseOrCopy.
            if (priorChartSpec.measures.hasStatisticsFunctions() || chartSpec.measures.hasStatisticsFunctions()) {
                if (priorChartSpec.measures.measures.size() != chartSpec.measures.measures.size()) {
                    return reuseOrCopy(chartSpec, fromScratch, earlyStyleChange);
                }
                for (int i = 0; i < priorChartSpec.measures.measures.size(); i++) {
                    AzaleaSingleMeasureOptions currMeasure = priorChartSpec.measures.measures.get(i);
                    AzaleaSingleMeasureOptions nextMeasure = chartSpec.measures.measures.get(i);
                    if (!BaseOptions.sameStatistics(currMeasure, nextMeasure)) {
                        return reuseOrCopy(chartSpec, fromScratch, earlyStyleChange);
                    }
                }
            }
            if (measureBinder.measuresChanged(priorChartSpec, chartSpec)) {
                return reuseOrCopy(chartSpec, fromScratch, earlyStyleChange);
            }
            if (!priorChartSpec.layout.scalesCustomRangesMap.equals(chartSpec.layout.scalesCustomRangesMap)) {
                return reuseOrCopy(chartSpec, fromScratch, earlyStyleChange);
            }
            for (int i = 0; i < priorChartSpec.measures.measures.size(); i++) {
                AzaleaSingleMeasureOptions currMeasure = priorChartSpec.measures.measures.get(i);
                AzaleaSingleMeasureOptions nextMeasure = chartSpec.measures.measures.get(i);
                if (!priorChartSpec.resolveScale(currMeasure).equals(chartSpec.resolveScale(nextMeasure))) {
                    return reuseOrCopy(chartSpec, fromScratch, earlyStyleChange);
                }
            }
            if (priorChartSpec.isIncludeZeroForced(null) != chartSpec.isIncludeZeroForced(null)) {
                return reuseOrCopy(chartSpec, fromScratch, earlyStyleChange);
            }
            // From here on, changes of series, measures, sorting, layout, labels and style go
            // through updateCopy, which carries task state over.
            if (seriesChange) {
                return updateCopy(chartSpec, earlyStyleChange);
            }
            if (!priorChartSpec.measures.equals(chartSpec.measures)) {
                return updateCopy(chartSpec, earlyStyleChange);
            }
            if (!priorChartSpec.sorting.equals(chartSpec.sorting)) {
                return updateCopy(chartSpec, earlyStyleChange);
            }
            if (!priorChartSpec.layout.equals(chartSpec.layout)) {
                return updateCopy(chartSpec, earlyStyleChange);
            }
            if (measureBinder.overlayLabelChanged(priorChartSpec, chartSpec)) {
                return updateCopy(chartSpec, earlyStyleChange);
            }
            boolean upperChange = (priorChartSpec.style.paintZeroLengthIndicators != chartSpec.style.paintZeroLengthIndicators) || (priorChartSpec.isDarkeningSuccessive() != chartSpec.isDarkeningSuccessive());
            if (upperChange) { return updateCopy(chartSpec, earlyStyleChange); }
            upperChange = (priorChartSpec.showsScaleNameLabels() != chartSpec.showsScaleNameLabels()) || (priorChartSpec.style.colourCodeScaleLabels != chartSpec.style.colourCodeScaleLabels); 
            if (upperChange) { return updateCopy(chartSpec, earlyStyleChange); }
            upperChange = (priorChartSpec.style.curveSmoothing != chartSpec.style.curveSmoothing);
            if (upperChange) { return updateCopy(chartSpec, earlyStyleChange); }
            upperChange = (priorChartSpec.layout.scaleMinPositiveValue != chartSpec.layout.scaleMinPositiveValue) || (priorChartSpec.layout.scaleMinNegativeValue != chartSpec.layout.scaleMinNegativeValue);
            if (upperChange) { return updateCopy(chartSpec, earlyStyleChange); }
            upperChange = (priorChartSpec.layout.baseFontSize != chartSpec.layout.baseFontSize) || (priorChartSpec.isPaintOriginOrDefault(null) != chartSpec.isPaintOriginOrDefault(null));
            if (upperChange) { return updateCopy(chartSpec, earlyStyleChange); }
            upperChange = (priorChartSpec.style.paneAlignment != chartSpec.style.paneAlignment);
            if (upperChange) { return updateCopy(chartSpec, earlyStyleChange); }
            boolean colourChange = !priorChartSpec.getActiveViewColourBy().equals(chartSpec.getActiveViewColourBy());
            // A colour change to field colouring needs the data again, so it goes through
            // reuseOrCopy; other colour changes fall through to updateCopy below.
            if (colourChange && chartSpec.getActiveViewColourBy().colourByType == ColourByType.FIELD) {
                return reuseOrCopy(chartSpec, fromScratch, earlyStyleChange);
            }
            upperChange = !priorChartSpec.getPaneBackground().equals(chartSpec.getPaneBackground()) || colourChange;
            if (upperChange) { return updateCopy(chartSpec, earlyStyleChange); }
            if (LabelLayout.hasLayoutChanged(priorChartSpec, chartSpec)) { return updateCopy(chartSpec, earlyStyleChange); }
        }
        // After the spec checks: a forced reload, a size or scale change, or keepSelection
        // rebuilds; a bounds-only change reuses the overlay; a remaining customised change is
        // applied in place; otherwise this panel is kept.
        if (reload) {
            return updateCopy(chartSpec, earlyStyleChange);
        }
        final Dimension size = measureCanvasSize();
        if (!ValueUtils.equalObjects(size, lastSize) || scaleFlag != GraphicsUtil.isScaled()) {
            return updateCopy(chartSpec, earlyStyleChange);
        }
        if (keepSelection) {
            return updateCopy(chartSpec, earlyStyleChange);
        }
        final Rectangle bounds = measureBounds();
        if (!ValueUtils.equalObjects(bounds, lastBounds)) {
            return updateOverlayCopy(chartSpec, earlyStyleChange);
        }
        if (hasCustomisedChange) {
            return applySpec(chartSpec);
        }
        return this;
    }

    /**
     * The same object is never changed; otherwise the result depends on isEquivalentTo with this
     * panel's field filter.
     */
    private boolean isChanged(SharedView priorChartSpec, SharedView chartSpec) {
        if (priorChartSpec == chartSpec) return false;
        return !priorChartSpec.isEquivalentTo(chartSpec, new FieldFilterReflection(this));
    }
    
    /**
     * The first test recomputes the preferred size from this panel's own spec and series, not from
     * the new spec; the rest compare layout fields of the two specs.
     */
    private boolean isLayoutChanged(SharedView priorChartSpec, SharedView chartSpec) {
        return 
            (!ValueUtils.equalObjects(computePreferredSize(), this.preferredSize)) ||
            (priorChartSpec.isReversedOrientation() != chartSpec.isReversedOrientation()) ||
            (priorChartSpec.getSplitSpacing() != chartSpec.getSplitSpacing()) ||
            (priorChartSpec.getClusterSpacing() != chartSpec.getClusterSpacing()) ||
            (priorChartSpec.layout.minSplitWidth != chartSpec.layout.minSplitWidth) ||
            (priorChartSpec.layout.paneSpacing != chartSpec.layout.paneSpacing) ||
            (priorChartSpec.layout.paneMargin != chartSpec.layout.paneMargin) ||
            (priorChartSpec.layout.getMinPaneWidth() != chartSpec.layout.getMinPaneWidth()) ||
            (priorChartSpec.layout.getMinPaneHeight() != chartSpec.layout.getMinPaneHeight()) ||
            LabelLayout.hasLayoutChanged(priorChartSpec, chartSpec)
        ;
    }
    
    /**
     * Uses a fresh selection state and releases every part, along with the render, handler and
     * selection state.
     */
    private ChartPanel updateCopy(SharedView chartSpec) {
        // clear everything - i.e. not a partial update
        final ChartPanel cp = createCopy(chartSpec, true);
        refreshParts(true, true, true, true);
        refreshViews();
        return cp;
    }

    /**
     * Keeps the selection state; the host cache is invalidated only when reload is true.
     */
    private ChartPanel createCopyRefresh(SharedView chartSpec, boolean reload) {
        final ChartPanel cp = createCopy(chartSpec, false);
        refreshParts(true, true, true, reload);
        refreshViews();
        return cp;
    }
    
    private ChartPanel reuseOrCopy(SharedView chartSpec, boolean fromScratch, boolean reload) {
        // Keeps this panel only for the same spec object when none of the render task, the handler
        // or the selection is active and no series lies on the off axis. From resolveChanges,
        // fromScratch is always false here.
        if (chartSpec == this.chartSpec && !fromScratch && !isIdle() && !isOffWithinMeasures()) return this;
        return createCopyRefresh(chartSpec, reload);
    }
    
    private ChartPanel updateCopy(SharedView chartSpec, boolean reload) {
        // Keeps this panel only for the same spec object, with no measured size and no off-axis
        // series. Otherwise the new panel copies task and selection state from this one, and
        // unlike updateCopy(spec) this path does not call refreshViews.
        if (!(chartSpec == this.chartSpec && this.lastSize == null && !isOffWithinMeasures())) {
            final ChartPanel cp = createCopy(chartSpec, false);
            cp.copyStateFrom(this);
            refreshParts(true, true, true, reload);
            return cp;
        }
        return this;
    }

    private ChartPanel updateOverlayCopy(SharedView chartSpec, boolean reload) {
        // Rebuilds fully when there is no overlay to hand over. Otherwise the new panel takes the
        // overlay, the scaled-view state and the bounds hint. The overlay is pointed at the new
        // panel only when the spec object differs.
        if (chartSpec == this.chartSpec && this.lastBounds == null && !isOffWithinMeasures()) {
            return this;
        }
        if (this.overlay == null) {
            return updateCopy(chartSpec, reload);
        }
        // the new panel takes over the existing overlay
        final ChartPanel cp = createCopy(chartSpec, false);
        cp.copyStateFrom(this);
        cp.overlay = this.overlay;
        cp.updaterD.copyFrom(this.updaterD);
        if (chartSpec != this.chartSpec && this.overlay != null) {
            this.overlay.setPanel(cp);
        }
        cp.boundsHint = this.boundsHint;
        // With selection false, updaterD is left undisposed after its state was copied to the new
        // panel; the statistics task is still released.
        refreshParts(false, false, true, reload);
        // A frozen panel gives the overlay its canvas again before the refresh.
        if (!hasMoreWork()) {
            this.overlay.setCanvas(this.waitCursor);
        }
        this.overlay.refresh();
        return cp;
    }
    
    /**
     * Does nothing unless some series lies on the off axis. A new spec object then replaces the
     * old one and invalidates the overlay's root node, and the pane is repainted in either case.
     */
    private ChartPanel applySpec(SharedView chartSpec) {
        if (!this.isOffWithinMeasures()) return this;
        if (chartSpec != this.chartSpec) {
            this.chartSpec = chartSpec;
            if (this.overlay != null) {
                this.overlay.getRootNode().invalidate();
            }
        }
        waitCursor.repaint();
        return this;
    }

    /**
     * Called on the new panel with the old one as source.
     */
    private void copyStateFrom(ChartPanel source) {
        updaterC.copyFrom(source.updaterC);
        panelHandler.copyFrom(source.panelHandler);
        measureBinder.copySelectionFrom(source.measureBinder);
    }

    /**
     * Resolves the measures again on each call.
     */
    public ArrayList<AzaleaSingleMeasureOptions> getMeasures() {
        return this.chartSpec.measures.resolve().measures;
    }

    /**
     * Neutral series match both axes, and extra-value series count as on-axis only.
     */
    private boolean isOnMatch(int type) {
        return (type == FlagCodes.neutralValue) || 
            (type == FlagCodes.resolve(!this.chartSpec.isReversedOrientation(), true)) ||
            (type == FlagCodes.extraValueC);
    }

    private boolean isOffMatch(int type) {
        return (type == FlagCodes.neutralValue) || 
            (type == FlagCodes.resolve(!this.chartSpec.isReversedOrientation(), false));
    }

    private void refreshViews() {
        updaterC.dispose();
        panelHandler.dispose();
        measureBinder.disposeSelection();
    }

    /** Whether a series of the measures lies on the 'off' axis. */
    private boolean isOffWithinMeasures() {
        for (int i = 0, n = seriesItems.size(); i < n; i++) {
            if (isOffMatch(seriesItems.getType(i))) return true;
        }
        return false;
    }

    /**
     * True when the render task or the handler is busy, or when the painter holds a selection.
     */
    private boolean isIdle() {
        return (updaterC.isBusy()) || (panelHandler.isBusy()) || (measureBinder.hasSelection());
    }
    
    /**
     * Starts from the host's selected rows and activates the panel before returning it.
     */
    public static ChartPanel create(AzaleaPane host, ContentPane waitCursor, SharedView chartSpec) {
        final ItemSelectionState viewState = createViewState(host);
        final ChartPanel cp = new ChartPanel(host, waitCursor, chartSpec, viewState);
        cp.activate();
        return cp;
    }

    //@formatter:off
    private boolean breakdownsChanged(SharedView chartSpec) {
        return
            (!ValueUtils.equalObjects(this.chartSpec.breakdownSplits, chartSpec.breakdownSplits)) ||
            (!ValueUtils.equalObjects(this.chartSpec.breakdownStacks, chartSpec.breakdownStacks)) ||
            (!ValueUtils.equalObjects(this.chartSpec.paning.layeredBreakdown, chartSpec.paning.layeredBreakdown)) ||
            (!ValueUtils.equalObjects(this.chartSpec.paning.tiledBreakdown, chartSpec.paning.tiledBreakdown)) ||
            (!ValueUtils.equalObjects(this.chartSpec.paning.panedHorizontallyBreakdown, chartSpec.paning.panedHorizontallyBreakdown)) ||
            (!ValueUtils.equalObjects(this.chartSpec.paning.panedVerticallyBreakdown, chartSpec.paning.panedVerticallyBreakdown))
        ; 
    }
    //@formatter:on

    public SharedView getSpec() {
        return this.chartSpec;
    }

    /** The format of the chart's percentages: the spec's hundred-percent format. */
    public java.text.NumberFormat getFormat() {
        return getSpec().getHundredPercentFormat();
    }

    /** The panel's table, where it is a {@link DataTable}; else null. */
    public DataTable getDataTable() {
        // Null when the data context is some other DataTable2.
        return this.dataContext instanceof DataTable ? (DataTable) this.dataContext : null;
    }

    public Key2 getKey() {
        // The host's data session serves as the panel's key.
        return this.host.getDataSession();
    }

    public DataTable2 getSettings() {
        // Returns the data context taken from the host at construction.
        return this.dataContext;
    }

    public SharedView getViewSettings() {
        return getSpec();
    }

    /** The settings of the chart: its spec (see {@link #getSpec()}). */
    public SharedView settings() {
        return getSpec();
    }
}
