package com.quarelia.standardviews.common.azalea;

import com.quarelia.bean.Alias;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeMarker;
import com.quarelia.bean.Visibility;
import com.quarelia.FontUtils;
import com.quarelia.OptionsBean;
import com.quarelia.ViewOptionsProvider;
import com.quarelia.ViewSettings;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@TypeInfo("AzaleaViewOptionsBean")
@TypeMarker
public class AzaleaViewOptions<T extends AzaleaViewOptions<T>> extends OptionsBean<T> implements ViewOptionsProvider, ViewSettings {
    public AzaleaMeasuresOptions measures = new AzaleaMeasuresOptions();
    public AzaleaPaningOptions paning;
    /**
     * Kept out of serialization, copying and comparison, so it is neither saved nor carried into
     * copies, and it never makes two options unequal.
     */
    @Alias("viewColourBy")
    @BeanOptions(serialize = Visibility.EXCLUDE, copy = Visibility.EXCLUDE, compare = Visibility.EXCLUDE)
    public ColourByOptions userViewColourBy;
    @Alias("ordering")
    public AzaleaSortingOptions sorting;
    public AzaleaStyleOptions style;
    public AzaleaLayoutOptions layout;
    public ViewType2 viewType;

    /**
     * A scale that is not allowed is never visible. With a single measure, only the default scale
     * is shown.
     */
    public boolean isMeasureKindVisible(AxisSide kind) {
        if (!this.isScaleAllowed(kind)) {
            return false;
        }
        if (this.hasMultipleMeasures2()) {
            return true;
        }
        if (kind == this.getDefaultScale()) {
            return true;
        }
        return false;
    }

    public boolean isPanedViewType() {
        return this.viewType.getKind().isPaned();
    }

    public boolean hasExplicitLeft() {
        return this.hasMeasureOfKind(AxisSide.EXPLICIT_LEFT) || this.hasMeasureOfKind(AxisSide.EXPLICIT_LEFT_2);
    }

    public boolean hasExplicitRight() {
        return this.hasMeasureOfKind(AxisSide.EXPLICIT_RIGHT) || this.hasMeasureOfKind(AxisSide.EXPLICIT_RIGHT_2);
    }

    public boolean hasExplicitEdge() {
        return this.hasExplicitLeft() || this.hasExplicitRight();
    }

    public boolean hasMeasureOfKind(AxisSide kind) {
        for (AzaleaSingleMeasureOptions c : this.measures.measures) {
            // Compares the resolved scale, not the configured one.
            if (this.resolveScale(c) != kind) continue;
            return true;
        }
        return false;
    }

    /**
     * Indexes come in measure-list order. With no match the result is the immutable empty list, so
     * callers must not add to it.
     */
    public List<Integer> measureIndexesOfKind(AxisSide kind) {
        List<Integer> idxs = null;
        int i = 0;
        while (i < this.measures.measures.size()) {
            AzaleaSingleMeasureOptions c = this.measures.measures.get(i);
            if (this.resolveScale(c) == kind) {
                if (idxs == null) {
                    idxs = new ArrayList<Integer>();
                }
                idxs.add(i);
            }
            ++i;
        }
        if (idxs == null) {
            return Collections.emptyList();
        }
        return idxs;
    }

    public ArrayList<AxisSide> getActiveKinds() {
        ArrayList<AxisSide> kinds = new ArrayList<AxisSide>();
        // Kinds come back in enum declaration order.
        for (AxisSide t : AxisSide.values()) {
            if (!this.isScaleAllowed(t)) continue;
            kinds.add(t);
        }
        return kinds;
    }

    public boolean canShowScaleNameLabels() {
        if (!this.hasExplicitEdge()) {
            return false;
        }
        if (this.hasHiddenScales()) {
            return false;
        }
        return !this.isThumbnailView();
    }

    public boolean showsScaleNameLabels() {
        if (!this.canShowScaleNameLabels()) {
            return false;
        }
        // An unset style value falls back to the default rather than to false.
        Boolean showScaleNameLabels = this.style.showScaleNameLabels;
        if (showScaleNameLabels != null) {
            return showScaleNameLabels;
        }
        return this.defaultShowScaleNameLabels();
    }

    // Applies the configured positive/negative scale minimum; when both are set, the wider bound wins.
    public double clampToScaleMin(double value, boolean positive) {
        Double scaleMinPositiveValue = this.layout.scaleMinPositiveValue;
        Double scaleMinNegativeValue = this.layout.scaleMinNegativeValue;
        Double limit = positive ? scaleMinPositiveValue : scaleMinNegativeValue;
        // If this side has no bound, the value is returned unchanged even when the other side's
        // bound is set.
        if (limit == null) {
            return value;
        }
        // With both bounds set, positive values use the larger bound and negative values the
        // smaller. For example, positive 2 and negative 4 make positive values at least 4 and
        // negative values at most 2.
        if (this.layout.scaleMinPositiveValue != null && this.layout.scaleMinNegativeValue != null) {
            limit = positive
                    ? Math.max(scaleMinPositiveValue.doubleValue(), scaleMinNegativeValue.doubleValue())
                    : Math.min(scaleMinPositiveValue.doubleValue(), scaleMinNegativeValue.doubleValue());
        }
        if (positive) {
            return Math.max(value, limit.doubleValue());
        }
        return Math.min(value, limit.doubleValue());
    }

    public boolean isNegativeSeparated() {
        return this.layout.separateNegativeSequencesFromPositives && this.isSplitLayout();
    }

