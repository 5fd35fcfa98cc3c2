package com.quarelia.standardviews;

import com.quarelia.util.FormatSettings;
import com.quarelia.ColorStyle;
import com.quarelia.ComponentHighlighter2;
import com.quarelia.ComponentUtils;
import com.quarelia.Constants;
import com.quarelia.AbstractVariable;
import com.quarelia.DataTable2;
import com.quarelia.DelayedRepaintPanel;
import com.quarelia.DisplayEnvironment;
import com.quarelia.FilterFlags;
import com.quarelia.FontManager;
import com.quarelia.GroupedDataSource;
import com.quarelia.IntegerSlider;
import com.quarelia.LabelledDataSource;
import com.quarelia.ListDataSource;
import com.quarelia.OffscreenBuffer;
import com.quarelia.RenderHints2;
import com.quarelia.AbstractNode;
import com.quarelia.AbstractVisualNode;
import com.quarelia.ViewSettings;
import com.quarelia.ViewStyle;
import com.quarelia.WorkspaceManager;
import com.quarelia.standardviews.common.StatsPanel;
import com.quarelia.util.ColorUtil;
import com.quarelia.util.ColorVariant;
import com.quarelia.util.FormatUtil;
import com.quarelia.util.ImageUtilities;
import com.quarelia.util.Messages;
import com.quarelia.util.NumberFormatFactory;
import com.quarelia.util.SizeAndTimeFormatter;
import com.quarelia.util.ThemeColor;
import com.quarelia.util.TypeTokens;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.text.Format;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.BorderFactory;

public class StandardViewPanel2 extends ModeView implements TypeTokens, Series {
  public static final boolean DEBUG_ENABLED = true;

  private static final float largeTextLimit = 30.0f;
  private static final float smallTextLimit = 20.0f;
  private ItemSelection layoutResult;
  public AbstractRowSet dataSet;
  /** The value node that the panel shows: its data set's (as {@link #getValueGetter()}), taken in {@link #setDataSet(AbstractRowSet)}. */
  AbstractVisualNode valueSource;
  protected ChartView2 viewMode;
  protected ScaleConverter2 scaleConverter;
  private Rectangle contentBounds = new Rectangle();
  private AffineTransform transform;
  private AffineTransform inverseTransform;
  private ViewContainer viewContext;
  private Dimension preferredDimension;
  public AbstractViewItem viewState;
  private boolean inPaint = false;
  private boolean suppressRevalidate;
  private StatsPanel statsPanel;
  private boolean dirty = false;
  /** Where the last context menu was asked for (PopupTriggerListener). */
  Point popupPoint;
  private SortedIndex sortState = SortedIndex.EMPTY;
  Point cursorPoint;
  private boolean tooltipsEnabled = true;
  private boolean highlightEnabled = false;
  private double scrollOffset = 0;
  private Rectangle hoverBounds;
  boolean modeFlag;
  boolean needsRebuild = true;
  private final OffscreenBuffer offscreenBuffer = new OffscreenBuffer();
  private BufferedImage imageCache;
  private Point imageOrigin;
  private float imageAlpha;
  private boolean changeFlag;
  private static final String[] strings;
  /** The value types of a data set: number buckets are ranges (whole or decimal), text buckets plain keys, and dates keep a fixed (linear) scale. */
  private static final Class SPAN_TYPE = LONG_TYPE;
  private static final Class RANGE_TYPE = DOUBLE_TYPE;
  private static final Class PLAIN_TYPE = STRING_TYPE;
  private static final Class FIXED_SCALE_TYPE = DATE_TYPE;

  // decodes the string table: two encoded blocks, each a run of length-prefixed segments.
  static {
    String[] decoded = new String[20];
    int count = 0;
    String encoded = "";
    int encodedLength = "".length();
    char segmentLength = '\t';
    int key = 16;
    boolean secondBlock = false;
    int pos = -1;
    if (encoded.length() != 0) while (true) {
      pos++;
      char[] chars = encoded.substring(pos, pos + segmentLength).toCharArray();
      int index = 0;
      do {
        int salt;
        switch (index % 7) {
          case 0:
            salt = 54;
            break;
          case 1:
            salt = 22;
            break;
          case 2:
            salt = 72;
            break;
          case 3:
            salt = 62;
            break;
          case 4:
            salt = 61;
            break;
          case 5:
            salt = 76;
            break;
          default:
            salt = 59;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ salt));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((pos += segmentLength) < encodedLength) {
        segmentLength = encoded.charAt(pos);
        continue;
      }
      if (secondBlock) {
        break;
      }
      encoded = "";
      encodedLength = "".length();
      segmentLength = '\u0015';
      pos = -1;
      key = 121;
      secondBlock = true;
    }
    strings = decoded;
  }

  public void setTooltipsEnabled(boolean tooltipsEnabled) {
    this.tooltipsEnabled = tooltipsEnabled;
  }

  public boolean isSuppressed() {
    return tooltipsEnabled;
  }

  /** The offscreen image the view paints from; invalidated when what it shows changes. */
  public OffscreenBuffer getCache() {
    return offscreenBuffer;
  }

  /** Whether the panel shows its header; a grid cell's popup chart hides it (AnimatedPopup). */
  private boolean headerVisible = true;
  /** Whether the panel is the chart of a grid cell's popup (AnimatedPopup) rather than a cell of its own. */
  private boolean popup = false;

  public void setHeaderVisible(boolean headerVisible) {
    this.headerVisible = headerVisible;
  }

  public boolean isHeaderVisible() {
    return headerVisible;
  }

  public void setPopup(boolean popup) {
    this.popup = popup;
  }

  public boolean isPopup() {
    return popup;
  }

  /** The fields (items) that the panel charts: those of its data set; none while it has no data set. */
  public AbstractRowSet getFields() {
    return dataSet;
  }

  public void setHighlightEnabled(boolean highlightEnabled) {
    this.highlightEnabled = highlightEnabled;
  }

  /** Fits the items of this panel to their cells (auto fit) or not: the view that holds the panel keeps it (see {@link ViewContainer#setCompact}). */
  public void setCompact(boolean compact) {
    getViewContext().setCompact(this, compact);
  }

  public boolean isHighlightEnabled() {
    return highlightEnabled;
  }

