package com.quarelia.standardviews.common.azalea;

import com.quarelia.Constants;
import com.quarelia.DataTable2;
import com.quarelia.MeasureType;
import com.quarelia.PanelSource;
import com.quarelia.ScriptValueConverter;
import com.quarelia.ViewSettings;
import com.quarelia.bean.Bean;
import com.quarelia.util.ColorUtil;
import com.quarelia.util.IntRectangle;
import com.quarelia.util.LevelScale;
import com.quarelia.util.ThreadUtil;
import com.quarelia.util.UnitLevel;
import com.quarelia.util.TypeTokens;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.Rectangle;

/**
 * Shared state of an azalea chart: colours, measure types, the root grid node and the
 * thread currently rendering it.
 */
public class ChartView extends OrientedGeometry implements ChartController {

    private final GraphicsConfiguration graphicsConfiguration;
    public final ChartItemList dataSet;
    /** The chart's levels under the names its layers read them by (the same list as {@link #dataSet}). */
    public final ChartItemList items;
    public final ChartItemList itemList;
    /** The weights of the chart's items by bucket, which the axis panes of empty items read. */
    public final com.quarelia.standardviews.BucketInfo weights = new com.quarelia.standardviews.BucketInfo();
    public final ChartItemList filter;
    /** The same list under the name that the hover target and the label layers read it by. */
    public final ChartItemList chart;
    public final ItemChain adjusters;
    /**
     * The lookup of the chart's items by attribute and series (the axis model of its chain), under the names that
     * the series and axes read it by: {@code model.lookup}, {@code model.selection}, {@code selections.resolver}.
     */
    public final Lookups model;
    public final Lookups selections;
    /** The type flag of each series of the chart ({@link ChartItemList#getType(int)}). */
    public final SeriesFlags flags;
    private final AzaleaPane canvas;
    public final ColourLegend mainLayer;
    public final ColourLegend backLayer;
    /** The legend that colours the items (the same legend as {@link #mainLayer}). */
    public final ColourLegend colours;
    public final SeriesSelector chartSpec;
    /** The measures' formats (the same selector as {@link #chartSpec}). */
    public final SeriesSelector formats;
    public final Color fillColor;
    public final Color strokeColor;
    public final Color accentColor;
    /** The fill colour, under the name the grid reads it by when it fades its lines (GridView.getLineColor). */
    public final Color colors;
    /** The fill colour, under the name the scrolling label panels read it by as their labels' background. */
    public final Color measureBinding;
    public final Color[] measureColors;
    public final Class[] measureTypes;
    /** The value type of each measure, under the name the axis scale reads it by (the same array as {@link #measureTypes}). */
    public final Class[] valueTypes;
    public final LevelScale rangeInfo;
    /** The units that value ranges are written in (the same scale as {@link #rangeInfo}). */
    public final LevelScale formatOptions;
    /** The units that axis labels are abbreviated in (the same scale as {@link #rangeInfo}). */
    public final LevelScale levelScale;
    /**
     * The unit levels that value labels may be written in, from the range scale's base level (index 0) up
     * through its larger units ({@link LevelScale#getLevel(int)} for 0, 1, 2 ...).
     */
    public final java.util.List<UnitLevel> labelFormats;
    private final boolean compact;
    private ChartPanel options;
    /** The panel whose options this chart draws, under the name the header cells read it by (see {@link #setOptions}). */
    public ChartPanel owner;
    private Thread renderThread = null;
    private boolean visible = false;
    protected Rectangle bounds;
    public float scaleWidth;
    public float scaleHeight;
    private GridView rootNode;
    private ViewHost host;
    private static String[] launchArgs;
    private static final String[] strings;

