package com.quarelia.standardviews.common.azalea;
import com.quarelia.Breakdown;
import com.quarelia.FitToScreenOptions;
import com.quarelia.Refreshable2;
import com.quarelia.ViewOptionsBase;
import com.quarelia.bean.Alias;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeMarker;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

@TypeInfo(
    value = "AzaleaViewOptionsBean"
)
@TypeMarker
public class AzaleaViewOptions<T extends AzaleaViewOptions<T>> extends ViewOptionsBase<T> implements FitToScreenOptions, Refreshable2 {
   public ViewType2 viewType;
   public BarViewMeasures measures = new BarViewMeasures();
   public PaningViewSettings paning;
   @Alias("breakdownIntoBars")
   public MultilevelBreakdownOptions breakdownSplits;
   public BarView2Options layout;
   public BarView2StyleOptions style;
   private static String[] stringCache;
   private static String[] stringTable;

   public final boolean hasSplitView() {
      return this.viewType.getDefinition().isSplitView();
   }

   @Override
   public Boolean getCommonFitToScreen() {
      // Returns null both when the levels disagree and when there are no levels at all.
      Boolean common = null;

      for (Breakdown breakdown : this.getAllLevels()) {
         if (common == null) {
            common = breakdown.fitToScreen;
         } else if (common.booleanValue() != breakdown.fitToScreen) {
            return null;
         }
      }

      return common;
   }

   /**
    * Split levels count only when the view type is a split view. This keeps setFitToScreen and
    * getCommonFitToScreen working on the same set of levels.
    */
   private ArrayList<Breakdown> getAllLevels() {
      ArrayList<Breakdown> ret = new ArrayList();
      if (this.supportsBreakdownSplits() && this.hasSplitView()) {
         ret.addAll(this.breakdownSplits.levels);
      }

      ret.addAll(this.paning.panedHorizontallyBreakdown.levels);
      ret.addAll(this.paning.panedVerticallyBreakdown.levels);

      return ret;
   }

   @Override
   public void setFitToScreen(boolean fitToScreen) {
      Iterator iterator = this.getAllLevels().iterator();

      while(iterator.hasNext()) {
         Breakdown breakdown = (Breakdown)iterator.next();
         breakdown.fitToScreen = fitToScreen;
      }

   }

   public boolean canUseViewType() {
      BarViewDefinition subViewType = this.viewType.getDefinition();
      return subViewType.isApplicable(this);
   }

   public boolean shouldShowBreakdown() {
      if (this.isSplitBreakdown()) {
         return true;
      } else if (this.isStackBreakdown()) {
         return true;
      } else if (this.isTiledBreakdown()) {
         return true;
      } else if (this.isPanedHorizontalBreakdown()) {
         return true;
      } else {
         return this.isPanedVerticalBreakdown();
      }
   }

   public boolean isIncludeZeroForced(Boolean implicitForAxis) {
      // A null implicitForAxis is treated like false, so the layout setting decides.
      if (implicitForAxis != null && implicitForAxis) {
         return true;
      } else {
         return this.layout.extendScalesToIncludeZero;
      }
   }

   public boolean isPaintOriginOrDefault(Boolean implicitForAxis) {
      // The origin line follows paintOrigin unless paintOrigin is on and the axis gives an
      // explicit false; then it is painted only when the layout extends scales to include zero.
      return this.style.paintOrigin && implicitForAxis != null ? (implicitForAxis ? this.style.paintOrigin : this.isIncludeZeroForced(implicitForAxis)) : this.style.paintOrigin;
   }

   public boolean hasPaneGrid() {
      if (!this.style.paintPaneAndClusterGrid) {
         return false;
      } else {
         // The grid is drawn for paned views, or when there are at least two split levels.
         return this.isPaned() || this.breakdownSplits.levels.size() > 1;
      }
   }

   // Only an explicit false turns the tile grid off; otherwise it follows the tiled breakdown.
   public boolean isTileGridPainted() {
      return this.style.paintTileGrid == null || this.style.paintTileGrid ? this.hasTiledBreakdown() : false;
   }

   public boolean hasBreakdown3() {
      return this.isPanedBreakdownActive() || this.isPanedBreakdownEither();
   }

   public boolean hasBreakdownFor(boolean vertical) {
      return vertical ? this.isPanedBreakdownActive() : this.isPanedBreakdownEither();
   }

   protected boolean isPanedBreakdownActive() {
      // Which paning counts as active depends on orientation. isPanedBreakdownEither checks the
      // opposite direction.
      if (this.isReversedOrientation() && this.paning.panedVerticallyBreakdown.hasLevels()) {
         return true;
      } else if (!this.isReversedOrientation() && this.paning.panedHorizontallyBreakdown.hasLevels()) {
         return true;
      } else {
         // More than one split level also counts as an active paned breakdown.
         return this.breakdownSplits.levels.size() > 1;
      }
   }