  /**
   * Whether the view is collapsed to a strip (a small mode): there it shows the labels of its selection and its
   * count badge in place of the cells, and its context menu opens it tall.
   */
  public boolean isActive9() {
    return isSmall();
  }

  public StandardViewPanel2(ViewContainer viewContext) {
    this.viewContext = viewContext;
    setLayout(null);
    ComponentUtils.addInputListener(this, new MouseHandler(this));
    ComponentUtils.addMouseListener(this, new PopupTriggerListener(this));
    LabelOverlay.addListener(this, new TileTooltipListener(this));
  }

  protected void updateTooltip(final Point at) {
    setToolTipText(tooltipText(viewMode.getItemAtPoint(at)));
  }

  private String tooltipText(Measure2 hover) {
    if (hover == null) {
      return null;
    }
    if (getViewMode() instanceof PieChartView == false) {
      return null;
    }

    int row = getSelectedIndex();
    String label = Messages.getString(strings[13]);
    String value = getDataSet().formatRange(hover, true);

    String itemLabel = strings[9] + label + strings[10] + value;

    // add the data value.
    itemLabel += strings[16] + Messages.getString(strings[5]) + strings[19] + formatFor(row).format(hover.getValue());

    // add the relative value.
    itemLabel += strings[15] + Messages.getString(strings[18]) + strings[19] + (isStatsMode() ? FormatUtil.format(NumberFormatFactory.createFormat(strings[0], 2, 0, 2), getUnroundedValue(hover)) : SizeAndTimeFormatter.getCurrent().formatPercent(getRoundedValue(hover)));

    itemLabel += strings[7];

    return itemLabel;
  }

  void updateHover(Point at) {
    if (hoverBounds != null) {
      repaint(hoverBounds);
    }
    Rectangle b = viewMode.getBoundsAt(at);
    hoverBounds = (b == null || transform == null) ? null : transform.createTransformedShape(b).getBounds();
    if (hoverBounds != null) {
      repaint(hoverBounds);
    }
  }

  final void clearHover() {
    if (hoverBounds != null) {
      viewMode.getBoundsAt((Point) null);
      repaint(hoverBounds);
      hoverBounds = null;
    }
  }

  public ViewContainer getViewContext() {
    return viewContext;
  }

  /** The view that this panel shows (see {@link #getViewContext()}); its model and layout key hold the panel's settings. */
  public ViewContainer getView() {
    return getViewContext();
  }

  public ChartView2 getViewMode() {
    return viewMode;
  }

  public AbstractRowSet getDataSet() {
    return dataSet;
  }

  /** The context the panel's labels are formatted in: the data set it shows (its settings give the value format). */
  public AbstractRowSet getContext() {
    return dataSet;
  }

  public ItemSelection getLayoutResult() {
    return layoutResult;
  }

  public String getItemLabel(Measure2 item) {
    return dataSet.formatItem(item);
  }

  public void setChartView(ChartView2 mode) {
    if (mode == viewMode) {
      return;
    }
    offscreenBuffer.invalidate();
    LabelOverlay.repaintAll(this);
    if (viewMode != null) {
      viewMode.setSelection((StandardViewPanel2) null);
    }
    viewMode = mode;
    viewMode.setSelection(this);
    LabelOverlay.setLayout(this, viewMode.getRenderer());
    updateBorder(mode);
    if (suppressRevalidate) {
      return;
    }
    revalidate();
    repaint();
  }

  private void addItemEntry(Measure2 item, boolean secondHalf, boolean keyed, RewriterBase valueLabel) {
    if (item == null) {
      return;
    }
    final ThemeColor defaultColour = viewContext.usesItemColours() ? themeColour(item, secondHalf) : new ColorVariant(viewContext.getForeground(), false);
    WrappedTextView tag = new WrappedTextView(getItemLabel(item), defaultColour, null, valueLabel, labelFor(getDataSet()), isItemVisible(item));
    tag.setHighlighted(dirty);
    LabelOverlay.addElementTo(this, tag, keyed ? item : null);
  }

  public IntegerSlider createSlider() {
    IntegerSlider slider = new IntegerSlider(Messages.getString(strings[1]), getViewContext(), SliderBinding.DEFAULT, 0, 180, 360, null, null, null, SliderBinding.DEFAULT.getInitialValue().intValue());
    slider.setPreferenceKey(strings[14]);
    return slider;
  }

  public void setScrollOffset(int offset) {
    scrollOffset = offset;
  }

  public static String labelFor(AbstractRowSet model) {
    AbstractVariable source = model.getDataSource();
    if (source instanceof LabelledDataSource) {
      return ((LabelledDataSource) source).getSourceLabel();
    }
    if (source instanceof GroupedDataSource) {
      return strings[4];
    }
    return strings[6];
  }

  private void addItem(Measure2 item, RewriterBase highlighted) {
    addItemEntry(item, false, true, highlighted);
  }

  private void addItemPlain(Measure2 item) {
    addItem(item, (RewriterBase) null);
  }

  private void repaintItem(Measure2 item) {
    if (item != null) {
      LabelOverlay.setValueFor(this, item, null);
    }
  }

  private void rebuildItems() {
    FormatSettings formatContext = dataSet.getPrimaryTable().getFormatConfig();

    // add the items in order as views.
    SeparatorRewriter infoLabel = null;
    if (!isDataEmpty()) {
      Class valueType = dataSet.getValueType();

      // build a label for the range, if needed.
      if (valueType == SPAN_TYPE || valueType == RANGE_TYPE) {
        infoLabel = new SeparatorRewriter(" " + Messages.getString(strings[3]) + " ", FormatterCache.create(valueType, getFormatSource().getValueFormat(), formatContext));
      }
      for (Iterator iter = dataSet.itemIterator(); iter.hasNext(); ) {
        addItem((Measure2) iter.next(), infoLabel);
      }
    } else {
      sortState = SortedIndex.EMPTY;
      for (Iterator iter = dataSet.iteratorWithin(13); iter.hasNext(); ) {
        Measure2 item = (Measure2) iter.next();
        RewriterBase valueLabel = null;
        Class valueType = dataSet.getValueType();
        if (valueType != PLAIN_TYPE && !item.isInclusiveMin()) {
          valueLabel = FormatterCache.create(valueType, getFormatSource().getValueFormat(), formatContext);
        }
        addItemEntry(item, false, false, valueLabel);
      }
    }
    needsRebuild = false;
  }

