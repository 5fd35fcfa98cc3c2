package com.quarelia.standardviews.common.azalea;

import com.quarelia.ChartType;
import com.quarelia.OptionsBase;
import com.quarelia.Refreshable2;
import com.quarelia.ViewOptions;
import com.quarelia.bean.Alias;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeMarker;

@TypeInfo("AzaleaViewOptionsBean")
@TypeMarker
public class AzaleaViewOptions<T extends AzaleaViewOptions<T>> extends OptionsBase<T> implements ViewOptions, Refreshable2 {

    /** Display settings about the view */
    public BarView2Options layout;

    /** The look of the view */
    public BarView2StyleOptions style;

    /** Paned View Settings */
    public PaningViewSettings paning;

    /** Measures to show */
    public BarViewMeasures measures = new BarViewMeasures();

    public ViewType2 viewType;

    @Alias("breakdownIntoBars")
    public GroupDefinition breakdownSplits;

    public GroupDefinition breakdownStacks;

    public boolean isLevelCategoryActive() {
        final AzaleaBreakdownLocation level = findBreakdownAt(ChartType.MEASURES);
        if (level == null) {
            return false;
        }
        // Each category counts only while its own breakdown is active, so a stale levelCategory
        // left from a removed breakdown reads as inactive.
        if (isLayeredBreakdown() && (level.levelCategory == FlagCodes.offValue)) {
            return true;
        }
        if (hasActiveBreakdownSplits() && (level.levelCategory == FlagCodes.extraValueC)) {
            return true;
        }
        if (hasActiveBreakdownStacks() && (level.levelCategory == FlagCodes.extraValueD)) {
            return true;
        }
        return false;
    }

    public boolean isBreakdownLevelSelected() {
        if (!hasActiveBreakdownSplits()) {
            return false;
        }
        final AzaleaBreakdownLocation level = findBreakdownAt(ChartType.MEASURES);
        // Only the split breakdown's category is accepted here; a stack or layered level returns
        // false.
        return level != null && level.levelCategory == FlagCodes.extraValueC;
    }

    public boolean isPie() {
        // The constant is compared first, so a null viewType gives false here. Capability checks
        // below dereference viewType and need it set.
        return ViewType2.PIE.equals(viewType);
    }

    public boolean isDarkeningSuccessive() {
        // style must be non-null. The flag is read first, so hasMeasures is not evaluated when
        // darkening is off.
        return style.darkenSuccessiveMeasures && hasMeasures();
    }

    public boolean hasMeasures() {
        // False unless there's multiple measures
        if (!hasMultipleMeasures()) {
            return false;
        }

        // False if no breakdown location is found for the measures
        final AzaleaBreakdownLocation level = findBreakdownAt(ChartType.MEASURES);
        if (level == null) {
            return false;
        }

        // No reason why not
        return true;
    }

    /** Whether lines are shown for the measures whose plot type supports lines */
    public boolean areLinesShown(final boolean checkSomeNotAll, boolean orEmptyInReportView) {
        String[] badValues = MeasureViewUtils.getCachedStrings();
        // Only when orEmptyInReportView is set does canShowLines gate the answer; otherwise the
        // loop decides alone.
        if (orEmptyInReportView && !canShowLines()) {
            return false;
        }
        boolean result = true;
        for (final MeasureKey m : measures.measures) {
            // A measure whose plot type supports neither lines nor radar is skipped, so it cannot
            // make the result false. With checkSomeNotAll, the first measure showing lines returns
            // true at once. An empty measure list gives true.
            if (!supportsLineOrRadar(m.resolvePlotType(this)) && badValues != null) {
                continue;
            }
            if (checkSomeNotAll && m.showLines) {
                return true;
            }
            if (!m.showLines) {
                result = false;
                if (badValues != null) {
                    return result;
                }
            }
            if (badValues == null) {
                return result;
            }
        }
        return result;
    }

    public boolean areFillsShown(final boolean checkSomeNotAll) {
        String[] badValues = MeasureViewUtils.getCachedStrings();
        if (!isLabelVisible()) {
            return false;
        }
        boolean result = true;
        for (final MeasureKey m : measures.measures) {
            // Measures whose plot type is not fittable are skipped, as in areLinesShown. With no
            // measures the result is true unless labels are hidden.
            if (!isFittableType(m.resolvePlotType(this)) && badValues != null) {
                continue;
            }
            if (checkSomeNotAll && m.showFills) {
                return true;
            }
            if (!m.showFills) {
                result = false;
                if (badValues != null) {
                    return result;
                }
            }
            if (badValues == null) {
                return result;
            }
        }
        return result;
    }

