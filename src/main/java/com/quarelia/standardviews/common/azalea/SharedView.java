package com.quarelia.standardviews.common.azalea;

import java.util.ArrayList;

import com.quarelia.ChangeEvent2;
import com.quarelia.AzaleaHoverPlotOptions;
import com.quarelia.Breakdown;
import com.quarelia.BreakdownFactory;
import com.quarelia.ChartType;
import com.quarelia.DataTable2;
import com.quarelia.DefaultValue;
import com.quarelia.FilterException;
import com.quarelia.Key2;
import com.quarelia.NodeVisitor;
import com.quarelia.ResolverBase;
import com.quarelia.ViewKey;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.pub.ViewVersion;
import com.quarelia.pub.ViewInfoRegistry;
import com.quarelia.pub.ViewItemRef;
import com.quarelia.standardviews.NWOptions;
import com.quarelia.standardviews.RadarOptions;
import com.quarelia.standardviews.TagOptions;
import com.quarelia.standardviews.TileOptions;

@TypeInfo(value="BarView2Options", tags="v3BarView2Options")
@BeanOptions(visibility = Visibility.EXCLUDE)
public class SharedView extends LegacyBreakdownView<SharedView> {

  /** The grid view of the chart that shows this view (ViewAction); set where the chart makes it, none until then. */
  private transient GridView gridView;

  /** The sections the view's backdrop is laid out in (a dial page's section menu lists them); none unless set. */
  public transient java.util.List<String> backdropLayout;

  public GridView getGridView() {
    return gridView;
  }

  public void setGridView(GridView gridView) {
    this.gridView = gridView;
  }

  /**
   * The named field of the table of the chart that shows this view, reached through its grid view (none before the
   * chart is laid out); the field's settings make its colour theme.
   */
  public ColourField findByName(String name) {
    return new ColourField(gridView == null ? null : gridView.context.getContext(), name);
  }

  /** The view's own entry for {@code measure} (an equal one among its measures), or an empty entry when it holds none. */
  public MeasureEntry findRelated(AzaleaSingleMeasureOptions measure) {
    final int index = measures == null || measures.measures == null ? -1 : measures.measures.indexOf(measure);
    return new MeasureEntry(index < 0 ? null : measures.measures.get(index));
  }

  /** A measure as the view holds it: shown when the view draws its lines, markers or fills. */
  public static final class MeasureEntry {
    private final AzaleaSingleMeasureOptions measure;

    MeasureEntry(AzaleaSingleMeasureOptions measure) {
      this.measure = measure;
    }

    public AzaleaSingleMeasureOptions getMeasure() {
      return measure;
    }

    public boolean isVisible() {
      return measure != null && (measure.showLines || measure.showMarkers || measure.showFills);
    }
  }

  /** The height of {@code rows} rows of panes. */
  public int getHeightFor(int rows) {
    return rows * layout.getMinPaneHeight();
  }

  /** A copy of this view, as the store hands it out. */
  public SharedView snapshot() {
    return copy();
  }

  public SharedView copy() {
    return new SharedViewCopy(this);
  }

  /** A copy of this view to change and then apply. */
  public SharedView getSettings() {
    return copy();
  }

  /** The location of the breakdown level of {@code type}, null when no level has it. */
  public AzaleaBreakdownLocation getBreakdownAt(ChartType type) {
    return findBreakdownAt(type);
  }

  public AzaleaBreakdownLocation findBreakdown(ChartType type) {
    return findBreakdownAt(type);
  }

  /** Where the view breaks down by {@code type} (as {@link #findBreakdownAt(ChartType)}), null when it does not. */
  public AzaleaBreakdownLocation getProperty(ChartType type) {
    return findBreakdownAt(type);
  }

  /** A new breakdown level of the given category for the table (as {@link #createBreakdown}; RadarStandardView's layers). */
  public Breakdown findBreakdown(DataTable2 table, int category) {
    return createBreakdown(table, category);
  }

  /** The location of the breakdown level of {@code type} (as {@link #findBreakdownAt(ChartType)}). */
  public AzaleaBreakdownLocation findBreakdownFor(ChartType type) {
    return findBreakdownAt(type);
  }

  public AzaleaBreakdownLocation getDefaultBreakdownLocation() {
    return getDefaultLevel();
  }

  /** Inserts {@code level} at {@code location}; false when the location takes no level. */
  public boolean insertBreakdown(Breakdown level, AzaleaBreakdownLocation location) {
    return acceptsTier(level, location);
  }