  public void setDataSet(AbstractRowSet dataSet) {
    if (dataSet == this.dataSet) {
      return;
    }
    if (!(dataSet instanceof AbstractDataSetNode || dataSet instanceof ChartSeriesView)) {
      throw new IllegalArgumentException(strings[11]);
    }

    boolean rebuild = (this.dataSet != null && dataSet != null) && (modeFlag && dataSet.getDataSource() instanceof ListDataSource && ((ListDataSource) dataSet.getDataSource()).isListMode());

    // get the model and prepare the layout.
    this.dataSet = dataSet;
    valueSource = dataSet.getCurrentValueSource();
    layoutResult = null;

    modeFlag = (dataSet.getDataSource() instanceof ListDataSource && !((ListDataSource) dataSet.getDataSource()).isListMode());

    // build a list of the components in the display.
    LabelOverlay.clearComponent(this);
    needsRebuild = true;
    rebuildItems();

    // install a matching view mode.
    suppressRevalidate = true;
    if (viewMode == null || !matchesDividerClass(viewMode.getClass())) setChartView(createViewModeObject());
    else offscreenBuffer.invalidate();

    // set the scale.
    setScale(createViewStateForMode(), false);

    // reset size and displays.
    if (rebuild || viewState == null || !isChartClass(viewState.getClass())) {
      resetLayoutState();
    }
    suppressRevalidate = false;
    if (statsPanel == null && dataSet.isSelectable()) {
      addStatsPanel();
    }

    // update the view.
    revalidate();
    repaint();
  }

  public void dispose() {
    if (viewState != null) {
      viewState.setAttached(false);
    }
    LabelOverlay.uninstall(this);
    ComponentUtils.uninstall(this);
    releaseBuffer();
    releaseImageCache();
  }

  /** Takes the scale again from the preferences for the value source (as {@link #setDataSet} does). */
  public void updateScale() {
    if (dataSet != null) {
      setScale(createViewStateForMode(), false);
    }
  }

  /** Paints the chart anew: the buffered image is dropped and the panel repainted. */
  public void repaintChart() {
    offscreenBuffer.invalidate();
    repaint();
  }

  /** The panel's state that its context menu can reset. */
  private final PanelStatus status = new PanelStatus(this);

  public PanelStatus getStatus() {
    return status;
  }

  /** Whether the panel is zoomed in (its context menu's zoom item sets it); off until set. */
  private boolean zoomed;

  public boolean isZoomed() {
    return zoomed;
  }

  public void setZoomed(boolean zoomed) {
    this.zoomed = zoomed;
  }

  /** Puts the panel back to its first state for its data set: no sort order and a new layout state. */
  public void reset() {
    if (dataSet == null) {
      return;
    }
    setPendingLayout(false);
    resetLayoutState();
  }

  /** The size of the area that the chart is drawn in. */
  public Dimension getChartSize() {
    return getViewBounds().getSize();
  }

  public void setScale(ScaleConverter2 is, boolean silent) {
    if (is == scaleConverter) {
      return;
    }
    this.scaleConverter = is;
    if (silent) {
      String scale = (is instanceof LogScaleWrapper) ? strings[12] : strings[17];
      ViewPreferences.SCALE_TYPE.set(getViewContext(), getValueGetter(), scale);
    }
    if (suppressRevalidate) {
      return;
    }
    revalidate();
    repaint();
  }

  public AbstractVisualNode getValueGetter() {
    return dataSet.getCurrentValueSource();
  }

  public AbstractVariable getFormatSource() {
    return dataSet.getDataSource();
  }

  public ScaleConverter2 getScale() {
    return scaleConverter;
  }

  private Rectangle boundsFor(Object key, Rectangle target) {
    Rectangle viewbounds = getViewBounds();
    return viewMode.getLabelBounds(viewbounds, key);
  }

  public Rectangle getContentBounds() {
    return new Rectangle(contentBounds);
  }

  public Object getViewValue() {
    return viewMode.getItemAt(getViewBounds());
  }

  public Rectangle getInnerBounds(Insets insets) {
    return new Rectangle(insets.left, insets.top, getWidth() - insets.left - insets.right, getHeight() - insets.top - insets.bottom);
  }

  public Rectangle getViewBounds() {
    return getInnerBounds(computeInsets());
  }

  private Insets computeInsets() {
    Insets insets = getInsets();
    if (viewState.isAttached()) {
      insets = adjustInsets(insets, viewState.getInsets(), insets);
    }
    return insets;
  }

  private static final Insets adjustInsets(Insets insets, int top, int left, int bottom, int right, Insets target) {
    if (target == null) {
      return new Insets(insets.top + top, insets.left + left, insets.bottom + bottom, insets.right + right);
    }
    target.top = insets.top + top;
    target.left = insets.left + left;
    target.bottom = insets.bottom + bottom;
    target.right = insets.right + right;
    return target;
  }

  private static final Insets adjustInsets(Insets insets, Insets modify, Insets target) {
    return adjustInsets(insets, modify.top, modify.left, modify.bottom, modify.right, target);
  }

  private void releaseImageCache() {
    if (imageCache != null) {
      ImageUtilities.releaseImage((String) null, imageCache);
      imageCache = null;
    }
  }

  /** Whether the panel is embedded in a cell: in the tight layouts it draws no border of its own and paints on demand. */
  public boolean isEmbedded() {
    return getMode() == PanelLayout.TIGHT || getMode() == PanelLayout.TIGHT_ALT;
  }

  /** Whether the panel takes its size from its container (the cells of a grid do). */
  protected boolean autoSize;

  /** Set while the panel lays out its content (see {@link #updateLayout()}). */
  private boolean layingOut;

  void setLayingOut(boolean layingOut) {
    this.layingOut = layingOut;
  }

  public void updateLayout() {
    if (getBounds().isEmpty()) {
      return;
    }

    setLayingOut(true);
    releaseImageCache();
    removeListenerOwner();
    if (dataSet == null || viewMode == null || scaleConverter == null) {
      return;
    }

    // update the data value labels.
    if (needsRebuild && shouldRepaintEager()) {
      rebuildItems();
    }

    // turn off stats display if necessary.
    AbstractNode hover = currentItem();
    if (hover != null) {
      statsPanel.display(hover);
    } else if (statsPanel != null) {
      statsPanel.clearStats();
    }

    contentBounds = getViewBounds();
    layoutSize(viewMode.countSeriesIn(contentBounds), viewMode.countPointsIn(contentBounds));
  }