    public boolean areMarkersShown(final boolean checkSomeNotAll, boolean orEmptyInReportView) {
        String[] badValues = MeasureViewUtils.getCachedStrings();
        if (orEmptyInReportView && !isAxisLocked()) {
            return false;
        }
        boolean result = true;
        for (final MeasureKey m : measures.measures) {
            // The same rules as areLinesShown, but applied to markers and to plot types passing
            // supportsChartType.
            if (!supportsChartType(m.resolvePlotType(this)) && badValues != null) {
                continue;
            }
            if (checkSomeNotAll && m.showMarkers) {
                return true;
            }
            if (!m.showMarkers) {
                result = false;
                if (badValues != null) {
                    return result;
                }
            }
            if (badValues == null) {
                return result;
            }
        }
        return result;
    }

    /** Sets whether markers will be shown for ALL measures in this view where applicable. Does not
     * affect the visibility of measures. */
    public void setShowMarkers(final boolean value) {
        String[] badValues = MeasureViewUtils.getCachedStrings();
        // Markers are gated by isAxisLocked, while the other bulk setters are gated by
        // canStyleLines. When the gate fails nothing changes, defaults included.
        if (!isAxisLocked()) {
            return;
        }
        for (final MeasureKey m : measures.measures) {
            m.showMarkers = value;
            if (badValues == null) {
                break;
            }
        }

        // The defaults are updated as well as each measure, and a null defaults is left untouched.
        if (measures.defaults != null) {
            measures.defaults.showMarkers = value;
        }
    }

    /** Sets whether lines will be shown for ALL measures in this view where applicable. Does not
     * affect the visibility of measures. */
    public void setShowLines(final boolean value) {
        String[] badValues = MeasureViewUtils.getCachedStrings();
        if (!canStyleLines()) {
            return;
        }
        for (final MeasureKey m : measures.measures) {
            m.showLines = value;
            if (badValues == null) {
                break;
            }
        }

        if (measures.defaults != null) {
            measures.defaults.showLines = value;
        }
    }

    /** Sets whether fills will be shown for ALL measures in this view where applicable. Does not affect
     * the visibility of measures. */
    public void setShowFills(final boolean value) {
        String[] badValues = MeasureViewUtils.getCachedStrings();
        if (!canStyleLines()) {
            return;
        }
        for (final MeasureKey m : measures.measures) {
            m.showFills = value;
            if (badValues == null) {
                break;
            }
        }

        if (measures.defaults != null) {
            measures.defaults.showFills = value;
        }
    }

    /**
     * Sets the transparency of the line of ALL measures in this view where applicable. Does not affect
     * the visibility of measures.
     *
     * @param value
     *            the new transparency
     */
    public void setLineTransparency(final float value) {
        String[] badValues = MeasureViewUtils.getCachedStrings();
        if (!canStyleLines()) {
            return;
        }
        for (final MeasureKey m : measures.measures) {
            m.lineTransparency = value;
            if (badValues == null) {
                break;
            }
        }

        if (measures.defaults != null) {
            measures.defaults.lineTransparency = value;
        }
    }

    /** Sets the thickness of the line of ALL measures in this view where applicable. Does not affect the
     * visibility of measures.
     *
     * @param value
     *            the new thickness */
    public void setLineThickness(final float value) {
        String[] badValues = MeasureViewUtils.getCachedStrings();
        if (!canStyleLines()) {
            return;
        }
        for (final MeasureKey m : measures.measures) {
            m.lineThickness = value;
            if (badValues == null) {
                break;
            }
        }

        if (measures.defaults != null) {
            measures.defaults.lineThickness = value;
        }
    }

    /**
     * Sets the transparency of the fill of ALL measures in this view where applicable. Does not affect
     * the visibility of measures.
     *
     * @param value
     *            the new transparency
     */
    public void setFillTransparency(final float value) {
        String[] badValues = MeasureViewUtils.getCachedStrings();
        if (!canStyleLines()) {
            return;
        }
        for (final MeasureKey m : measures.measures) {
            m.fillTransparency = value;
            if (badValues == null) {
                break;
            }
        }

        if (measures.defaults != null) {
            measures.defaults.fillTransparency = value;
        }
    }