   protected boolean isPanedBreakdownEither() {
      if (!this.isReversedOrientation() && this.paning.panedVerticallyBreakdown.hasLevels()) {
         return true;
      } else {
         return this.isReversedOrientation() ? this.paning.panedHorizontallyBreakdown.hasLevels() : false;
      }
   }

   public boolean supportsChartType(MarkType type) {
      return type.equals(MarkType.LINE) || type.equals(MarkType.RADAR);
   }

   public boolean supportsLineOrRadar(MarkType type) {
      return type.equals(MarkType.LINE) || type.equals(MarkType.RADAR);
   }

   public boolean isSupportedType(MarkType type) {
      return this.hasLineOrRadarPlots();
   }

   public boolean isFittableType(MarkType type) {
      return this.hasLineOrRadarPlots();
   }

   public boolean isAxisLocked() {
      return this.hasLineOrRadarPlots();
   }

   public boolean isLineRadarFit() {
      return !this.hasPlotType(MarkType.LINE) ? false : this.isAxisLocked() && this.areMarkersShown(true, true);
   }

   public boolean isGridEnabled() {
      return this.hasLineOrRadarPlots();
   }

   public boolean isLabelVisible() {
      return this.hasLineOrRadarPlots();
   }

   public boolean isCartesianType() {
      // Pie, tag and pivot views have no cartesian axes. Every other view type counts as
      // cartesian.
      if (this.viewType == ViewType2.PIE) {
         return false;
      } else if (this.viewType == ViewType2.TAG) {
         return false;
      } else {
         return this.viewType != ViewType2.PIVOT;
      }
   }

   public boolean isRoundedScaleIntervals() {
      Boolean val = this.layout.roundedScaleIntervals;
      if (val != null) {
         return val;
      } else {
         // When the layout leaves this unset, intervals are rounded unless this is a non-breakdown
         // level with both explicit left and right bounds.
         return !this.isNonBreakdownLevel() ? true : !this.hasExplicitLeft() || !this.hasExplicitRight();
      }
   }

   public boolean hasMultipleMeasures2() {
      if (this.measures.measures.size() <= 1) {
         return false;
      } else {
         // Last split levels and 100% bars never count as having several measures, even when more
         // than one is configured.
         return this.isLastSplitLevel() || this.isHundredPercentBars() ? false : true;
      }
   }

   public boolean hasMultipleScales() {
      if (!this.hasMultipleMeasures2()) {
         return false;
      } else {
         return this.measures.groupMeasureIndices(this).size() > 1;
      }
   }

   public AxisSide resolveScale(AzaleaSingleMeasureOptions measure) {
      AxisSide side = measure._scale;
      if (this.isMeasureKindVisible(side)) {
         return side;
      } else {
         // An independent scale that cannot be shown degrades to the common scale before falling
         // back to the default scale.
         return side == AxisSide.IMPLICIT_INDEPENDENT && this.isMeasureKindVisible(AxisSide.IMPLICIT_COMMON) ? AxisSide.IMPLICIT_COMMON : this.getDefaultScale();
      }
   }

   public AxisSide getCommonScale() {
      if (this.measures == null) {
         return null;
      } else {
         // Null when there are no measures or when any two measures resolve to different scales.
         AxisSide common = null;

         for (AzaleaSingleMeasureOptions measure : this.measures.measures) {
            AxisSide scale = this.resolveScale(measure);
            if (common == null) {
               common = scale;
            } else if (common != scale) {
               return null;
            }
         }

         return common;
      }
   }

   public AxisSide getDefaultScale() {
      if (this.measures != null) {
         ArrayList<AzaleaSingleMeasureOptions> list = new ArrayList();
         list.addAll(this.measures.measures);
         // Walks the measures last to first, so the last measure with a usable scale decides. An
         // IMPLICIT_INDEPENDENT scale falls back to IMPLICIT_COMMON when only the common one is
         // allowed.
         Collections.reverse(list);

         for (AzaleaSingleMeasureOptions options : list) {
            if (options._scale == null) {
               continue;
            }

            if (this.isScaleAllowed(options._scale)) {
               return options._scale;
            }

            if (options._scale == AxisSide.IMPLICIT_INDEPENDENT && this.isScaleAllowed(AxisSide.IMPLICIT_COMMON)) {
               return AxisSide.IMPLICIT_COMMON;
            }
         }
      }

      BarViewDefinition subViewType = this.viewType.getDefinition();
      return subViewType.getDefaultScale();
   }

   public boolean isScaleAllowed(AxisSide mt) {
      // Null and MIXED are never allowed. IMPLICIT_INDEPENDENT also needs hasMultipleMeasures2(),
      // since an independent scale makes no sense for a single effective measure.
      if (mt != null && mt != AxisSide.MIXED) {
         BarViewDefinition subViewType = this.viewType.getDefinition();
         if (!subViewType.isScaleSupported(mt)) {
            return false;
         } else {
            return mt != AxisSide.IMPLICIT_INDEPENDENT ? true : this.hasMultipleMeasures2();
         }
      } else {
         return false;
      }
   }
}