  public void layoutContent() {
    if (getBounds().isEmpty()) {
      return;
    }
    if (dataSet == null) {
      return;
    }
    if (viewMode == null) {
      return;
    }
    if (scaleConverter == null) {
      return;
    }
    // transfer the layout result to the sort order.
    sortState.sort(layoutResult.getRules());
    if (viewMode instanceof PieChartView) {
      ((PieChartView) viewMode).adjustRotation(layoutResult.getRules(), sortState);
    }
    // setup the tile properties.
    if (shouldRepaintEager()) {
      LabelOverlay.setAlignmentFor(this, sortState);
      LabelOverlay.setComponentActive(this, !isDataEmpty());

      if (!isDataEmpty()) {
        for (int i = 0; i < layoutResult.getRules().length; i++) {
          LabelOverlay.setFlagFor(this, layoutResult.getRules()[i].getDescriptor(), true);
        }
      }
      Object selected = getViewValue();
      LabelOverlay.setInput(this, selected);

      if (viewMode.isReady()) {
        paintValues();
      }
      // now that the elements are done, access the new value to determine where the bound is.
      Object hotTile = LabelOverlay.getValue(this);
      if (hotTile != null) {
        contentBounds = boundsFor(hotTile, contentBounds);
      }
    }
    layoutItems(contentBounds.getLocation(), contentBounds.getSize());
    if (shouldRepaintEager()) {
      LabelOverlay.repaintAll(this);
      LabelOverlay.resetValues(this);
    }
    if (isEmbedded()) {
      viewState.layout();
    }
    viewState.layout(getInnerBounds(getInsets()));
    if (!isDataEmpty() && layoutResult.isOverflowing()) {
      getViewContext().setOverlayVisible(false);
    }
  }

  @Override
  public void doLayout() {
    updateLayout();
    layoutContent();
    superDoLayout();
  }

  public void superDoLayout() {
    super.doLayout();
  }

  private void paintValues() {
    WeightedValue[] elements = layoutResult.getRules();
    int length = elements.length;

    int index = 0;
    double offset = scrollOffset;
    for (int i = 0; i < length; i++) {
      WeightedValue item = elements[sortState.mapIndex(i)];
      double weight = item.getWeight();
      if (Double.isNaN(weight)) {
        continue;
      }
      Object value = viewMode.getValueAt(length, index++, offset, item);
      offset += weight;
      if (value != null) {
        LabelOverlay.setValueFor(this, item.getDescriptor(), value);
      }
    }
  }

  private void layoutItems(Point min, Dimension size) {
    WeightedValue[] elements = layoutResult.getRules();
    int length = elements.length;
    boolean hideMax = ViewSettings.isHideMax(getViewContext().getStyle());
    boolean blankMax = ViewSettings.isBlankMax(getViewContext().getStyle());

    viewMode.layoutAt(size, length, layoutResult, blankMax);

    if (size.width > 0 || size.height > 0) {
      int index = 0;
      double offset = scrollOffset;

      boolean defaultColour = Constants.usesDefaultColour(getViewContext().getStyle());
      Color variant = null;
      if (!defaultColour) {
        variant = Constants.getColour(getViewContext().getStyle());
      }

      for (int i = 0; i < length; i++) {
        WeightedValue item = elements[sortState.mapIndex(i)];
        Object value = viewMode.createImage(size, length, index++, offset, item, layoutResult, isItemVisible(item.getDescriptor()), hideMax, blankMax, variant);

        // store the image for later use.
        if (shouldRepaintEager() && value != null) {
          LabelOverlay.setValueFor(this, item.getDescriptor(), value);
        }
        offset += item.getWeight();
      }
    }

    // update the scale with the new results from above.
    viewMode.prepareLayout(size, length, layoutResult);
    // update the view state transforms.
    setViewState2(min);
    repaintContent();
  }


  public boolean isItemVisible(Measure2 source) {
    if (!viewContext.filter.isActive()) {
      return true;
    }
    DataTable2 table = dataSet.primaryTable;
    WorkspaceManager project = table.getWorkspace();

    BitSet test = source.getOwner().createSegment(source).getValues(table);
    int i = test.nextSetBit(0);

    for (; i >= 0; i = test.nextSetBit(i + 1)) {
      if (project.getRenderModule().isRowVisible(table, i)) {
        return true;
      }
    }
    return false;
  }

  private void layoutSize(int hot, int row) {
    CompositeNode noFilter = null;
    int index = viewMode.getSeriesIndex(hot);
    Dimension size = null;

    // compute the preferred size for the view.
    if (viewMode instanceof SizeProvider) {
      boolean fontSmall = getViewContext().isFontSmall();
      if (viewMode instanceof BarChartView && getMode().showsAxis(fontSmall)) {
        notifyRepaint();
      }
      int extent = ChartSeriesView.getLabelSize(getViewContext().getStyle(), getViewContext().getZoom());
      size = ((SizeProvider) viewMode).computeSize(hot, row, extent);
    }

    if (layoutResult == null || layoutResult.getIndex() != index || (size != null && !size.equals(preferredDimension))) {
      // get the existing no-filter value.
      noFilter = layoutResult == null ? null : layoutResult.getFilter();

      // get the new layout result.
      if (dataSet instanceof ChartSeriesView) {
        layoutResult = ((ChartSeriesView) dataSet).createPlot(index, size.width, size.height);
      } else {
        layoutResult = ((AbstractDataSetNode) dataSet).createLayout(index);
      }

      // apply a sort order that was requested before the layout existed.
      if (pendingLayout) {
        setPendingLayout(true);
      }

      // keep the preferred size for any installed state.
      preferredDimension = size;

      if (isDataEmpty()) {
        return;
      }
      // update any component that has the old filter.
      if (noFilter == null || !noFilter.equals(layoutResult.getFilter())) {
        // refresh the old rule and add the new one.
        repaintItem(noFilter);
        addItemPlain(layoutResult.getFilter());
        viewState.update();
        return;
      }
      // now update the Element Layer replacing anything that has that key.
      LabelOverlay.replaceKey(this, noFilter, layoutResult.getFilter());
    }
  }

  public final boolean isDataEmpty() {
    return dataSet.isFlagged();
  }

