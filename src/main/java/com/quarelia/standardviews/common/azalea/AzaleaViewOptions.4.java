package com.quarelia.standardviews.common.azalea;

import com.quarelia.bean.Alias;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeMarker;
import com.quarelia.util.SizeAndTimeFormatter;
import com.quarelia.util.NumberFormatUtil;
import com.quarelia.PanedViewOptionsAccess;
import com.quarelia.BarViewOptionsAccess;
import com.quarelia.BaseViewOptions;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Options shared by the Azalea views: measures, breakdowns, paning, sorting, layout and plot type.
 */
@TypeInfo(("AzaleaViewOptionsBean"))
@TypeMarker
public class AzaleaViewOptions<T extends AzaleaViewOptions<T>> extends BaseViewOptions<T> implements BarViewOptionsAccess, PanedViewOptionsAccess {

	public BarViewMeasures measures = new BarViewMeasures();

	/**
	 * Also bound under the name breakdownIntoBars.
	 */
	@Alias("breakdownIntoBars")
	public GroupDefinition breakdownSplits;
	public GroupDefinition breakdownStacks;
	public TemplateListener sorting;
	public PaningViewSettings paning;
	public BarView2Options layout;
	public ViewType2 viewType;
	public PlotPreset plotPreset;
	private static final String[] STRING_TABLE;

	public boolean hasPanedHorizontalBreakdown() {

		if (this.paning.panedHorizontallyBreakdown == null)
			return false;
		if (!this.paning.panedHorizontallyBreakdown.hasLevels())
			return false;

		return true;
	}

	/**
	 * Any active paned breakdown makes this true, even with no tiled breakdown.
	 */
	public boolean isTiledBreakdownActive() {
		if (this.hasPanedBreakdown()) {
			return true;
		}

		if (this.paning.tiledBreakdown == null) {
			return false;
		}
		if (this.paning.tiledBreakdown.isEmptyOrMeasuresOnly()) {
			return false;
		}

		return true;
	}

	/**
	 * A breakdown holding only measures does not count as paned, unlike
	 * hasPanedHorizontalBreakdown, which only asks for levels.
	 */
	public boolean hasPanedBreakdown() {
		if ((this.paning.panedHorizontallyBreakdown != null) && (!this.paning.panedHorizontallyBreakdown.isEmptyOrMeasuresOnly()))
			return true;

		if (this.paning.panedVerticallyBreakdown == null)
			return false;
		if (this.paning.panedVerticallyBreakdown.isEmptyOrMeasuresOnly())
			return false;

		return true;
	}

	public boolean hasTiledBreakdown() {
		if (this.paning.tiledBreakdown == null)
			return false;
		if (!this.paning.tiledBreakdown.hasLevels())
			return false;

		return true;
	}

	public boolean isLineOrMarkerOverlay() {
		if (this.hasLineOrRadarPlots()) return true;
		if (this.plotPreset == PlotPreset.LINES_ON_BARS) {
			return true;
		}
		if (this.plotPreset == PlotPreset.MARKERS_ON_BARS) {
			return true;
		}

		if (this.viewType == ViewType2.RADAR) {
			return true;
		}

		// Pie views are treated as overlays alongside radar and line plots.
		if (this.viewType == ViewType2.PIE) {
			return true;
		}

		return false;
	}

	public boolean isLayeredBreakdown() {
		// layeredBreakdown counts only for line, marker, radar or pie views, and it is
		// dereferenced without a null check, so it must be set whenever this is called.
		if (!this.isLineOrMarkerOverlay())
			return false;
		if (!this.paning.layeredBreakdown.hasLevels())
			return false;
		return true;
	}

	public boolean isFixedPlotView() {
		return this.viewType.getDescriptor().isFixedPlot();
	}

	public boolean hasPlotType(ReportConfig2 plotType) {
		String[] strings = MeasureViewUtils.getCachedStrings();
		if (!this.isViewTypeEnabled()) {
			// When view types are disabled, only the descriptor's default plot type is reported as
			// present.
			return plotType == this.viewType.getDescriptor().getDefaultPlotType();
		}
		for (MeasureKey measureKey : this.measures.measures) {
			if (measureKey.resolvePlotType(this) == plotType) {
				return true;
			}
			if (strings == null) break;
		}
		return false;
	}

	public boolean hasBarAndLinePlots() {
		Set<ReportConfig2> plotTypes = this.getPlotTypes();
		return plotTypes.contains(ReportConfig2.BAR) &&
				plotTypes.contains(ReportConfig2.LINE);
	}

	public boolean hasMultiplePlotTypes() {
		return this.getPlotTypes().size() > 1;
	}

	public Set<ReportConfig2> getPlotTypes() {
		String[] strings = MeasureViewUtils.getCachedStrings();
		if (!this.isViewTypeEnabled()) {
			// With view types disabled the set holds just the default type; with no measures it is
			// empty.
			return Collections.singleton(this.viewType.getDescriptor().getDefaultPlotType());
		}
		HashSet<ReportConfig2> plotTypes = new HashSet<ReportConfig2>();
		for (MeasureKey measureKey : this.measures.measures) {
			plotTypes.add(measureKey.resolvePlotType(this));
			if (strings == null) break;
		}
		return Collections.unmodifiableSet(plotTypes);
	}