    // Decodes the message table from its packed form.
    static {
        final String[] decoded = new String[6];
        int count = 0;
        String data = "";
        int length = "".length();
        char chunkLength = '\u0019';
        int pos = -1;
        setLaunchArgs(new String[4]);
        int seed = 104;
        boolean secondPart = false;
        if (data.length() != 0) while (true) {
            ++pos;
            final char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do {
                final int mask;
                switch (j % 7) {
                    case 0:
                        mask = 114;
                        break;
                    case 1:
                        mask = 80;
                        break;
                    case 2:
                        mask = 22;
                        break;
                    case 3:
                        mask = 7;
                        break;
                    case 4:
                        mask = 107;
                        break;
                    case 5:
                        mask = 54;
                        break;
                    default:
                        mask = 33;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (seed ^ mask));
                ++j;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) < length) {
                chunkLength = data.charAt(pos);
                continue;
            }
            if (secondPart) {
                break;
            }
            data = "";
            length = "".length();
            chunkLength = '\u0015';
            pos = -1;
            seed = 76;
            secondPart = true;
        }
        strings = decoded;
    }

    public ChartView(ChartPanel panel) {
        options = panel;
        owner = panel;
        chartSpec = panel.measureModel;
        formats = chartSpec;
        dataSet = panel.seriesItems;
        items = dataSet;
        itemList = dataSet;
        filter = dataSet;
        chart = dataSet;
        adjusters = panel.renderer;
        model = new Lookups(adjusters.schema);
        selections = model;
        flags = new SeriesFlags(dataSet);
        canvas = panel.host;
        graphicsConfiguration = canvas.getGraphicsConfiguration();
        final DataTable2 dataTable = canvas.getDataTable();
        final int edgeFlags = OrientedGeometry.getEdgeFlags();
        final int size = getModel().measures.measures.size();
        mainLayer = new ColourLegend(getModel().defaultColourBy(), dataTable, dataSet, Constants.primaryOf((PanelSource) dataTable), Constants.secondaryOf((PanelSource) dataTable), canvas.getPaneMode(), true, getModel().isFixedPlotView(), this.isInteractive());
        backLayer = new ColourLegend(getModel().getPaneBackgroundCopy(), dataTable, dataSet, Color.WHITE, Color.white, canvas.getPaneMode(), true, true, this.isInteractive());
        colours = mainLayer;
        fillColor = canvas.getFillColour();
        colors = fillColor;
        measureBinding = fillColor;
        strokeColor = canvas.getStrokeColour();
        accentColor = canvas.getForegroundColour();
        compact = ViewSettings.isCompactSetting(dataTable);
        measureColors = new Color[size];
        measureTypes = new Class[size];
        valueTypes = measureTypes;
        int i = 0;
        while (i < size) {
            final AzaleaSingleMeasureOptions measure = getModel().measures.measures.get(i);
            measureColors[i] = measure.getColor(dataTable);
            final MeasureType type = measure.type;
            measureDone: {
                notRecordCount: {
                    try {
                        if (type != MeasureType.NUMBER_OF_RECORDS) {
                            break notRecordCount;
                        }
                        measureTypes[i] = TypeTokens.recordCountClass;
                        if (edgeFlags != 0) {
                            break measureDone;
                        }
                        Bean.setLaunchArgs(new String[5]);
                    }
                    catch (IllegalStateException ex) {
                        throw propagate(ex);
                    }
                }
                try {
                    if (measure.type == MeasureType.FIELD && measure.field != null) {
                        final int index = measure.field.indexIn(dataTable);
                        if (index >= 0) {
                            measureTypes[i] = dataTable.getTypeAt(index);
                        }
                        if (edgeFlags != 0) {
                            break measureDone;
                        }
                    }
                    measureTypes[i] = ScriptValueConverter.typeOfValue(measure.valueFor(dataTable)).bestDsType;
                }
                catch (IllegalStateException ex) {
                    throw propagate(ex);
                }
            }
            ++i;
            if (edgeFlags == 0) {
                break;
            }
        }
        this.rangeInfo = dataTable.rangeScale();
        this.formatOptions = this.rangeInfo;
        this.levelScale = this.rangeInfo;
        this.labelFormats = new java.util.ArrayList<UnitLevel>();
        for (UnitLevel level = this.rangeInfo.getLevel(0); level != null; level = this.rangeInfo.getLevel(this.labelFormats.size())) {
            this.labelFormats.add(level);
        }
    }

    public AbstractBreakdownView getLayout() {
        return this.options.measureBinder;
    }

    /** The plot of this chart: the same as {@link #getLayout()}. */
    public AbstractBreakdownView getPlot() {
        return getLayout();
    }

    /** The breakdown view of this chart, as the label layers name it: the same as {@link #getLayout()}. */
    public AbstractBreakdownView getBreakdownView() {
        return getLayout();
    }

    public void setOptions(final ChartPanel options) {
        this.options = options;
        this.owner = options;
    }

    /**
     * Moves a rectangle of the chart's local coordinates in place into the desktop's, as the layout's
     * {@link LayoutContext#transform} does (see {@link #toGlobalInPlace(Rectangle)}).
     */
    public void adjust(final Rectangle r) {
        toGlobalInPlace(r);
    }

    /** The panel whose options this chart draws (see {@link #setOptions}). */
    public ChartPanel getOptions() {
        return this.options;
    }

    /** Makes {@code panel} the panel whose options this chart draws (see {@link #setOptions}). */
    public void setPanel(final ChartPanel panel) {
        setOptions(panel);
    }

    /** Repaints the whole chart, once it has bounds. */
    public void refresh() {
        final Rectangle r = getBounds9();
        if (r != null) {
            repaintRegion(r);
        }
    }

    public final GridView getRootNode() {
        try {
            if (this.rootNode == null) {
                throw new IllegalStateException(strings[3]);
            }
        }
        catch (IllegalStateException ex) {
            throw propagate(ex);
        }
        return this.rootNode;
    }

    /** Shows this chart on {@code canvas}: its root node becomes what the canvas paints and hit-tests. */
    public final void setCanvas(final ContentPane canvas) {
        canvas.setHit(this.getRootNode());
    }

    public final boolean hasData() {
        try {
            return this.dataSet.owner.valueCount > 0;
        }
        catch (IllegalStateException ex) {
            throw propagate(ex);
        }
    }

    public final void setHost(final ViewHost host) {
        try {
            if (this.host == host) {
                host.attach(this.getRootNode(), true);
                return;
            }
        }
        catch (IllegalStateException ex) {
            throw propagate(ex);
        }
        try {
            if (this.host != null) {
                throw new IllegalStateException(strings[2]);
            }
        }
        catch (IllegalStateException ex) {
            throw propagate(ex);
        }
        this.host = host;
        host.attach(this.getRootNode(), true);
    }

    public AzaleaPane getWindow() {
        try {
            if (this.host == null) {
                throw new IllegalStateException(strings[0]);
            }
        }
        catch (IllegalStateException ex) {
            throw propagate(ex);
        }
        return this.host.pane;
    }

    public final DataTable2 getContext() {
        return this.getWindow().getDataTable();
    }

    public final SharedView getModel() {
        return this.options.getSpec();
    }

    /** Whether any of the chart's measures is calculated by a formula. */
    public boolean hasCalculatedValues() {
        for (final AzaleaSingleMeasureOptions measure : getModel().measures.measures) {
            if (measure.type == MeasureType.FORMULA) {
                return true;
            }
        }
        return false;
    }

    /** The view settings this chart shows: its model. */
    public final SharedView getSettings() {
        return this.getModel();
    }

    public final GraphicsConfiguration getGraphicsConfiguration() {
        return this.graphicsConfiguration;
    }

    public final void repaintRegion(final Rectangle rectangle) {
        try {
            if (this.host != null) {
                this.host.repaint(rectangle);
            }
        }
        catch (IllegalStateException ex) {
            throw propagate(ex);
        }
    }

    public final void repaintBounds(final IntRectangle intRectangle) {
        try {
            if (this.host != null) {
                this.host.repaint(intRectangle.x, intRectangle.y, intRectangle.width, intRectangle.height);
            }
        }
        catch (IllegalStateException ex) {
            throw propagate(ex);
        }
    }

    public final synchronized boolean isRenderThread() {
        try {
            if (this.visible) {
                return true;
            }
        }
        catch (IllegalStateException ex) {
            throw propagate(ex);
        }
        try {
            return Thread.currentThread() == this.renderThread;
        }
        catch (IllegalStateException ex) {
            throw propagate(ex);
        }
    }

    public final synchronized void setVisible(final boolean visible) {
        this.visible = visible;
        this.onVisibilityChanged(visible);
    }

    protected void onVisibilityChanged(final boolean b) {
    }

    public final synchronized void startRendering() {
        try {
            if (this.renderThread != null) {
                throw new IllegalStateException(strings[4]);
            }
        }
        catch (IllegalStateException ex) {
            throw propagate(ex);
        }
        this.renderThread = Thread.currentThread();
        this.notifyAll();
    }

    public final synchronized void stopRendering() {
        try {
            if (this.renderThread == null) {
                throw new IllegalStateException(strings[5]);
            }
        }
        catch (IllegalStateException ex) {
            throw propagate(ex);
        }
        this.renderThread = null;
        this.notifyAll();
    }

    public final synchronized void waitForRenderEnd() {
        final int edgeFlags = OrientedGeometry.getEdgeFlags();
        boolean interrupt = ThreadUtil.consumeInterrupt();
        waiting:
        do {
            try {
                while (true) {
                    if (this.renderThread == null) {
                        break waiting;
                    }
                    try {
                        this.wait(2000L);
                    }
                    catch (InterruptedException ex) {
                        break;
                    }
                }
            }
            catch (IllegalStateException ex) {
                throw propagate(ex);
            }
            interrupt = true;
        } while (edgeFlags != 0);
        ThreadUtil.setInterrupted(interrupt);
    }

    /** Waits until no thread renders this chart, so that an update may begin. */
    public final void beginUpdate() {
        this.waitForRenderEnd();
    }

    /** Claims this chart's layers for the current thread, after any render has ended, until {@link #unlockLayers}. */
    public final synchronized void lockLayers() {
        this.waitForRenderEnd();
        this.startRendering();
    }

    public final synchronized void unlockLayers() {
        if (this.renderThread == Thread.currentThread()) {
            this.stopRendering();
        }
    }

    public final boolean isStacked() {
        return ViewSettings.isRight(this.getContext());
    }

    public final boolean isRelative() {
        return ViewSettings.isRelativeOption(this.getContext());
    }

    public final boolean isCompact() {
        return this.compact;
    }

    /** Whether the chart shows its labels: its view settings say so ({@link SharedView#showsLabels()}). */
    public boolean showsLabels() {
        return getModel().showsLabels();
    }

    @Override
    public final boolean isHorizontal() {
        return this.getModel().isNormalOrientation();
    }

    @Override
    public final Rectangle getBounds9() {
        return this.bounds;
    }

    public final void initialize(final Rectangle bounds, final float n, final float n2) {
        try {
            if (this.rootNode != null) {
                throw new IllegalStateException(strings[1]);
            }
        }
        catch (IllegalStateException ex) {
            throw propagate(ex);
        }
        this.bounds = bounds;
        float scaleWidth;
        try {
            if (this.isHorizontal()) {
                scaleWidth = n;
            }
            else {
                scaleWidth = n2;
            }
        }
        catch (IllegalStateException ex) {
            throw propagate(ex);
        }
        this.scaleWidth = scaleWidth;
        float scaleHeight;
        try {
            if (this.isHorizontal()) {
                scaleHeight = n2;
            }
            else {
                scaleHeight = n;
            }
        }
        catch (IllegalStateException ex) {
            throw propagate(ex);
        }
        this.scaleHeight = scaleHeight;
        final Rectangle toLocal = this.toLocal(this.bounds);
        this.onBoundsChanged(toLocal);
        this.rootNode = this.createRootNode(new AzaleaLayerRef(this));
        if (this.getSettings() != null) this.getSettings().setGridView(this.rootNode);
        this.rootNode.layoutRects(toLocal, toLocal);
    }

    protected GridView createRootNode(final AzaleaLayerRef azaleaLayerRef) {
        return new GridView(azaleaLayerRef);
    }

    public final Dimension computePreferredSize() {
        final int orientation = OrientedGeometry.getOrientation();
        Dimension defaultSize = this.getDefaultSize();

        for (LayoutBox elem : this.adjusters.getReversedItems()) {
            defaultSize = elem.sizeForAllSlots(defaultSize);
            if (orientation != 0) {
                break;
            }
        }
        try {
            this.swapDimensionInPlace(defaultSize);
            if (defaultSize.width <= 1 || defaultSize.height <= 1) {
                defaultSize.width = Math.max(defaultSize.width, 5);
                defaultSize.height = Math.max(defaultSize.height, 5);
            }
            return defaultSize;
        }
        catch (IllegalStateException ex) {
            throw propagate(ex);
        }
    }

    public Dimension getDefaultSize() {
        return new Dimension(getModel().getDefaultWidth(1), getModel().getDefaultHeight(1));
    }

    protected void onBoundsChanged(final Rectangle rectangle) {
    }

    /** Repaints the element, whose state (such as its filter selection) has changed. */
    public void handleChange(final ChartHit chartHit) {
        if (chartHit.bounds != null) {
            repaintBounds(chartHit.bounds);
        }
    }

    protected void onRenderStart(final ChartHit chartHit) {
        chartHit.applyClip();
    }

    protected void onRenderEnd(final ChartHit chartHit) {
        chartHit.applyClip();
    }

    protected void onRenderOverlay(final ChartHit chartHit) {
        chartHit.applyClip();
    }

    public Color getFadedFill(final float n) {
        return fade(this.fillColor, n);
    }

    /** The paint of the chart's text at the given strength: the fill faded as {@link #getFadedFill(float)}. */
    public Color getFillPaint(final float n) {
        return getFadedFill(n);
    }

    public Color getBlendedColor(final float n) {
        return ColorUtil.overlayScaled(this.fillColor, this.accentColor, n);
    }

    public static ChartHit findElement(final CompositeView compositeView, final int n) {
        final int orientation = OrientedGeometry.getOrientation();
        try {
            if (n < 0) {
                return null;
            }
            if (compositeView == null) {
                return null;
            }
        }
        catch (IllegalStateException ex) {
            throw propagate(ex);
        }
        final ChartHit existing = compositeView.children.getItemAt(n);
        try {
            if (existing != null) {
                return existing;
            }
        }
        catch (IllegalStateException ex) {
            throw propagate(ex);
        }
        // Earlier children are prepared first, in order.
        for (int i = 0; i < n; ++i) {
            compositeView.children.getItem(i);
            if (orientation != 0) {
                break;
            }
        }
        return compositeView.children.getItem(n);
    }

    public static Color fade(final Color color, final float n) {
        try {
            if (color == null) {
                return ColorUtil.scaleAlpha(Color.BLACK, (double) n);
            }
        }
        catch (IllegalStateException ex) {
            throw propagate(ex);
        }
        return ColorUtil.shadeLight(color, 1.0f - n);
    }

    public boolean isInteractive() {
        return false;
    }

    /** Whether the chart is shown ({@link #setVisible}): a shown chart shades its pie slices by depth. */
    public boolean isActive() {
        return this.visible;
    }

    /** Whether the chart is shown (see {@link #isActive()}). */
    public boolean isShown() {
        return isActive();
    }

    public void onAttach() {
    }

    public void onDetach() {
    }

    public static void setLaunchArgs(final String[] launchArgs) {
        ChartView.launchArgs = launchArgs;
    }

    public static String[] getLaunchArgs() {
        return ChartView.launchArgs;
    }

    /** The same holder as {@link #getLaunchArgs()}, under the name that Person reads it by. */
    public static String[] getSharedNames() {
        return ChartView.launchArgs;
    }

    private static IllegalStateException propagate(final IllegalStateException ex) {
        return ex;
    }

    /** The axis model of the chart's chain under the names its readers use. */
    public static final class Lookups {
        public final AxisModelFactory lookup;
        public final AxisModelFactory selection;
        public final AxisModelFactory resolver;

        Lookups(AxisModelFactory factory) {
            this.lookup = factory;
            this.selection = factory;
            this.resolver = factory;
        }
    }

    /** The type flags of the series of a chart, by series index. */
    public static final class SeriesFlags {
        private final ChartItemList series;

        SeriesFlags(ChartItemList series) {
            this.series = series;
        }

        public int get(int index) {
            return series.getType(index);
        }
    }
}