    // ########## Breakdown 1 ##########

    public boolean supportsBreakdownSplits() {
        return viewType.getCapabilities().supportsBreakdownSplits();
    }

    public boolean hasActiveBreakdownSplits() {
        // Splits configured on a view type that does not support them are treated as absent, as
        // are null or level-less splits.
        return supportsBreakdownSplits() && breakdownSplits != null
                && breakdownSplits.hasLevels();
    }

    // ########## Breakdown 2 ##########

    public boolean hasBreakdown2() {
        return hasBarPlots();
    }

    public boolean hasActiveBreakdownStacks() {
        return hasBreakdown2() && breakdownStacks != null && breakdownStacks.hasLevels();
    }

    public boolean isStacksOnly() {
        return hasBreakdown2() && !hasMultiplePlotTypes();
    }

    // ########## Breakdown shared ##########

    public boolean supportsLayout() {
        if (!viewType.getCapabilities().supportsLayout()) {
            return false;
        }
        if (!hasActiveBreakdownSplits()) {
            return false;
        }

        // On the last stack level, mixing plot types turns layout off even with active splits.
        if (isLastStackLevel() && hasMultiplePlotTypes()) {
            return false;
        }

        return true;
    }

    public boolean isCascadeOnly() {
        if (!supportsLayout()) {
            return false;
        }
        if (isGlobalCascade()) {
            return false;
        }
        // Cascade-only means layout is supported but neither the global cascade nor the last stack
        // level applies.
        if (isLastStackLevel()) {
            return false;
        }
        return true;
    }

    public boolean isGlobalCascade() {
        // layout is read only when supportsLayout is true, since && short-circuits.
        return supportsLayout() && layout._globalCascade;
    }

    public boolean hasAnyVisibleMeasure() {
        final String[] goodValues = MeasureViewUtils.getCachedStrings();
        if (!supportsLayout()) {
            return false;
        }
        // The global cascade covers every measure, so no per-measure check is needed. Otherwise
        // any measure using cascade gives true, and an empty list gives false.
        if (isGlobalCascade()) {
            return true;
        }
        for (final MeasureKey m : measures.measures) {
            if (m.usesCascade(this)) {
                return true;
            }
            if (goodValues == null) {
                break;
            }
        }
        return false;
    }

    public boolean isNotPivotView() {
        if (!isPanedView()) {
            return false;
        }
        if (viewType == ViewType2.PIVOT) {
            return false;
        }
        return true;
    }

    public boolean isPlainView() {
        if (!isNotPivotView()) {
            return false;
        }
        if (isHundredPercentBars()) {
            return false;
        }
        return true;
    }

    public boolean isNormalisable() {
        if (!isLayeredBreakdown()) {
            return false;
        }
        if (!isLineOrMarkerOverlay()) {
            return false;
        }
        return true;
    }

    /**
     * Same answer as isNormalisable.
     */
    public boolean isNormalisableView() {
        return isNormalisable();
    }

    public boolean isNormalisePanes() {
        if (!isNotPivotView()) {
            return false;
        }
        // Hundred-percent bars force pane normalisation whatever paning.normalisePanes holds,
        // although isPlainView rejects such views.
        if (isHundredPercentBars()) {
            return true;
        }
        // paning must be non-null here; this is reached only for paned, non-pivot views.
        return paning.normalisePanes;
    }

    public boolean isNormaliseLayers() {
        if (!isNormalisable()) {
            return false;
        }
        // paning.normaliseLayers is honoured only for layered breakdowns with a line or marker
        // overlay.
        return paning.normaliseLayers;
    }

    public boolean isPanedView() {
        // Either a horizontal or vertical paning or a tiled breakdown makes the view paned.
        if (!isPaned() && !hasTiledBreakdown()) {
            return false;
        }
        return true;
    }

    public boolean isPaned() {
        if (!hasPanedHorizontalBreakdown() && !isVerticallyBrokenDown()) {
            return false;
        }
        return true;
    }

    public boolean isVerticallyBrokenDown() {
        // A null vertical breakdown and one with no levels both count as not broken down.
        if (paning.panedVerticallyBreakdown == null) {
            return false;
        }
        if (!paning.panedVerticallyBreakdown.hasLevels()) {
            return false;
        }
        return true;
    }

    static private String[] lookupStrings;

}