	public Set<ReportConfig2> getAssignedPlotTypes() {
		String[] strings = MeasureViewUtils.getCachedStrings();
		// No measure overrides count while view types are disabled, so getPlotType falls back to
		// the default.
		if (!this.isViewTypeEnabled()) {
			return Collections.emptySet();
		}
		HashSet<ReportConfig2> plotTypes = new HashSet<ReportConfig2>();
		for (MeasureKey measureKey : this.measures.measures) {
			plotTypes.add(measureKey.getOverriddenPlotType(this));
			if (strings == null) break;
		}
		return Collections.unmodifiableSet(plotTypes);
	}

	/**
	 * A single plot type is returned only when every measure's assigned type agrees; mixed types,
	 * or no measures, fall back to the view type's default.
	 */
	public ReportConfig2 getPlotType() {
		if (this.isViewTypeEnabled()) {
			Set<ReportConfig2> plotTypes = this.getAssignedPlotTypes();
			if (plotTypes.size() == 1) {
				return plotTypes.iterator().next();
			}
		}
		return this.viewType.getDescriptor().getDefaultPlotType();
	}

	public void setPlotType(ReportConfig2 plotType) {
		String[] strings = MeasureViewUtils.getCachedStrings();
		// Has no effect while view types are disabled; otherwise every measure is overwritten with
		// the same type.
		if (this.isViewTypeEnabled()) {
			for (MeasureKey measureKey : this.measures.measures) {
				measureKey._plotType = plotType;
				if (strings == null) break;
			}
		}
	}

	public Set<ReportConfig2> getAvailablePlotTypes() {
		if (!this.isViewTypeEnabled()) {
			return Collections.emptySet();
		}
		// The linked set keeps the descriptor's order and drops repeated entries.
		return Collections.unmodifiableSet(new LinkedHashSet<ReportConfig2>(Arrays.asList(this.viewType.getDescriptor().getSupportedPlotTypes())));
	}

	public boolean hasBarPlots() {
		return this.hasPlotType(ReportConfig2.BAR);
	}

	public boolean hasLineOrRadarPlots() {
		return this.hasPlotType(ReportConfig2.LINE) ||
					 this.viewType == ViewType2.RADAR;
	}

	public boolean isBarOnlyView() {
		return this.viewType.getDescriptor().supportsOrientation() &&
				!hasPlotType(ReportConfig2.LINE);
	}

	public boolean isHundredPercentBars(){
		if (!this.isBarOnlyView()) return false;
		if (!this.layout.hundredPercentBars) return false;

		return true;
	}

	public NumberFormat getHundredPercentFormat(){
		// Zero decimal places uses the current percent format; otherwise the minimum and maximum
		// fraction digits both equal the option, e.g. 2 always shows two decimals, and integer
		// digits are unbounded.
		if (this.layout.hundredPercentBarsDecimalPlaces == 0 ) return SizeAndTimeFormatter.getCurrent().getPercentFormat();
		else return NumberFormatUtil.createFormat(STRING_TABLE[0] , Integer.MAX_VALUE,this.layout.hundredPercentBarsDecimalPlaces , this.layout.hundredPercentBarsDecimalPlaces);
	}

	public boolean supportsOrientation() {
		return this.viewType.getDescriptor().supportsOrientation();
	}

	public boolean isNormalOrientation() {
		return !this.isReversedOrientation();
	}

	public boolean isReversedOrientation() {
		// Views without orientation support always report normal orientation, whatever the layout
		// flag says.
		if (!this.supportsOrientation()) return false;

		if (this.layout.normalOrientation) return false;

		return true;
	}

	public boolean isStandardOrientation() {
		return !this.isReversedOrientation();
	}

	public boolean supportsSorting() {
		return this.viewType.getDescriptor().supportsSorting();
	}

	public boolean isSplitBreakdown() {
		if (this.breakdownSplits == null) return false;
		if (!this.breakdownSplits.isHasOpenLevel()) return false;

		return true;
	}

	public boolean isSplitSortingEnabled() {
		// Each sort flag is consulted only once its breakdown has an open level.
		if (!this.isSplitBreakdown()) return false;

		if (!this.sorting.sortSplits) return false;

		return true;
	}

	public boolean isStackBreakdown() {
		if (this.breakdownStacks == null) return false;
		if (!this.breakdownStacks.isHasOpenLevel()) return false;

		return true;
	}

	public boolean isStackSortingEnabled() {
		if (!this.isStackBreakdown()) return false;

		if (!this.sorting.sortStacks) return false;

		return true;
	}

	public boolean isPanedHorizontalBreakdown() {
		if (this.paning.panedHorizontallyBreakdown == null) return false;
		if (!this.paning.panedHorizontallyBreakdown.isHasOpenLevel()) return false;

		return true;
	}

	public boolean isPanedHorizontalSortingEnabled() {
		if (!this.isPanedHorizontalBreakdown()) return false;

		if (!this.sorting.sortPaneH) return false;

		return true;
	}

	public boolean isPanedVerticalBreakdown() {
		if (this.paning.panedVerticallyBreakdown == null) return false;
		if (!this.paning.panedVerticallyBreakdown.isHasOpenLevel()) return false;

		return true;
	}

	public boolean isPanedVerticalSortingEnabled() {
		if (!this.isPanedVerticalBreakdown()) return false;

		if (!this.sorting.sortPaneV) return false;

		return true;
	}

	public boolean isTiledBreakdown() {
		if (this.paning.tiledBreakdown == null) return false;
		if (!this.paning.tiledBreakdown.isHasOpenLevel()) return false;

		return true;
	}

	public boolean isTileSortingEnabled() {
		if (!this.isTiledBreakdown()) return false;

		if (!this.sorting.sortTiles) return false;

		return true;
	}

}