  public boolean addBreakdown(Breakdown level, AzaleaBreakdownLocation location) {
    return acceptsTier(level, location);
  }

  public boolean setLevel(Breakdown level, AzaleaBreakdownLocation location) {
    return acceptsTier(level, location);
  }

  /** Removes the measures levels, keeping only one at {@code location} (none when it is null). */
  public boolean clearLevel(AzaleaBreakdownLocation location) {
    return containsLocation(location);
  }

  /** {@code item} set up for the measure at {@code measureIndex}. */
  public Breakdown resolveItem(Breakdown item, int measureIndex) {
    return configure(item, measureIndex);
  }

  /** The level that the data of {@code table} gives the list at {@code measureIndex} (see {@link #createLevel}). */
  public Breakdown resolveItem(DataTable2 table, int measureIndex) {
    return createLevel(table, measureIndex);
  }

  /** A new level for the list at {@code measureIndex} (read as its category, as in {@link #resolveItem}). */
  public Breakdown createLevel(DataTable2 table, int measureIndex) {
    return createBreakdown(table, measureIndex);
  }

  /** The length of {@code panes} panes along the layout. */
  public int getSize(int panes) {
    return panes * layout.getMinPaneWidth();
  }

  /** The length of {@code panes} panes across the layout. */
  public int getCrossSize(int panes) {
    return getHeightFor(panes);
  }

  public int getDefaultWidth(int panes) {
    return getSize(panes);
  }

  public int getDefaultHeight(int panes) {
    return getCrossSize(panes);
  }

  public AxisSide axisFor(AzaleaSingleMeasureOptions measure) {
    return resolveScale(measure);
  }

  /** The scale that {@code measure} is drawn against (see {@link #axisFor}). */
  public AxisSide getAxisSide(AzaleaSingleMeasureOptions measure) {
    return axisFor(measure);
  }

  /** The scales a measure can be put on (see {@link #getChoices}). */
  public ArrayList<AxisSide> getAxisSides() {
    return getChoices();
  }

  /** The indices of the measures drawn against {@code side} (see {@link #measureIndexesOfKind}). */
  public java.util.List<Integer> getMeasureIndexes(AxisSide side) {
    return measureIndexesOfKind(side);
  }

  /** Whether the view shows more than one measure (see {@link #hasMultipleMeasures}). */
  public boolean isMultiMeasure() {
    return hasMultipleMeasures();
  }

  /** Whether the scales show all the measures when none is selected: the view shows more than one. */
  public boolean showsAllMeasures() {
    return isMultiMeasure();
  }

  /**
   * Whether an axis' origin line is drawn as a major grid line, for an axis that is hidden or not: where the view
   * paints its origin (see {@link #isPaintOriginOrDefault(Boolean)}, as the axis itself draws it).
   */
  public boolean getGridlineStyle(boolean hidden) {
    return isPaintOriginOrDefault(hidden);
  }

  /** Whether the view stacks its items: it has an active stacked breakdown. */
  public boolean isStacked() {
    return hasActiveBreakdownStacks();
  }

  /** The view's style options (BorderPainter reads from them whether outlines are raised). */
  public BarView2StyleOptions getOptions() {
    return style;
  }

  /**
   * The direction in which the bars grow from the origin: -1 where the view reflects them in the origin, else 1
   * (BorderPainter paints the edges of reflected bars even when they are not raised).
   */
  public int getSkew() {
    return layout != null && layout.reflectInOrigin ? -1 : 1;
  }

  /** The width of the lines that join each stacked segment to the one before it (0; below 0 none are drawn). */
  private int connectorWidth;

  public int getConnectorWidth() {
    return connectorWidth;
  }

  public void setConnectorWidth(int connectorWidth) {
    this.connectorWidth = connectorWidth;
  }

  /** Whether a connector at level zero lies on the baseline itself; null (none set): the caller's value decides. */
  private Boolean baselineFlag;

  /** The flag where one is set on the view, else {@code fallback} (false where that is null). */
  public boolean resolveFlag(Boolean fallback) {
    final Boolean flag = baselineFlag != null ? baselineFlag : fallback;
    return flag != null && flag.booleanValue();
  }

  public void setBaselineFlag(Boolean baselineFlag) {
    this.baselineFlag = baselineFlag;
  }

  /** Whether a segment is drawn joined to the one it stands on, without the edge between them: the view stacks its items. */
  public boolean isDrawingEnabled() {
    return isStacked();
  }

  /** Whether the edges of the bars are shaded from one colour to another: the style paints bevelled (raised) outlines. */
  public boolean isGradient() {
    return style != null && style.paintRaisedOutlines;
  }