  /** Flags the data set as empty (while an item is being added) or clears the flag; see {@link #isDataEmpty()}. */
  public final void setDataEmpty(boolean empty) {
    dataSet.flagged = empty;
  }

  public boolean isTableMode() {
    return getViewMode() instanceof PieChartView;
  }

  public boolean isStatsMode() {
    return getViewMode() instanceof PieChartView;
  }

  public boolean isChartMode() {
    return getViewMode() instanceof BarChartView;
  }

  public Format formatFor(int value) {
    return SizeAndTimeFormatter.getCurrent().getNumberFormat();
  }

  /** The format of a column's values (as {@link #formatFor(int)}); a grid cell gives its own column's format. */
  public Format getFormat(int column) {
    return formatFor(column);
  }

  public float getRoundedValue(WeightedValue item) {
    return getRoundedValue(item.getDescriptor());
  }

  private float getRoundedValue(Measure2 hover) {
    return Math.round(100.0f * hover.getRelativeValue()) / 100.0f;
  }

  public float getPositionFor(WeightedValue item) {
    return getUnroundedValue(item.getDescriptor());
  }

  private float getUnroundedValue(Measure2 hover) {
    return (100.0f * hover.getDescriptor().getRelativeValue()) / 100.0f;
  }

  private void setViewState2(Point range) {
    transform = AffineTransform.getTranslateInstance(range.x, range.y);
    try {
      inverseTransform = transform.createInverse();
    } catch (NoninvertibleTransformException e) {
      throw new RuntimeException(e);
    }
  }

  public AffineTransform getInverseTransform() {
    return inverseTransform;
  }

  public AffineTransform getTransform() {
    return transform;
  }

  @Override
  public void paintComponent(Graphics g) {
    if (transform == null || viewMode == null || dataSet == null) {
      return;
    }
    Graphics2D g2 = (Graphics2D) g;
    final Color bg = this.getBackground();
    final int width = getWidth();
    final int height = getHeight();
    final boolean overlay = shouldRepaintEager();

    // clear the screen if opaque.
    if (isOpaque()) {
      g.setColor(bg);
      g.fillRect(0, 0, width, height);
    }

    // clear the local view state beyond contents.
    AffineTransform wrapper = g2.getTransform();
    g2.transform(transform);

    // clear the contents for things that aren't valid or
    // flagged as empty.
    if (isOpaque() && overlay && !isDisplayed()) {
      g.setColor(bg);
      g.fillRect(0, 0, contentBounds.width, contentBounds.height);
    }

    // paint the highlighted content beneath.
    if (viewMode.isEmpty() && dataSet.hasSelection()) {
      g.setColor(ColorUtil.shadeMid(ColorStyle.plainColor, bg, 0.8f));
      g2.fill(viewMode.getShape(false));
    }

    // draw the actual content.
    Object original = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
    if (viewMode.isAnimated() && !isReady()) {
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    }
    paintBuffered(g2);
    if (viewMode.isAnimated() && !isReady()) {
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, original);
    }
    g2.setTransform(wrapper);

    // highlight the item bounds.
    if (tooltipsEnabled || highlightEnabled) {
      drawLabel(g2, contentBounds);
    }

    // paint tile as usual.
    if (shouldRepaintEager()) {
      LabelOverlay.drawOverlay(this, g);
    }
    g2.transform(transform);
    viewMode.paintOverlay(g);
    viewMode.paintBackground(g);
    g2.setTransform(wrapper);
    viewState.paint(g);