    public boolean isSplitLayout() {
        return this.hasAnyVisibleMeasure() || this.hasActiveBreakdownStacks();
    }

    public float getSplitSpacing() {
        if (this.hasBarPlots()) {
            return this.layout.splitSpacing;
        }
        return 0.0F;
    }

    public float getClusterSpacing() {
        if (this.viewType.getKind().isClustered()) {
            return this.layout.clusterSpacing;
        }
        return 0.0F;
    }

    public int getPaneMargin() {
        return this.layout.paneMargin;
    }

    public float getPaneSpacing() {
        return this.layout.paneSpacing;
    }

    public int adjustLabelSize(int actualSize) {
        // For kinds with a minimum pane size, and for paned views, actualSize is ignored and the
        // minimum pane width is returned instead.
        if (this.viewType.getKind().hasMinPaneSize() || this.isPanedView()) {
            return this.layout.getMinPaneWidth();
        }
        return actualSize;
    }

    public int getMinPaneHeight(int actualHeight) {
        if (this.viewType.getKind().hasMinPaneSize() || this.isPanedView()) {
            if (this.layout.minPaneHeightByFontSize) {
                // Ties the minimum height to the font, truncated; for example, font size 11 gives
                // (int) 16.5 = 16.
                return (int)(this.layout.baseFontSize * 1.5F);
            }
            return this.layout.getMinPaneHeight();
        }
        return actualHeight;
    }

    /**
     * The checks run in order: only clustered, non-tiled views can rotate, and having no breakdown
     * splits or an alignment other than 1 rotates before the layered check is reached.
     */
    public boolean isAxisRotated() {
        if (!this.viewType.getKind().isClustered()) {
            return false;
        }
        if (this.paning.tiledBreakdown.isActive()) {
            return false;
        }
        if (!this.hasActiveBreakdownSplits()) {
            return true;
        }
        if (this.sorting.alignment.alignment != 1) {
            return true;
        }
        if (this.isLayeredBreakdown()) {
            return false;
        }
        // The breakdown that blocks rotation depends on orientation: the horizontal one when
        // reversed, otherwise the vertical one.
        boolean tr = this.paning.tiledBreakdown.isActive() ? true : (this.isReversedOrientation() ? this.paning.panedHorizontallyBreakdown.isActive() : this.paning.panedVerticallyBreakdown.isActive());
        return !tr;
    }

    public Font getBaseFont() {
        return FontUtils.deriveFontScaled((float) this.layout.baseFontSize);
    }

    /**
     * Scales the base font without going below minSize, and returns the base font unscaled when it
     * is already under minSize. For example, base 12, scale 0.7 and minSize 8 give floor(8.4) = 8,
     * while minSize 10 gives 10.
     */
    public final Font deriveScaledFont(float scale, int minSize) {
        Font f = this.getBaseFont();
        if (f.getSize2D() < minSize) {
            return f;
        }
        return f.deriveFont(Math.max((float)((int)Math.floor(f.getSize2D() * scale)), (float)minSize));
    }

    public int getValueLabelOrientation() {
        return this.layout.valueLabelOrientation;
    }

    public int getPaneLabelsOrientation() {
        return this.layout.paneLabelsOrientation;
    }

    public int getValueLabelSpacing() {
        return this.layout.valueLabelSpacing;
    }

    public boolean isClustered() {
        return this.viewType.getKind().isClustered();
    }

    public boolean isReflectedInOrigin() {
        return this.isClustered() && this.layout.reflectInOrigin;
    }

    /**
     * Swaps the horizontal and vertical breakdowns together with their sort flags and sort axes.
     * When colouring by LEVEL, it also flips the selected and unselected level categories, so
     * calling it twice restores the original state. Other level categories are left alone.
     */
    public void swapPanes() {
        AzaleaBreakdown gang = this.paning.panedHorizontallyBreakdown;
        this.paning.panedHorizontallyBreakdown = this.paning.panedVerticallyBreakdown;
        this.paning.panedVerticallyBreakdown = gang;
        if (this.getPaneBackground().colourByType == ColourByType.LEVEL) {
            if (this.getPaneBackground().levelCategory == FlagCodes.unselectedValue) {
                this.paning.paneBg.levelCategory = FlagCodes.selectedValue;
            } else if (this.getPaneBackground().levelCategory == FlagCodes.selectedValue) {
                this.paning.paneBg.levelCategory = FlagCodes.unselectedValue;
            }
        }
        boolean sw = this.sorting.sortPaneH;
        this.sorting.sortPaneH = this.sorting.sortPaneV;
        this.sorting.sortPaneV = sw;
        SortAxis axis = this.sorting._sortAxisPaneH;
        this.sorting._sortAxisPaneH = this.sorting._sortAxisPaneV;
        this.sorting._sortAxisPaneV = axis;
        if (this.userViewColourBy.colourByType == ColourByType.LEVEL) {
            if (this.userViewColourBy.levelCategory == FlagCodes.unselectedValue) {
                this.userViewColourBy.levelCategory = FlagCodes.selectedValue;
            } else if (this.getUserViewColourBy().levelCategory == FlagCodes.selectedValue) {
                this.userViewColourBy.levelCategory = FlagCodes.unselectedValue;
            }
        }
    }

    public boolean hasExplicitLayoutEdges() {
        return this.isActiveViewColourByEnabled() && this.hasExplicitEdge();
    }
}