  /** The settings of the view's grid lines: one for each direction. */
  private final com.quarelia.util.LineSettings horizontalLines = new com.quarelia.util.LineSettings();
  private final com.quarelia.util.LineSettings verticalLines = new com.quarelia.util.LineSettings();

  /** The settings of the view's horizontal grid lines, else of its vertical ones (GridView draws them). */
  public com.quarelia.util.LineSettings getLines(boolean horizontal) {
    return horizontal ? horizontalLines : verticalLines;
  }

  /** The line settings of the view's horizontal axis, else of its vertical one (see {@link #getLines(boolean)}). */
  public com.quarelia.util.LineSettings getAxisSettings(boolean horizontal) {
    return getLines(horizontal);
  }

  /** The font of the chart's labels: the view's base font. */
  public java.awt.Font getLabelFont() {
    return getBaseFont();
  }

  /** The view's default font: its base font. */
  public java.awt.Font getDefaultFont() {
    return getBaseFont();
  }

  /** The base font scaled, not below {@code minSize} (see {@link #deriveScaledFont}). */
  public java.awt.Font getScaledFont(float scale, int minSize) {
    return deriveScaledFont(scale, minSize);
  }

  public java.awt.Font fontFor(float scale, int minSize) {
    return deriveScaledFont(scale, minSize);
  }

  /** Whether the labels along an axis are shown: those of the split rows on the vertical axis, of the split columns on the other. */
  public boolean isAxisShown(boolean vertical) {
    return vertical ? hasSplitRows() : hasSplitColumns();
  }

  /** The font that the labels along the axes are drawn in (see {@link #getLabelFont()}). */
  public java.awt.Font getLabelOptions() {
    return getLabelFont();
  }

  /** Whether the chart's axes are swapped (see {@link #isAxisRotated}). */
  public boolean isRotated() {
    return isAxisRotated();
  }

  /** The scale that all measures share, null when they differ. */
  public AxisSide getAxis() {
    return getCommonScale();
  }

  /** The scale that the measures are drawn against: the one they share, else {@link AxisSide#MIXED}. */
  public AxisSide getScale() {
    final AxisSide common = getCommonScale();
    return common == null ? AxisSide.MIXED : common;
  }

  /** The scales a measure can be put on. */
  public ArrayList<AxisSide> getChoices() {
    return getActiveKinds();
  }

  public boolean isNormal() {
    return isNormalOrientation();
  }

  public ColourByOptions getColourBy() {
    return getActiveViewColourBy();
  }

  public boolean isShowScaleNameLabels() {
    return showsScaleNameLabels();
  }

  public boolean canColourCodeScaleLabels() {
    return supportsColourCoding();
  }

  /** The sixth colour-by level, the layering colour (see ColourByOptions.applyBreakdown), applies where the view layers its breakdown. */
  public boolean supportsLevelSixth() {
    return isLayeredBreakdown();
  }

  /** Scale style and interval rounding apply where the view draws a scale. */
  public boolean isScaleStyleEditable() {
    return isCartesianType();
  }

  /** Whether the measures of the view can be put on scales (axes) of their own: in views with axes. */
  public boolean isScaleSupported() {
    return isCartesianType();
  }

  /** Whether a click on the view gives it the keyboard focus: where the click selects its items ({@link #isSelectable()}). */
  public boolean isFocusOnClick() {
    return isSelectable();
  }

  /** Whether a click on the view selects its items: the click behaviour is SELECT (the default). */
  public boolean isSelectable() {
    return onClickOptions == null || onClickOptions.behaviour == ClickBehaviour.SELECT;
  }

  public boolean isHoverEnabled() {
    return hoverPlot != null && hoverPlot.showHoverPlot;
  }

  /** How the chart's labels are drawn (LabelLayout2): settable, plain at first. */
  private boolean fontBold;
  private boolean longLabels;
  private boolean labelsHidden;
  /** Where the measure labels go: 2 beside a vertical axis, 3 beside a horizontal one, else in lines under the bars. */
  private int measureLabelMode;
  /** The lines a measure label may take. */
  private int measureLabelLines = 1;
  private boolean border;

  public boolean isFontBold() {
    return fontBold;
  }

  public void setFontBold(boolean fontBold) {
    this.fontBold = fontBold;
  }

  public boolean isLongLabels() {
    return longLabels;
  }

  public void setLongLabels(boolean longLabels) {
    this.longLabels = longLabels;
  }

  public boolean areLabelsHidden() {
    return labelsHidden;
  }