    // update stats if visible.
    if (isStatsVisible()) {
      statsPanel.paintStats(g2);
    }
  }

  private void releaseBuffer() {
    offscreenBuffer.clear();
  }

  private void paintBuffered(Graphics2D g) {
    final boolean animating = (getMode() == PanelLayout.TALL || getMode() == PanelLayout.TALL_ALT || getMode() == PanelLayout.WIDE_LARGE) && !getViewState().isSelectable();
    if (animating) {
      int bufferWidth = contentBounds.width + 1;
      int bufferHeight = contentBounds.height + 1;
      offscreenBuffer.setup(bufferWidth, bufferHeight, getGraphicsConfiguration(), BufferedImage.TYPE_INT_ARGB_PRE);
      if (!offscreenBuffer.isReady()) {
        Graphics2D bg = offscreenBuffer.beginDraw();
        viewMode.paintTo(bg);
        offscreenBuffer.endDraw(bg);
      }
      offscreenBuffer.drawTo((Graphics) g);
    } else {
      viewMode.paintTo(g);
      offscreenBuffer.invalidate();
    }
  }

  private void drawLabel(Graphics2D g, Rectangle bounds) {
    if (imageCache == null) {
      // get a smaller label image to render to the view.
      String label = getName();
      Font original = getFont().deriveFont(Font.BOLD);
      FontMetrics prototype = g.getFontMetrics(original);
      float size = original.getSize2D();

      Rectangle2D rect = prototype.getStringBounds(label, g);
      double ratio = Math.min(bounds.getWidth() / rect.getWidth(), bounds.getHeight() / rect.getHeight()) * 0.95d;
      if (ratio <= 0) {
        return;
      }
      // scale to fit the available glyph vector.

      Font resized = original.deriveFont((float) (original.getSize2D() * ratio));
      float newSize = (float) (size * ratio);
      float maxSize = isDisplayed() ? largeTextLimit : smallTextLimit;
      if (newSize > maxSize) {
        resized = resized.deriveFont(resized.getSize2D() * (maxSize / newSize));
        newSize = maxSize;
      }
      // anti-aliasing depends on the font size.
      boolean largeFont = newSize > 16;
      Font scaled = resized.deriveFont(Math.min(FontManager.scaleSize(resized.getSize2D() / 11.0f), maxSize));
      g.getFontMetrics(scaled);

      Object atest = g.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING);
      RenderHints2.apply(g, largeFont, false, false);

      if (!DisplayEnvironment.lowBitDepth && !DisplayEnvironment.limitedDisplay) {
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
      }
      GlyphVector layout = scaled.createGlyphVector(g.getFontRenderContext(), label);

      if (atest == null){
    	  g.getRenderingHints().remove(RenderingHints.KEY_TEXT_ANTIALIASING);
      }else{
    	  g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, atest);
      	}

      Rectangle pixels = layout.getPixelBounds(g.getFontRenderContext(), 0, 0);

      // get a temporary image for the outline copy.

      int shadowWidth = 7;
      int shadowHeight = 4;

      imageCache = ImageUtilities.createManagedImage(null, pixels.width + shadowWidth, pixels.height + shadowHeight, getGraphicsConfiguration(), BufferedImage.TYPE_INT_ARGB_PRE);

      Graphics2D g2d = imageCache.createGraphics();
      RenderHints2.apply(g2d, largeFont, false, false);

      // adjust the base line for the font layout.
		int baseLine = layout.getFont().createGlyphVector(g
						.getFontRenderContext(),
						strings[8])
						.getPixelBounds(g.getFontRenderContext(), 0, 0).height;
		
      imageOrigin = isDisplayed() ? new Point(bounds.x + ((bounds.width - pixels.width) / 2), bounds.y + ((bounds.height - pixels.height) / 2)) : new Point(bounds.x + 2, 2 + bounds.y + baseLine + pixels.y);


      // paint a keyed copy of the label to the image.
      float shadowAlpha = 0.2f;

      DelayedRepaintPanel.drawOutlinedGlyphLayer(g2d, layout, null, FilterFlags.TEXT_COLOUR.resolve(getViewContext(), getValueGetter(), Color.WHITE), 0f, 1f, 2 - pixels.y, 2, shadowAlpha);
      g2d.dispose();

      // paint the panel image onto the tile at low opacity.
      imageAlpha = (shadowAlpha + 0.4f * (Math.min(1, 10f / newSize)));
    }
    AffineTransform at = g.getTransform();

    // draw it using the opacity rule configured in the layer.
    Composite original = g.getComposite();
    AlphaComposite fade = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, imageAlpha);
    g.setComposite(fade);
    g.drawImage(imageCache, imageOrigin.x, imageOrigin.y, null);
    g.setComposite(original);
    g.setTransform(at);
  }

  public void refreshStats() {
    refreshViewState(false);
  }

  public void refreshViewState(boolean force) {
    if (viewState == null || !viewState.isSelectable()) {
      return;
    }

    // hide then clear the panel.
    viewState.refresh();
    if (force) {
      viewContext.setOverlayVisible(false);
    }
  }

  @Override
  protected void onModeChanged(PanelLayout prev, PanelLayout mode, boolean sel) {
    if (mode == PanelLayout.TALL) {
      LabelOverlay.clearComponent(this);
      needsRebuild = true;
    }
    boolean rebuild = false;
    boolean fontSmall = getViewContext().isFontSmall();

    // if we are changing from list layout to no-list layout we need to rebuild.
    if (prev != null && mode.isEditable(fontSmall) != prev.isEditable(fontSmall) && (dataSet == null || !dataSet.isFlagged())) {
      rebuild = true;
    } else if (mode.isEditable(fontSmall) && (dataSet == null || dataSet.isFlagged())) {
      changeFlag = true;
      rebuild = true;
    } else if (changeFlag && !mode.isEditable(fontSmall)) {
      changeFlag = false;
      rebuild = true;
    } // check for change in the axis display.
    else if (prev == null || mode.showsAxis(fontSmall) != prev.showsAxis(fontSmall)) {
      rebuild = true;
    }
    if (rebuild && sel) {
      notifyRepaint();
    }

    boolean viewFlag = true;
    if (viewState instanceof CountBadgeOverlay) {
      viewFlag = false;
    }
    if (prev == PanelLayout.TALL) {
      viewState.setAttached(true);
      setToolTipText(null);
    } else if ((mode == PanelLayout.TALL && !viewFlag)) {
      viewState.setAttached(false);
    }

    // update the stats item.
    if (statsPanel != null) {
      statsPanel.setVisible(isStatsVisible());
    }

    setChartView(mode.createView(isDataEmpty()));
    // update border
    updateBorder(viewMode);
    notifyDescribed();
  }

  protected void notifyDescribed() {
    if (getViewContext() instanceof DataPanelNotifier) {
      ((DataPanelNotifier) getViewContext()).panelDescribed(this);
    }
  }

  protected void notifyRepaint() {
    getViewContext().revalidateView(this);
  }

  private void updateBorder(ChartView2 view) {
    if (!isEmbedded()) {
      setBorder(BorderFactory.createCompoundBorder(getViewContext().getBaseBorder(), view.getBorder()));
    } else {
      setBorder(getViewContext().getBaseBorder());
    }
  }

  protected final void setViewState(final AbstractViewItem item) {
    if (item == null) {
      return;
    }

    if (viewState != null) {
      if (viewState.isSelectable()) {
        viewState.refresh();
        viewContext.setOverlayVisible(false);
      }
      viewState.clearItem();
    }
    item.setItem(this);
    boolean finalAttached = true;
    if (item instanceof CountBadgeOverlay) {
      finalAttached = false;
    }
    item.setAttached(finalAttached || !isEmbedded());
    this.viewState = item;
    revalidate();
    repaint();
  }

  public AbstractViewItem getViewState() {
    return viewState;
  }

  @Override
  public Dimension getPreferredSize() {
    return getMode().getMaximumSize();
  }

  @Override
  public Dimension getMinimumSize() {
    return getMode().getPreferredSize();
  }

  public final void removeListenerOwner() {
    ComponentHighlighter2.INSTANCE.clear(this);
  }

  public final void repaintContent() {
    if (viewMode == null || !getDataSet().hasSelection()) {
      return;
    }
    ComponentHighlighter2.INSTANCE.highlight(this, viewMode.getShape(true));
    ComponentHighlighter2.INSTANCE.highlight(this, viewState.getShape());
  }

  public PaintCache paintFor(final Measure2 item, final Point cycleIndex, Point2D gradientPoints, boolean gradient, Color target) {
    return buildPaint(item, cycleIndex, false, gradientPoints, null, gradient, target);
  }

  public PaintCache paintFor(final Measure2 item, final Point cycleIndex, Rectangle2D gradientBounds, boolean gradient, Color target) {
    return buildPaint(item, cycleIndex, false, null, gradientBounds, gradient, target);
  }

  private PaintCache buildPaint(Measure2 item, Point cycleIndex, boolean alternate, Point2D gradientPoints, Rectangle2D gradientBounds, boolean gradient, Color target) {
    // the default permitted transparency.
    final float alpha = 0.4f;

    // highlighted colour.
    if (item.isSelectedSeries()) {
      if (target == null) {
        CompositeNode selection = (CompositeNode) item;
        int length = Math.min(selection.getChildCount(), 10);
        Color[] colours = new Color[length];
        int index = 0;
        for (Iterator iterator = selection.iterator(); index < colours.length; ) {
          Measure2 child = (Measure2) iterator.next();
          colours[index] = colourFor(child).withAlpha(alpha);
          index++;
        }
        return new ColourStripePaint(colours, 4);
      } else if (gradient && gradientBounds != null) {
        return new GradientPaintProvider(target, cycleIndex, gradientBounds);
      }
      return SolidColourPaint.of(target);
    } else if (gradient && gradientPoints != null) {
      return new PaletteGradientPaint(themeColour(item, alternate).withAlpha(alpha), cycleIndex, gradientPoints);
    } else if (gradient && gradientBounds != null) {
      return new GradientPaintProvider(themeColour(item, alternate).withAlpha(alpha), cycleIndex, gradientBounds);
    }
    return solidPaintFor(item, alpha, alternate);
  }

  public PaintCache paintForAlpha(final Measure2 item, float alpha) {
    return solidPaintFor(item, alpha, false);
  }

  public SolidColourPaint solidPaintFor(final Measure2 item, float alpha, boolean secondHalf) {
    return SolidColourPaint.of(themeColour(item, secondHalf).withAlpha(alpha));
  }

  public ThemeColor getDefaultColor() {
    return themeColour((Measure2) null, false);
  }

  public ThemeColor colourFor(Measure2 item) {
    return themeColour(item, false);
  }

  private ThemeColor themeColour(Measure2 item, boolean secondHalf) {
    return dataSet.computeDisplayValue(item, secondHalf);
  }

  private ChartView2 createViewModeObject() {
    if (isDataEmpty()) {
      return new DividerLineView();
    }
    return new ColumnLayout();
  }

  public boolean matchesDividerClass(Class viewType) {
    return !(dataSet.isFlagged() ^ viewType == DividerLineView.class);
  }

  private ScaleConverter2 createDefaultViewState() {
    if (dataSet.getValueType() == FIXED_SCALE_TYPE) {
      return new ScaleMapping();
    }
    return new ScaleConverter();
  }

  private ScaleConverter2 createAlternateViewState() {
    return dataSet.getValueType() == FIXED_SCALE_TYPE ? createDefaultViewState() : new LogScaleWrapper();
  }

  private ScaleConverter2 createViewStateForMode() {
    // the scale stored in the preferences.
    final String scale = ViewPreferences.SCALE_TYPE.get(getViewContext(), getValueGetter());
    return (scale == null || scale.equals(strings[2])) ? createDefaultViewState() : createAlternateViewState();
  }

  public boolean supportsType(Class dataType) {
    if (dataSet == null) {
      return false;
    }
    if (dataSet.getValueType() == FIXED_SCALE_TYPE) {
      return dataType == ScaleMapping.class;
    }
    return viewMode != null ? viewMode.supportsType(dataType) : false;
  }

  private AbstractViewItem createLayoutModel() {
    if (dataSet == null) {
      return null;
    }
    if (getViewContext().useCompactItems()) {
      return new CountBadgeOverlay();
    }
    return new ItemsLayerView();
  }

  public void setLayoutMode(boolean flag) {
    AbstractViewItem target;
    if (flag) {
      target = createLayoutModel();
    } else {
      target = new ItemsLayerView();
    }
    setViewState(target);
  }

  public void resetLayoutState() {
    setViewState(createLayoutModel());
  }

  public boolean isChartClass(Class viewType) {
    if (dataSet == null) {
      return false;
    }
    if (viewType == CountBadgeOverlay.class) {
      return true;
    }
    if (viewType == CountBadgeOverlay.class) {
      return true;
    }
    return false;
  }

  public void setForceDrawing(boolean forceDrawing) {
    this.forceDrawing = forceDrawing;
  }

  private boolean forceDrawing = false;

  public boolean shouldRepaintEager() {
    if (forceDrawing) {
      return true;
    }
    if (isEmbedded()) {
      return false;
    }
    if (viewMode instanceof BarChartView) {
      return getHeight() > TALL_HEIGHT;
    } else if (viewMode instanceof PieChartView) {
      return getWidth() > WIDE_WIDTH && getHeight() > MIN_HEIGHT;
    }
    return true;
  }

  public static final int TALL_HEIGHT = 100;
  public static final int MIN_HEIGHT = 80;
  public static final int WIDE_WIDTH = 150;

  private boolean statsVisible = true;
  private boolean statsForced = false;


  /**
   * Set if row mode is active.
   */
  protected boolean rowMode = false;

  public void setStatsVisible(boolean flag) {
    statsVisible = flag;
    if (statsPanel != null) {
      statsPanel.setVisible(isStatsVisible());
    }
  }

  public void setStatsForced(boolean flag) {
    statsForced = flag;
    if (statsPanel != null) {
      statsPanel.setVisible(isStatsVisible());
    }
  }

  public boolean isFontSmall() {
    return dataSet.isSelectable();
  }

  public boolean isStatsVisible() {
    if (rowMode && getSelectedIndex() < 0) {
      return false;
    }
    return statsVisible && dataSet.isSelectable() && (statsForced || getMode().isScrollable());
  }

  public AbstractNode currentItem() {
    if (!isStatsVisible()) {
      return null;
    }
    if (rowMode) {
      int row = getSelectedIndex();
      if (row < 0) {
        return null;
      }
      return getDataSet().getPrimaryTable().getRow(row);
    }
    // outside row mode the stats are those of the column the data set is built on.
    return getDataSet().getSourceKind();
  }

  public boolean containsPoint(Point location) {
    return inverseTransform == null ? false : contentBounds.contains(inverseTransform.transform(location, location));
  }

  private void addStatsPanel() {
    statsPanel = createStatsPanel();
    add(statsPanel);
  }

  protected StatsPanel createStatsPanel() {
    return new StatsPanel(getViewContext());
  }

  public void refreshContent() {
    if (dataSet == null || viewMode == null) {
      return;
    }
    if (dataSet.hasGroup()) {
      viewMode.setItems(dataSet.getGroupItems());
      repaint();
    }
  }

  public void setPendingLayout(boolean rule) {
    if (isDataEmpty()) {
      return;
    }
    if (rule && layoutResult != null) {
      sortState = new SortedIndex(layoutResult.getRules(), new SelectionUnionListener(this));
    } else if (rule) {
      pendingLayout = true;
      return;
    } else {
      sortState = SortedIndex.EMPTY;
    }
    if (pendingLayout) {
      pendingLayout = false;
      return;
    }
    layoutResult = null;
    dataSet.clearGroup();
    revalidate();
    repaint(200);
  }

  public boolean hasSortState() {
    return sortState != SortedIndex.EMPTY;
  }

  /** Whether the panel's data set has a selection (none while the panel has no data set). */
  public boolean hasSelection() {
    return dataSet != null && dataSet.hasSelection();
  }

  public SortedIndex getSortState() {
    return sortState;
  }

  public void setInPaint(boolean dirty) {
    this.inPaint = dirty;
  }

  public boolean isDirty() {
    return inPaint;
  }

  /** Whether a paint is in progress (see {@link #setInPaint(boolean)} and {@link #isNotPaintInProgress()}). */
  public boolean isReady() {
    return inPaint;
  }

  private SelectionModel listener;
  private boolean pendingLayout;

  public void setSelectionModel(SelectionModel descriptor) {
    if (descriptor == listener) {
      return;
    }
    SelectionModel oldListener = listener;
    listener = descriptor;
    if (descriptor != null && oldListener != null) {
      oldListener.release();
    }
  }

  public SelectionModel getListener() {
    return listener;
  }

  /** The data set that the panel shows (as {@link #getDataSet()}): the series of its selection group. */
  public AbstractRowSet getDataSource() {
    return dataSet;
  }

  /** The panel's selected items (see {@link #collectEnabledItems()}), as its selection group carries them on. */
  public HashMap getSelection() {
    return collectEnabledItems();
  }

  /** Whether the panel highlights its selection (see {@link #isHighlightEnabled()}). */
  public boolean getHighlight() {
    return isHighlightEnabled();
  }

  /** Selects the given items of the panel (see {@link #applySelectionMap(HashMap)}); repaints where asked. */
  public void setState(HashMap selection, boolean repaint) {
    if (dataSet != null) {
      applySelectionMap(selection);
    }
    if (repaint) {
      repaint();
    }
  }

  /** Turns the highlight of the panel's selection on or off (see {@link #setHighlightEnabled(boolean)}); repaints where asked. */
  public void setState(boolean highlight, boolean repaint) {
    setHighlightEnabled(highlight);
    if (repaint) {
      repaint();
    }
  }

  /** How far the panel's content is scrolled (see {@link #setScrollOffset(int)}). */
  public int getViewport() {
    return (int) scrollOffset;
  }

  /** Scrolls the panel's content to the given offset (as {@link #setScrollOffset(int)}). */
  public void setViewport(int viewport) {
    setScrollOffset(viewport);
  }

  /** Whether the panel's items show their value labels; a grid cell takes the grid's SHOW_VALUES option. */
  private boolean showingLabels = true;

  public boolean isShowingLabels() {
    return showingLabels;
  }

  /** Shows or hides the value labels of the panel's items, and paints again. */
  public void setShowValues(boolean showValues) {
    if (showingLabels == showValues) {
      return;
    }
    showingLabels = showValues;
    repaint();
  }

  private String name = null;

  @Override
  public void setName(String name) {
    this.name = name;
  }

  @Override
  public String getName() {
    if (name != null) {
      return name;
    }
    return listener != null ? listener.getTitle() : (dataSet == null ? "" : (dataSet.getDataSource() == null || dataSet.getDataSource().getOwner() == null ? "" : dataSet.getDataSource().getOwner().getName()));
  }

  @Override
  public String toString() {
    return super.getName();
  }

  public boolean isClickable() {
    if (!isVisible()) {
      return false;
    }
    return getListener() == null || getListener().isSelected(this);
  }

  @Override
  public void setVisible(boolean rule) {
    super.setVisible(rule);
    if (!isVisible()) {
      refreshViewState(true);
    }
  }

  public int getSelectedRow() {
    if (!viewContext.hasRowSelection()) {
      return -1;
    }
    int index = getViewContext().getSelectedRow();
    return index >= 0 ? index : -1;
  }

  public int getSelectedIndex() {
    return getViewContext().getSelectedIndex();
  }

  public HashMap collectEnabledItems() {
    if (dataSet == null) {
      return null;
    }
    HashMap existing = null;
    // loop all of the items, copying them to the map.
    for (Iterator iter = dataSet.itemIterator(); iter.hasNext();) {
      Measure2 item = (Measure2) iter.next();
      // include only active items.
      if (!item.isActive()) {
        continue;
      }
      if (existing == null) {
        existing = new HashMap();
      }
      existing.put(item, item);
    }
    // return the set built, or null.
    return existing;
  }

  public boolean applySelectionMap(HashMap targets) {
    if (targets == null || targets.isEmpty()) {
      return false;
    }
    HashMap existing = new HashMap(targets);
    boolean changed = false;
    // loop the items, transferring state to matches, removing matches.
    for (Iterator iter = dataSet.itemIterator(); iter.hasNext();) {
      Measure2 item = (Measure2) iter.next();
      if (existing.remove(item) != null) {
        item.setActive(true);
      }
    }
    // update the series state from its items.
    if (dataSet instanceof ChartSeriesView) {
      CompositeNode series = ((ChartSeriesView) dataSet).getRootGroup();
      if (series != null) {
        boolean foundItem = false;
        boolean allItem = false;
        Iterator iter = series.iterator();
        while (iter.hasNext()) {
          Measure2 item = (Measure2) iter.next();
          if (item.isActive()) {
            foundItem = true;
          } else {
            allItem = true;
          }
          if (foundItem && allItem) {
            break;
          }
        }
        // a mix of active and inactive items deactivates the series.
        if (foundItem && allItem) {
          series.setActive(false);
          changed = true;
        } else {
          series.setActive(foundItem);
        }
      }
    }
    if (!existing.isEmpty()) {
      changed = true;
    }
    return changed;
  }

  public void setDirty(boolean dirty) {
    this.dirty = dirty;
    rebuildItems();
  }

  public boolean isNotPaintInProgress() {
    return !isReady();
  }

}
