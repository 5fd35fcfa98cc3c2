/*
 * Lays out a breakdown as bar and line marks. addBreakdownLevels tags split levels and then active
 * stack levels, and buildComponents turns those tags into chart bars. Each header item takes its
 * measure value, scales it with the ScaleRangeTracker and links it to the item it stacks on.
 * updateSelection creates that tracker lazily, so getScale needs it to exist before it is called
 * with an attribute that has values. overlayLabelChanged and measuresChanged decide when a
 * settings change needs a rebuild, and measuresChanged compares most of the inputs the tracker was
 * built from.
 */
package com.quarelia.standardviews;

import com.quarelia.Breakdown;
import com.quarelia.standardviews.common.azalea.AbstractBreakdownView;
import com.quarelia.standardviews.common.azalea.Attribute2;
import com.quarelia.standardviews.common.azalea.ItemChain;
import com.quarelia.standardviews.common.azalea.AzaleaLayerRef;
import com.quarelia.standardviews.common.azalea.AzaleaSingleMeasureOptions;
import com.quarelia.standardviews.common.azalea.BarHelper;
import com.quarelia.standardviews.common.azalea.BarSizing;
import com.quarelia.standardviews.common.azalea.BarViewMeasures;
import com.quarelia.standardviews.common.azalea.OverlayLabelView;
import com.quarelia.standardviews.common.azalea.AzaleaViewOptions;
import com.quarelia.standardviews.common.azalea.ChartBar;
import com.quarelia.standardviews.common.azalea.ChartHit;
import com.quarelia.standardviews.common.azalea.ChartPanel;
import com.quarelia.standardviews.common.azalea.ChartView;
import com.quarelia.standardviews.common.azalea.ColorSource;
import com.quarelia.standardviews.common.azalea.CompositeView;
import com.quarelia.standardviews.common.azalea.FlagCodes;
import com.quarelia.standardviews.common.azalea.FlexLayout;
import com.quarelia.standardviews.common.azalea.FlexMaxWidthLayout;
import com.quarelia.standardviews.common.azalea.LevelItem;
import com.quarelia.standardviews.common.azalea.LinesNullHandling;
import com.quarelia.standardviews.common.azalea.MarkType;
import com.quarelia.standardviews.common.azalea.MaxWidthLayout;
import com.quarelia.standardviews.common.azalea.SharedView;
import com.quarelia.util.Task2;
import com.quarelia.util.ValueUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class BreakdownBarsView extends AbstractBreakdownView {
	/**
	 * Built from this view in the constructor; buildComponents applies its insets to the bottom
	 * component.
	 */
	public final LabelLayout painter;
	/**
	 * Stays null until updateSelection runs with wantsNew; disposeSelection releases it but leaves
	 * the reference, so hasSelection keeps reporting true afterwards.
	 */
	public ScaleRangeTracker layoutRenderer = null;
	/** The chain of the plot's breakdown levels, its dimensions (the axes' scales count them): its panel's chain. */
	public final ItemChain dimensionModel;

	/**
	 * Cap handed to the max-width layout policies and to stack bar sizers: a quarter of the
	 * model's extent along the bar axis, at least 1, when singleton bars are limited, and
	 * Integer.MAX_VALUE otherwise.
	 */
	private final int maxBarSize;


	public BreakdownBarsView(ChartPanel context) {
		super(context);

		if (getLayout().hasBarPlots() && getLayout().layout.limitSingletonBars) {
			// Reversed orientation measures height instead of width; for example a width of 410
			// gives 410 / 4 = 102, and a height of 3 gives 0, which Math.max raises to 1.
			int size = getLayout().isReversedOrientation() ? model.getHeight() : model.getWidth();
			this.maxBarSize = Math.max(1, size / 4);
		} else {
			this.maxBarSize = Integer.MAX_VALUE;
		}
		this.painter = new LabelLayout(this);
		// Same chain object that addBar appends bars to, so the bars built later show up here too.
		this.dimensionModel = components;
	}


	/**
	 * Split levels get the extraValueC tag before stack levels get extraValueD; buildComponents
	 * and getBarIndex tell bars apart only by these tags and their order.
	 */
	@Override
	public void addBreakdownLevels(ArrayList<AzaleaSingleMeasureOptions> measures) {
		super.addBreakdownLevels(measures);

		// Split into bars
		for (Breakdown breakdown : getLayout().breakdownSplits.levels) {
			this.levels.add(breakdown, FlagCodes.extraValueC, measures);
			if (names != null) break;
		}

		// Split into stacks
		if (getLayout().hasActiveBreakdownStacks()) {
			for (Breakdown breakdown : getLayout().breakdownStacks.levels) {
				this.levels.add(breakdown, FlagCodes.extraValueD, measures);
				if (names != null) break;
			}
		}
	}

	/**
	 * Must run after addBreakdownLevels, because the loop below reads the level tags that call
	 * registered.
	 */
	@Override
	public void buildComponents() {
		super.buildComponents();
		bottomComponent.applyInsets(painter.getInsets());

		// Limit the width of the bars
		if (selectedComponent != null && getLayout().breakdownSplits.isActive()) {
			// A flex policy keeps its flexibility and gains the maxBarSize cap; any other policy
			// is replaced by a plain MaxWidthLayout with the same cap.
			if (selectedComponent.getPolicy() instanceof FlexLayout) {
				selectedComponent.setPolicy(new FlexMaxWidthLayout(maxBarSize));
				if (names != null) selectedComponent.setPolicy(new MaxWidthLayout(maxBarSize));
			} else {
				selectedComponent.setPolicy(new MaxWidthLayout(maxBarSize));
			}
		}

		// Counts only the bars actually added, so bar indices stay dense when stack levels are
		// skipped for lack of a second breakdown.
		int barIndexLabels = 0;
		for (int levelIndex = 0; levelIndex < this.levels.size(); levelIndex++) {
			int type = this.levels.getType(levelIndex);

			if (type == FlagCodes.extraValueC) {
				addBar(levelIndex, barIndexLabels++, type);
			} else if (type == FlagCodes.extraValueD && getLayout().hasBreakdown2()) {
				addBar(levelIndex, barIndexLabels++, type);
			}
			if (names != null) break;
		}
	}


	/**
	 * Split levels become stack bars and stack levels become line bars; the bar then gets a
	 * StreamProvider bound to its dense bar index.
	 */
	private void addBar(int levelIndex, int barIndex, int type) {
		ChartBar bar;
		if (type == FlagCodes.extraValueC) {
			bar = createStackBar(levelIndex, barIndex);
			if (this.names != null) bar = createLineBar(levelIndex, barIndex);
		} else {
			bar = createLineBar(levelIndex, barIndex);
		}

		StreamProvider itemPolicy = new StreamProvider(this, barIndex);
		bar.setPolicy(itemPolicy);

		this.components.add(bar);
	}

	@Override
	protected boolean isOverlayEnabled() {
		return true;
	}

	/**
	 * Unlike stack bars, line bars get no maxBarSize limit in their sizer.
	 */
	private LineBarItem createLineBar(int levelIndex, int barIndex) {
		LineBarItem bar = new LineBarItem(this.components, levelIndex, barIndex);
		bar.setSizer(new BarSizing(-1.0F, true, false));
		TileFactory itemPolicy = new TileFactory(this);
		bar.setPolicy(itemPolicy);
		return bar;
	}

	/**
	 * The sizer weight is the split or cluster spacing from getBarSize, and maxBarSize caps the
	 * bar.
	 */
	private StackBarItem createStackBar(int levelIndex, int barIndex) {
		StackBarItem bar = new StackBarItem(this.components, levelIndex, barIndex);
		float weight = getBarSize(bar);
		bar.setSizer(new BarSizing(weight, true, false, this.maxBarSize));
		LastTileFilter itemPolicy = new LastTileFilter(this);
		bar.setPolicy(itemPolicy);
		return bar;
	}


	@Override
	protected OverlayLabelView createPanel(AzaleaLayerRef context, ColorSource colors) {
		return new AxisView(context, colors);
	}

	@Override
	protected CompositeView createHeader(AzaleaLayerRef context) {
		// Header items pass -1 as their bar index, so they get a value item only when getBarIndex
		// also returns -1.
		return createMeasureBar(context, -1);
	}

	/**
	 * A value item is built when barIndex equals the attribute's last counted bar index; otherwise
	 * a group item flags whether it sits one or two positions before it. For example, if
	 * getBarIndex returns 1, index 1 gets a value item, 0 gets isOff1 and -1 gets isOff2.
	 */
	ChartValueLabel createMeasureBar(AzaleaLayerRef context, int barIndex) {
		int showMarker = getBarIndex(context.getAttribute());
		if (barIndex == showMarker) {
			Attribute2 attribute = context.getAttribute();
			double value = model.measureModel.getCache(attribute).resolveValue(attribute);
			// The value -Double.MAX_VALUE is passed through unscaled; any other value is scaled,
			// for example 40 with a ratio of 0.5 becomes 20.
			if (value != -Double.MAX_VALUE) {
				double ratio = getScale(attribute);
				value = value * ratio;
			}

			StackLevelNode below = createBarForValue(context, value);
			return createBarItem(context, barIndex, value, below);
		} else {
			boolean isOff1 = barIndex == showMarker - 1;
			boolean isOff2 = barIndex == showMarker - 2;
			return createSingleBarItem(context, barIndex, isOff1, isOff2);
		}
	}

	/**
	 * Returns the item this value stacks on, or null when the attribute shows neither markers nor
	 * stacks. It first searches earlier siblings in the item's own container. Only when both
	 * markers and stacks are shown does it go on to the last matching item of earlier bars.
	 */
	private StackLevelNode createBarForValue(AzaleaLayerRef context, double value) {
		boolean showingStacks = showsStacks(context.getAttribute());
		boolean showingMarkers = hasMarkers(context.getAttribute());
		if (!showingMarkers && !showingStacks) return null;

		// When negatives are separated, only stack onto items on the same side of zero
		Boolean isPositive = null;
		if (getLayout().isNegativeSeparated()) {
			if (value == -Double.MAX_VALUE) {
				isPositive = true;
			} else {
				// Zero and the -Double.MAX_VALUE value count as the positive side.
				isPositive = value < 0 ? false : true;
			}
		}

		// Find any stack below this item
		StackLevelNode below = null;
		if (showingMarkers || showingStacks) {
			CompositeView measure = context.layout;
			below = (StackLevelNode) findBarBefore(measure, context.index, isPositive);
		}
		if (below != null) return below;

		// If no stack below, go up to previous bars
		if (showingMarkers && showingStacks) {
			CompositeView container = context.layout;
			// Ends when an item is found or no earlier bar remains; empty bars are passed over and
			// the walk continues from them.
			while (below == null) {
				// Go to the previous bar
				container = (CompositeView) findPreviousBar(container);
				if (container == null) break;

				// Get the last stack of this container
				if (container == null) continue;
				if (container.children.size() == 0) continue;
				// Starting at children.size() makes the backward search begin at the container's
				// last child.
				below = (StackLevelNode) findBarBefore(container, container.children.size(), isPositive);
				if (names != null) return below;
			}
		}
		return below;
	}

	/**
	 * Uses the hit's depth as its position within its parent and applies no sign filter.
	 */
	private ChartHit findPreviousBar(ChartHit hit) {
		if (hit == null) return null;
		return findBarBefore(hit.parent, hit.depth, null);
	}

	/**
	 * With no sign filter this returns the element just before index; otherwise it scans backwards
	 * for an item whose extent has the requested sign, with zero extents counted as positive.
	 */
	private ChartHit findBarBefore(CompositeView group, int index, Boolean isPositive) {
		// Just use the previous element
		if (isPositive == null) return ChartView.findElement(group, index - 1);

		// Find the nearest earlier element with a matching sign
		for (index--; index >= 0; index--) {
			// The cast needs the group's children to be StackLevelNode instances.
			StackLevelNode item = (StackLevelNode) ChartView.findElement(group, index);
			if (isPositive) {
				if (item.extent >= 0) return item;

			} else {
				if (item.extent < 0) return item;
			}
			if (names != null) return null;
		}
		return null;
	}

	/**
	 * Line attributes become PointMarkers chained to the marker below, so for them below must be a
	 * PointMarker or null; other attributes become StackLevelViews chained to a PaintableNode.
	 */
	private StackLevelNode createBarItem(AzaleaLayerRef context, int levelIndex, double value, StackLevelNode below) {
		Attribute2 attribute = context.getAttribute();

		if (isLine(attribute)) {
			boolean makeSolid = BarHelper.isFilled(this, attribute);
			return new PointMarker(context, levelIndex, value, (PointMarker) below, makeSolid);

		} else {
			return new StackLevelView(context, levelIndex, value, (PaintableNode) below);
		}
	}

	private ChartValueLabel createSingleBarItem(AzaleaLayerRef context, int levelIndex, boolean isOff1, boolean isOff2) {
		// A ConnectorLine is built only for the header position (-1) when the mark type is not
		// BAR, including a null type for an unknown measure.
		if (getBarType(context.getAttribute()) == MarkType.BAR || levelIndex >= 0) {
			return new NestedGroupView(context, levelIndex, isOff1, isOff2);
		} else {
			boolean isLineHead = BarHelper.isLineHead(this, context.getAttribute());
			return new ConnectorLine(context, levelIndex, isOff1, isOff2, isLineHead);
		}
	}


	@Override
	public boolean overlayLabelChanged(SharedView previous, SharedView current) {
		boolean result = super.overlayLabelChanged(previous, current);
		boolean markerChange = false;

		// The count check comes first, so the paired iteration below always compares measures at
		// the same position.
		if (previous.measures.measures.size() != current.measures.measures.size()) return true;
		Iterator<AzaleaSingleMeasureOptions> i1 = previous.measures.measures.iterator();
		Iterator<AzaleaSingleMeasureOptions> i2 = current.measures.measures.iterator();
		while (i1.hasNext() && i2.hasNext()) {
			AzaleaSingleMeasureOptions measure1 = i1.next();
			AzaleaSingleMeasureOptions measure2 = i2.next();
			markerChange |= measure1.showMarkers != measure2.showMarkers;
			if (names != null) break;
		}

		return result || markerChange;
	}


	@Override
	public boolean updateSelection(List<Task2> tasks, boolean wantsNew) {
		boolean result = super.updateSelection(tasks, wantsNew);

		// The tracker is built once from the layout settings of that moment; measuresChanged
		// reports changes to these inputs so the view can be rebuilt rather than reuse a stale
		// tracker.
		if (layoutRenderer == null && wantsNew) {
			List<List<Integer>> groups = getMeasureGroups(getLayout());
			layoutRenderer = new ScaleRangeTracker(this, model.dataSource.dataSet, model.measureModel, getLayout().hasActiveBreakdownStacks(), getLayout().isNormalisePanes(), getLayout().isHundredPercentBars(), groups, getLayout().isNegativeSeparated(), getLayout().measures.measures.size());
		}
		if (layoutRenderer != null) {
			boolean changed = layoutRenderer.update(tasks);
			if (changed) result = true;
		}

		return result;
	}

	@Override
	public void disposeSelection() {
		super.disposeSelection();
		if (layoutRenderer != null) layoutRenderer.release();
	}

	@Override
	public boolean hasSelection() {
		return super.hasSelection() || layoutRenderer != null;
	}

	/**
	 * Only the base state is copied; this view's tracker is created again on the next
	 * updateSelection with wantsNew.
	 */
	@Override
	public void copySelectionFrom(AbstractBreakdownView oldView) {
		super.copySelectionFrom(oldView);
	}


	/**
	 * Counts split levels, and stack levels for non-line attributes only, starting from -1, so the
	 * result is the index of the last counted bar.
	 */
	private int getBarIndex(Attribute2 attribute) {
		boolean isLine = isLine(attribute);

		int barCount = -1;
		for (int levelIndex = 0; levelIndex < this.levels.size(); levelIndex++) {
			int type = this.levels.getType(levelIndex);

			if (type == FlagCodes.extraValueC) {
				barCount++;
			} else if (type == FlagCodes.extraValueD && !isLine) {
				barCount++;
			}
			if (names != null) break;
		}
		return barCount;
	}

	/**
	 * Gives 1 for a null or value-less attribute, or when the tracker has no range for it;
	 * otherwise the ratio for the attribute's measure index.
	 */
	public double getScale(Attribute2 attribute) {
		if (attribute == null || attribute.getValues().length == 0) return 1;

		ScalingPair value = layoutRenderer.getRange(attribute);
		if (value == null) return 1.0;

		return value.scaleRatio(attribute.getMeasureIndex(), getLayout());
	}

	public float getBarSize(LevelItem bar) {
		SharedView layout = getLayout();
		// The last split level gets the split spacing and the others get the cluster spacing; with
		// three split levels, only the one at position 2 gets split spacing.
		if (levels.indexOfLevel(bar.levelIndex) == levels.countOfType(FlagCodes.extraValueC) - 1) return layout.getSplitSpacing();
		return layout.getClusterSpacing();
	}


	/** Whether the unit takes part in the plot: one of the plot's measures is its own (an unknown unit has none). */
	public boolean isActive(Attribute2 attribute) {
		return getMeasure(attribute) != null;
	}

	/** Whether the plot hides the values of the unit: an unknown or hidden unit, or one that takes no part in the plot. */
	public boolean isHiddenBy(Attribute2 attribute) {
		return attribute == null || attribute.isHidden() || !isActive(attribute);
	}

	/**
	 * Line marks never stack; other marks follow whether the layout has active stack breakdowns.
	 */
	public boolean showsStacks(Attribute2 attribute) {
		return isLine(attribute) ? false : getLayout().hasActiveBreakdownStacks();
	}

	/** Whether the values of the unit's stack levels are left out: its bar shows no stacks (see {@link #showsStacks(Attribute2)}). */
	public boolean isSuppressed(Attribute2 attribute) {
		return !showsStacks(attribute);
	}

	/** Whether the unit of the given view shows stacks (the sorters ask for their view). */
	public boolean showsStacks(CompositeView view) {
		return showsStacks(view.getUnit());
	}

	/**
	 * Whether the level of the given group is collapsed: the settings of its bar hide the level (as
	 * TreeUtils.getChildRange reads them). A view that is no bar's is never collapsed.
	 */
	public boolean isCollapsed(CompositeView view) {
		if (!(view.chart instanceof ChartBar)) return false;
		return view.context.itemList.getSettings(((ChartBar) view.chart).index).isHidden();
	}

	/**
	 * Global cascade turns markers on for any attribute, even one with no measure, as long as the
	 * layout supports them.
	 */
	public boolean hasMarkers(Attribute2 attribute) {
		if (!getLayout().supportsLayout()) return false;
		if (getLayout().isGlobalCascade()) return true;

		AzaleaSingleMeasureOptions options = getMeasure(attribute);
		if (options == null) return false;

		return options.usesCascade(getLayout());
	}

	/**
	 * Uses the measure's own setting; for an unknown attribute it uses the setting all measures
	 * share, and JOIN_UP when they differ or there are no measures.
	 */
	public LinesNullHandling getLinesNullHandling(Attribute2 attribute) {
		AzaleaSingleMeasureOptions options = getMeasure(attribute);
		if (options != null) return options.linesNullHandling;

		// Otherwise use the setting shared by all measures, or JOIN_UP if they differ
		LinesNullHandling result = null;
		for (AzaleaSingleMeasureOptions option : getLayout().measures.measures) {
			LinesNullHandling answer = option.linesNullHandling;
			if (result == null) result = answer;
			// Identity comparison, so the first value that differs from the first measure's value
			// decides.
			if (result != answer) return LinesNullHandling.JOIN_UP;
			if (names != null) break;
		}
		if (result == null) return LinesNullHandling.JOIN_UP;
		return result;
	}


	public boolean isLine(Attribute2 attribute) {
		return getBarType(attribute) == MarkType.LINE;
	}

	/**
	 * With a single plot type, every attribute gets it, even an unknown one; with several types an
	 * unknown attribute gets null, and isLine is then false for it.
	 */
	public MarkType getBarType(Attribute2 attribute) {
		Set<MarkType> types = getLayout().getPlotTypes();
		if (types.size() == 1) return types.iterator().next();

		AzaleaSingleMeasureOptions options = getMeasure(attribute);
		if (options == null) return null;

		MarkType plotType = options.resolvePlotType(getLayout());
		return plotType;
	}

	public boolean isLineFor(ChartHit ref) {
		return isLine(ref.getUnit());
	}


	private static List<List<Integer>> getMeasureGroups(SharedView layout) {
		List<List<Integer>> groups;
		// With 100% bars or a single measure, the groups come from BarViewMeasures over the
		// measure count; otherwise the layout must be an AzaleaViewOptions for the cast.
		if (layout.isHundredPercentBars() || !layout.hasMultipleMeasures2()) {
			groups = BarViewMeasures.rangeGroups(layout.measures.measures.size());
		} else {
			groups = layout.measures.groupMeasureIndices((AzaleaViewOptions) layout);
		}
		return groups;
	}

	/**
	 * Beyond the base checks, compares the settings ScaleRangeTracker is built from and, when it
	 * matters, the sorting.
	 */
	@Override
	public boolean measuresChanged(SharedView previous, SharedView current) {
		boolean parent = super.measuresChanged(previous, current);
		if (parent) return true;

		// Changes to the ranges
		if (previous.isHundredPercentBars() != current.isHundredPercentBars()) return true;
		if (previous.hasMultipleMeasures2() != current.hasMultipleMeasures2()) return true;
		List<List<Integer>> oldGroups = getMeasureGroups(previous);
		List<List<Integer>> newGroups = getMeasureGroups(current);
		if (!ValueUtils.equalObjects(oldGroups, newGroups)) return true;
		if (previous.hasActiveBreakdownStacks() != current.hasActiveBreakdownStacks()) return true;
		if (previous.isNormalisePanes() != current.isNormalisePanes()) return true;
		if (previous.isNegativeSeparated() != current.isNegativeSeparated()) return true;

		// Sorting counts only when stacks are active or some measure is visible.
		boolean hasStacksOrTiles = current.hasActiveBreakdownStacks() || current.hasAnyVisibleMeasure();
		if (hasStacksOrTiles && !ValueUtils.equalObjects(previous.sorting, current.sorting)) return true;

		return false;
	}

	@Override
	protected boolean measureChanged(AzaleaSingleMeasureOptions previous, AzaleaSingleMeasureOptions current) {
		// A changed _cascade flag counts as a change before the base comparison runs.
		if (previous._cascade != current._cascade) return true;
		return super.measureChanged(previous, current);
	}

	public Float getMeasureValue(Attribute2 attribute) {
		return BarHelper.valueOf(this, attribute);
	}

	public Float getMeasureMin(Attribute2 attribute) {
		return BarHelper.minOf(this, attribute);
	}


	public static void setNames(String[] names) {
		BreakdownBarsView.names = names;
	}
	public static String[] getNames() {
		return names;
	}
	private static String[] names;
	static {
		if (getNames() != null) setNames(new String[4]);
	}
}