  public void setLabelsHidden(boolean labelsHidden) {
    this.labelsHidden = labelsHidden;
  }

  public int getMeasureLabelMode() {
    return measureLabelMode;
  }

  public void setMeasureLabelMode(int measureLabelMode) {
    this.measureLabelMode = measureLabelMode;
  }

  public int getMeasureLabelLines() {
    return measureLabelLines;
  }

  public void setMeasureLabelLines(int measureLabelLines) {
    this.measureLabelLines = measureLabelLines;
  }

  /** Whether a radar's scale runs straight from zero (RadarAxisScale: a linear ticker) rather than over the data's range. */
  private boolean direct;
  /** Whether a radar's spokes take the colour-by field's theme as a gradient (PieSliceFill). */
  private boolean patterned;

  public boolean isDirect() {
    return direct;
  }

  public void setDirect(boolean direct) {
    this.direct = direct;
  }

  public boolean isPatterned() {
    return patterned;
  }

  public void setPatterned(boolean patterned) {
    this.patterned = patterned;
  }

  /** Whether the chart draws a border: the given choice where there is one, else the view's own. */
  public boolean showsBorder(Boolean override) {
    return override != null ? override.booleanValue() : border;
  }

  public void setBorder(boolean border) {
    this.border = border;
  }

  /** A radar's spokes carry no range labels when its options turn them off. */
  public boolean isSpokeLabelsHidden() {
    return radarOptions != null && !radarOptions.showRangeLabelOnSpokes;
  }

  /** A pie shows sizes, so its measures are always taken as absolute values. */
  public boolean forcesAbsoluteValues() {
    return isPie();
  }

  public boolean usesAbsoluteValues() {
    return forcesAbsoluteValues();
  }

  /** Whether the split items go under the other label (SortOptionsPanel's sort box): a pie's splits are its slices. */
  public boolean hasAlternateSplitLabel() {
    return isPie();
  }

  public boolean hasAllFieldsHint() {
    return forcesAbsoluteValues();
  }

  /** Whether successive measures are drawn darker (see {@link #isDarkeningSuccessive}). */
  public boolean isShadedByMeasure() {
    return isDarkeningSuccessive();
  }

  /** Whether the measures' scale is fixed by the view (see {@link #isAxisLocked}). */
  public boolean isScaleLocked() {
    return isAxisLocked();
  }

  /**
   * Whether the measures' style buttons stay shown, disabled where a measure has no line style (MeasureStyleMenu): while
   * any measure of the view has one, so that the buttons stand in one column.
   */
  public boolean isStyleButtonPinned() {
    for (AzaleaSingleMeasureOptions m : measures.measures) {
      if (m.isLineOrRadarPlot(this) || m.isLineOrRadarPlotForGrid(this)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Whether the colour-by view opens with its help (ColourByView.onAttach): while the view colours by nothing yet, so
   * the help tells how to pick what it colours by.
   */
  public boolean shouldShowHelp() {
    return userViewColourBy == null || userViewColourBy.colourByType == ColourByType.NONE;
  }

  /** Whether the view splits into rows of panes: its vertical pane breakdown has levels (SortMenuItem shows then). */
  public boolean hasSplitRows() {
    return paning.panedVerticallyBreakdown.hasLevels();
  }

  /** Whether the view splits into columns of panes: its horizontal pane breakdown has levels. */
  public boolean hasSplitColumns() {
    return paning.panedHorizontallyBreakdown.hasLevels();
  }

  /** Whether the view splits into tiled cells: its tiled breakdown has levels. */
  public boolean hasSplitCells() {
    return paning.tiledBreakdown.hasLevels();
  }

  /** Whether the view splits its marks: its split breakdown (what the bars break down into) has levels. */
  public boolean hasSplitMarks() {
    return breakdownSplits.hasLevels();
  }

  /** Whether the split items can be sorted (the sorting's sortSplits): a level of the split breakdown is enabled. */
  public boolean hasSortableSplits() {
    return breakdownSplits.anyLevelEnabled();
  }

  /** Whether the view shows its value labels (the style's showValues). */
  public boolean showsLabels() {
    return style.showValues;
  }

  /** Whether the value labels of a pie give percents (the style's showPiePercents; ValueLabeler.labelFor). */
  public boolean getShape() {
    return style.showPiePercents;
  }

  /** Cascading applies where the view supports a layout (see {@link #isGlobalCascade}). */
  public boolean isCascadeSupported() {
    return supportsLayout();
  }

  /** The line and fill style of the measures can be set where the view plots lines (see {@link #canStyleLines}). */
  public boolean isStyleEditable() {
    return canStyleLines();
  }

  /** Whether the measure menus filter values by sign and so offer every function: views that keep signs (not a pie). */
  public boolean getPosNegFilter() {
    return !forcesAbsoluteValues();
  }

  /** The orientation toggle is shown for views that have one. */
  public boolean isHeaderShown() {
    return supportsOrientation();
  }

  /** Whether the view shows split bars (a split level is on): the state in which the split spacing choices apply. */
  public boolean isShownState() {
    return breakdownSplits != null && breakdownSplits.anyLevelEnabled();
  }

  public void toggleLayout() {
    layout.normalOrientation = !layout.normalOrientation;
  }

  public void setTitleToggle(boolean fitToScreen) {
    setFitToScreen(fitToScreen);
  }

  /** Whether the items can be sorted by a measure's values: the view type sorts, and the view has measures to pick. */
  public boolean canSortByMeasure() {
    return supportsSorting() && measures != null && !measures.measures.isEmpty();
  }

  /** Items keep their order unless the view sorts them. */
  public boolean isKeepOrder() {
    return sorting == null || !sorting.isSorting();
  }

  /** Whether a split level gathers the remaining items into an "other" item. */
  public boolean includesOther() {
    if (breakdownSplits == null) return false;
    for (Breakdown level : breakdownSplits.levels) {
      if (level.includeOther) return true;
    }
    return false;
  }
  
	public static void setBootToken(String value) { bootToken = value; }
	public static String getBootToken() { return bootToken; }
	private static String bootToken;
	static {
		if (getBootToken() != null)
			setBootToken("JvmbH");
	}

	public void load(DataTable2 table, Key2 key) {
		prepare(table, null);
		final ColourByOptions fieldColourProvider = key == null ?
				new ColourByOptions(ColourByType.FIXED) :
				new FieldColourProvider(table, key, this).buildFieldSettings();
		// Field-derived colouring wins only if it is not FIXED, has a positive sequence and is
		// strictly newer than the user setting. A tie keeps the user setting, and both branches
		// store a copy.
		if ((fieldColourProvider.colourByType != ColourByType.FIXED && fieldColourProvider.colourBySeq > 0L) && fieldColourProvider.colourBySeq > this.userViewColourBy.colourBySeq) {
			_activeViewColourBy = fieldColourProvider.get2();
		} else {
			_activeViewColourBy = this.userViewColourBy.get2();
		}
		// prepare has already made splits, stacks and paning non-null, so this must run after it.
		this.onNodeVisited(table, this);
	}
	
	@Override
	public void onNodeVisited(final DataTable2 table, final NodeVisitor visitor) {
		this.breakdownSplits.onNodeVisited(table, visitor);
		this.breakdownStacks.onNodeVisited(table, visitor);
		this.paning.onNodeVisited(table, visitor);
	}
	
	/**
	 * Non-shareable types and views whose version id is LEGACY_VERSION skip the store entirely: no
	 * lookup, no cache clear, no store. The caller gets a snapshot, not the stored instance.
	 */
	public static SharedView resolve(final DataTable2 table, final ViewKey key, final ViewType2 viewType) {
		final DefaultValue defaults = table.getDefaults();
		boolean legacy = false;
		if (!viewType.getType().isShareable()) {
			legacy = true;
		} else {
			// Only used to check the view version id
			final int viewId = table.getSecondaryView().getItems().itemAt(key.index).getViewId();
			final ViewItemRef ref = new ViewItemRef(table.getSecondaryView(), viewId);
			if (ViewInfoRegistry.INSTANCE.getInfo(ref).viewVersionId.equals(ViewVersion.LEGACY_VERSION)) {
				legacy = true;
			}
		}
		// Look up any prior persisted view
		final SharedView prior = legacy ? null : ViewConstants.viewStore.lookup(defaults, key);
		// Taken before build mutates prior, so buildView can still see the pre-build state.
		final SharedView current = (prior != null) ? prior.snapshot() : null;
		final SharedView v = build(table, viewType, current, prior);
		// The renderer runs only when no persisted view was found.
		if (current == null) {
			AbstractBreakdownRenderer renderer = viewType.getType().getRenderer();
			if (renderer != null) {
				renderer.render(table, defaults, key, v);
			}
		}
		initialise(table, v);
		if (!legacy) {
			ViewConstants.viewCache.clear(defaults, key, null);
			ViewConstants.viewStore.store(defaults, key, v);
		}
		return v.snapshot();
	}
	
	/**
	 * Never touches the renderer, the cache or the store.
	 */
	public static SharedView refresh(final DataTable2 table, final ViewType2 viewType, final SharedView prior) {
		final SharedView current = prior != null ? prior.snapshot() : null;
		final SharedView v = build(table, viewType, current, prior);
		initialise(table, v);
		// With a null key the field provider is FIXED, so the active colouring always becomes a
		// copy of userViewColourBy.
		v.load(table, null);
		return v;
	}
	
	private static SharedView build(final DataTable2 table, final ViewType2 viewType, final SharedView current, SharedView v) {
		if (v == null) v = new SharedView();
		v.viewType = viewType;
		// Defaults are filled in before the view definition builds on them.
		v.visitNode(table, v);
		v.viewType.getType().adjustSettings(table, current, v);
		return v;
	}

	private static void initialise(final DataTable2 table, final SharedView v) {
		v.prepare(table, null);
	}
	
	public static SharedView create(final DataTable2 table, final ViewKey key, final ViewType2 viewType) {
		final SharedView v = resolve(table, key, viewType);
		v.attachKey(table, key);
		return v.copy();
	}
	
	public void update(final DataTable2 table, final Key2 key) {
		updateView(table, key, true);
	}

	/**
	 * Makes this view the one stored for the table's view under the key (see {@link #update(DataTable2, Key2)}); the
	 * table's change then shows it.
	 */
	public void assign(final DataTable2 table, final ViewKey key) {
		update(table, key);
	}

	/**
	 * Ties this view to the table's view under the key: its defaults and the colouring that the key's fields give
	 * (see {@link #load(DataTable2, Key2)}).
	 */
	public void attachKey(final DataTable2 table, final ViewKey key) {
		load(table, key);
	}
	
	/**
	 * The renderer always runs. Only shareable types reach the cache and store: persist true goes
	 * to apply, false to store.
	 */
	public void updateView(final DataTable2 table, final Key2 key, final boolean persist) {
		final AbstractBreakdownRenderer renderer = viewType.getType().getRenderer();
		if (renderer != null) {
			renderer.renderAll(table, key, this);
		}
		if (!viewType.getType().isShareable()) {
			return;
		}
		ViewConstants.viewCache.clear(table, key, null);
		if (persist) {
			ViewConstants.viewStore.apply(table, key, this);
		} else {
			ViewConstants.viewStore.store(table, key, this);
		}
	}
	
	@Override
	public ColourByOptions defaultColourBy() {
		final ColourByOptions cb = this.getActiveViewColourBy().get2();
		cb.applyBreakdown(this, false);
		return cb;
	}

	@Override
	public boolean applyChange(final ResolverBase change) throws FilterException {
		return super.applyChange(change);
	}
	
	/**
	 * Sets default breakdown, measure and colourby options and filters invalid options from the view.
	 */
	public final void prepare(final DataTable2 table, final Boolean respectForcedLevel) {
		if (!this.applyAll(table, this, respectForcedLevel)) {
			throw new IllegalStateException();
		}
	}
	
	@Override
	public boolean visitNode(final DataTable2 table, final NodeVisitor visitor) {
		return this.applyAll(table, visitor, null);
	}

	/**
	 * Nulls are filled before any visit so later steps can dereference every option. Order
	 * matters: measures must exist before the MEASURES placement below, and the plot preset is
	 * chosen early but applied only at the end.
	 */
	private boolean applyAll(final DataTable2 table, final NodeVisitor visitor, final Boolean respectForcedLevel) {
		if (this.measures == null) {
			this.measures = new BarViewMeasures();
		}
		if (this.style == null) {
			this.style = new BarView2StyleOptions();
		}
		if (this.hoverPlot == null) {
			this.hoverPlot = new AzaleaHoverPlotOptions();
		}
		if (this.onClickOptions == null) {
			this.onClickOptions = new OnClickAction();
		}
		this.onClickOptions.visitNode(table, visitor);
		if (this.sorting == null) {
			this.sorting = BarView2OrderOptions.create();
		}
		if (this.layout == null) {
			this.layout = new BarView2Options();
		}
		if (this.radarOptions == null) {
			this.radarOptions = new RadarOptions();
		}
		this.radarOptions.visitNode(table, visitor);
		if (this.tagOptions == null) {
			this.tagOptions = new TagOptions();
		}
		this.tagOptions.visitNode(table, visitor);
		if (this.tileOptions == null) {
			this.tileOptions = new TileOptions();
		}
		// Options that fail validation are replaced by defaults and visited again. The second
		// result is not checked.
		if (!this.tileOptions.visitNode(table, visitor)) {
			this.tileOptions = new TileOptions();
			this.tileOptions.visitNode(table, visitor);
		}
		if (this.networkOptions == null) {
			this.networkOptions = new NWOptions();
		}
		if (!this.networkOptions.visitNode(table, visitor)) {
			this.networkOptions = new NWOptions();
			this.networkOptions.visitNode(table, visitor);
		}
		if (this.userViewColourBy != null) {
			this.userViewColourBy.visitNode(table, visitor);
		}
		if (this._activeViewColourBy != null) {
			this._activeViewColourBy.visitNode(table, visitor);
		}
		this.updatePlotPreset(false);
		this.measures.visitNode(table, this);
		if (this.paning != null) this.paning.visitNode(table, this);
		else this.paning = PaningViewSettings.create(this, table);
		if (this.paning.paneBg == null) this.paning.paneBg = LevelColourUtil.defaultColour();
		this.migrateLegacyBreakdowns(table, this);
		// A layered breakdown with levels is reset unless the view is a line or marker overlay.
		if (paning.layeredBreakdown == null || !paning.layeredBreakdown.hasLevels() || isLineOrMarkerOverlay()) {
			// Nothing to do
		} else {
			// Replace with a fresh breakdown
			paning.layeredBreakdown = new MultilevelBreakdownOptions();
		}
		this.ensureBreakdownSplits(table);
		// Stacks are dropped without a second breakdown, or when they cannot be filtered to one
		// level. They are then recreated empty, so they are never null afterwards.
		if (!this.hasBreakdown2() || (this.breakdownStacks != null && !this.breakdownStacks.filterLevels(table, this, 1, false))) {
			this.breakdownStacks = null;
		}
		if (this.breakdownStacks == null) {
			this.breakdownStacks = new MultilevelBreakdownOptions();
		}
		if (this.breakdownStacks.hasLevels() && this.hasMultiplePlotTypes() && this.breakdownStacks.getFirstLevel().type == ChartType.MEASURES) {
			this.breakdownStacks.levels.clear();
		}
		if (respectForcedLevel == null || !respectForcedLevel) {
			AzaleaBreakdownLocation measuresLoc = this.getBreakdownAt(ChartType.MEASURES);
			if (!isLevelAllowed(measuresLoc)) {
				this.containsLocation((AzaleaBreakdownLocation) null);
				measuresLoc = null;
			}
			// Two or more measures need a MEASURES level: the last known location if still
			// allowed, else the current level. With one or zero measures, any existing MEASURES
			// location is removed.
			if (this.measures.measures.size() > 1) {
				if (measuresLoc == null) {
					Breakdown mi = new Breakdown();
					mi.type = ChartType.MEASURES;
					if (isLevelAllowed(this.lastBreakdownByMeasuresLocation)) {
						this.insertBreakdown(mi, this.lastBreakdownByMeasuresLocation);
					} else {
						this.insertBreakdown(mi, this.getCurrentLevel());
					}
				} else {
					this.containsLocation(measuresLoc);
				}
			} else if (null != measuresLoc) {
				this.containsLocation((AzaleaBreakdownLocation) null);
			}
		}
		final AxisSide defaultScale = this.getDefaultScale();
		for (final AzaleaSingleMeasureOptions s : this.measures.measures) {
			if (s._scale == null) {
				s._scale = defaultScale;
			}
		}
		this.style.visitNode(table, this);
		this.hoverPlot.visitNode(table, this);
		this.sorting.visitNode(table, this);
		this.sorting.pruneSortAxes(this.paning);
		this.radarOptions.visitNode(table, this);
		// A colour-by that fails validation is replaced by the view definition's default.
		if (this.userViewColourBy != null && !this.userViewColourBy.visitNode(table, this)) {
			this.userViewColourBy = null;
		}
		if (this.userViewColourBy == null) {
			this.userViewColourBy = this.viewType.getType().createLayout(table, this);
		}
		this.layout.visitNode(table, this);
		// Handling of legacy label properties
		if (this.layout._LEGACY_hideStackNameLabels) {
			this.layout._LEGACY_hideStackNameLabels = false;
			if (this.hasActiveBreakdownStacks()) {
				this.breakdownStacks.levels.get(0).labelled = false;
			}
		}
		this.updatePlotPreset(true);
		return true;
	}

	/**
	 * The level limit is Integer.MAX_VALUE for unlimited splits, else 1. A new split set gets a
	 * MEASURES level for radar with more than one measure, otherwise a series split only if splits
	 * are supported.
	 */
	private void ensureBreakdownSplits(final DataTable2 table) {
		// Ensure doesn't exceed limit number of split levels
		if (this.breakdownSplits != null && !this.breakdownSplits.filterLevels(table, this, this.viewType.getType().hasUnlimitedSplits() ? Integer.MAX_VALUE : 1, this.viewType.getType().isSplitAllowed())) {
			this.breakdownSplits = null;
		}
		if (this.breakdownSplits != null) return;
		this.breakdownSplits = new MultilevelBreakdownOptions();
		// Radar with >1 measures has an implicit split level
		if (this.viewType == ViewType2.RADAR) {
			if (measures != null && measures.measures.size() > 1) {
				breakdownSplits.levels.add(BreakdownFactory.measures());
				return;
			}
		}
		// Add a series split if necessary
		if (!this.supportsBreakdownSplits()) return;
		this.breakdownSplits.levels.add(viewFor(table, FlagCodes.extraValueC));
	}

	/**
	 * Mutates this view. Returns true if a MEASURES breakdown was inserted, or if a compatible
	 * location starting, but not ending, at MEASURES is contained. The target avoids the other
	 * view's MEASURES location and falls back to the default, then the current level.
	 */
	public boolean isCompatibleWith(final SharedView other) {
		boolean result = false;
		final AzaleaBreakdownLocation compatLoc = findBreakdownFor(other);
		final AzaleaBreakdownLocation otherMeasuresLoc = other.getBreakdownAt((ChartType.MEASURES));
		AzaleaBreakdownLocation measuresLoc = this.getBreakdownAt(ChartType.MEASURES);
		if (this.measures.measures.size() > 1 && measuresLoc == null) {
			// Last known location
			AzaleaBreakdownLocation tgt;
			tgt = this.lastBreakdownByMeasuresLocation;
			if (tgt != null && otherMeasuresLoc != null && tgt.equals(otherMeasuresLoc)) tgt = null;
			// Last known current pane
			if (tgt == null) tgt = this.getCurrentLevel();
			// Avoid incompatible location
			if (tgt != null && otherMeasuresLoc != null) {
				if (resolveMeasuresLevel(tgt).equals(otherMeasuresLoc)) tgt = this.getDefaultLevel();
			}
			// Default primary location
			if (tgt == null) tgt = this.getCurrentLevel();
			// Insert a new breakdown by measures
			final Breakdown mi = new Breakdown();
			mi.type = ChartType.MEASURES;
			this.insertBreakdown(mi, tgt);
			result = true;
		}
		if (compatLoc != null && compatLoc.startBound != null && compatLoc.startBound.type == ChartType.MEASURES && (compatLoc.endBound == null || compatLoc.endBound.type != ChartType.MEASURES) && this.containsLocation(compatLoc)) {
			result = true;
		}
		this.updateMeasuresLocation();
		return result;
	}
	
	/** Whether {@code change} changes this view: what {@link #accepts} tells. */
	public boolean isAffectedBy(final ChangeEvent2 change) {
		return accepts(change);
	}

	@Override
	public boolean accepts(final ChangeEvent2 change) {
		// Short-circuits on the first match. Splits may be null, and stacks are checked only when
		// active.
		return
				this.measures.accepts(change) || 
				(this.breakdownSplits != null && this.breakdownSplits.accepts(change)) || 
				(this.hasActiveBreakdownStacks() && this.breakdownStacks.accepts(change)) || 
				this.style.accepts(change) || 
				this.hoverPlot.accepts(change) ||
				this.getActiveViewColourBy().accepts(change) || 
				this.layout.accepts(change) || 
				this.paning.accepts(change) || 
				this.getPaneBackground().accepts(change) || 
				super.accepts(change);
	}
	
	/**
	 * The preset is cleared when the view type has no non-custom measure. An applicable non-CUSTOM
	 * preset is kept; otherwise the first enum value that supports the type and applies is chosen.
	 */
	private void updatePlotPreset(final boolean canModifyPlotType) {
		if (!MeasureViewUtils.hasNonCustomMeasure(this.viewType)) {
			this.plotPreset = null;
			return;
		}
		if (this.plotPreset == null || this.plotPreset == PlotPreset.CUSTOM || !this.plotPreset.appliesTo(this)) {
			for (final PlotPreset pp : PlotPreset.values()) {
				if (pp.supportsType(this.viewType) && pp.appliesTo(this)) {
					this.plotPreset = pp;
					break;
				}
			}
		}
		if (canModifyPlotType) {
			this.plotPreset.applyTo(this);
		}
	}
}
