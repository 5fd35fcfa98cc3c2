package com.quarelia.standardviews.common.azalea;

import com.quarelia.bean.Alias;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeMarker;
import com.quarelia.bean.Visibility;
import com.quarelia.standardviews.NWOptions;
import com.quarelia.standardviews.RadarOptions;
import com.quarelia.standardviews.TagOptions;
import com.quarelia.standardviews.TileOptions;
import com.quarelia.Refreshable2;
import com.quarelia.ViewOptionsBean;
import com.quarelia.TypedBean;
import com.quarelia.AzaleaHoverPlotOptions;

@TypeInfo("AzaleaViewOptionsBean")
@TypeMarker
@SuppressWarnings(value = { "rawtypes", "unchecked" })
public class AzaleaViewOptions<T extends AzaleaViewOptions<T>>
      extends TypedBean<T> implements ViewOptionsBean, Refreshable2 {

   // measures starts as an empty instance, while every other sub-option field starts null until
   // assigned. The null checks in isEqualTo cover both states.
   public BarViewMeasures measures = new BarViewMeasures();

   @Alias(value = "breakdownIntoBars")
   public GroupDefinition breakdownSplits;

   public GroupDefinition breakdownStacks;
   public PaningViewSettings paning;

   @Alias(value = "viewColourBy")
   @BeanOptions(serialization = Visibility.EXCLUDE, deserialization = Visibility.EXCLUDE, naming = Visibility.EXCLUDE)
   public ColourByOptions userViewColourBy;

   @BeanOptions(serialization = Visibility.EXCLUDE, deserialization = Visibility.EXCLUDE, naming = Visibility.EXCLUDE)
   public ColourByOptions _activeViewColourBy;

   @Alias(value = "ordering")
   public BarView2OrderOptions sorting;

   public BarView2StyleOptions style;
   public AzaleaHoverPlotOptions hoverPlot;
   public OnClickAction onClickOptions;
   public BarView2Options layout;

   public ViewType2 viewType;
   public PlotPreset plotPreset;

   public AzaleaBreakdownLocation lastBreakdownByMeasuresLocation = null;

   public RadarOptions radarOptions = null;
   public TagOptions tagOptions = null;
   public TileOptions tileOptions = null;
   public NWOptions networkOptions = null;

   private static String[] lookupStrings;

   @Override
   @MethodAnnotation
   public boolean isEqualTo(final Bean obj1) {

      final AzaleaViewOptions other = (AzaleaViewOptions)obj1;

      // Each field follows the same rule. Identical references, including both null, count as
      // equal and skip the deep check. Otherwise one null side means unequal, and two non-null
      // values are compared with isEqualTo.
      if (measures != other.measures) {
         if ((measures == null) || (other.measures == null) || !measures.isEqualTo(other.measures)) {
            return false;
         }
      }
      if (breakdownSplits != other.breakdownSplits) {
         if ((breakdownSplits == null) || (other.breakdownSplits == null) || !breakdownSplits.isEqualTo(other.breakdownSplits)) {
            return false;
         }
      }
      if (breakdownStacks != other.breakdownStacks) {
         if ((breakdownStacks == null) || (other.breakdownStacks == null) || !breakdownStacks.isEqualTo(other.breakdownStacks)) {
            return false;
         }
      }
      if (paning != other.paning) {
         if ((paning == null) || (other.paning == null) || !paning.isEqualTo(other.paning)) {
            return false;
         }
      }
      // Both colour-by fields take part in equality even though their annotations exclude them
      // from serialization and deserialization. A bean read back from its serialized form may
      // therefore compare unequal to the one it was written from.
      if (userViewColourBy != other.userViewColourBy) {
         if ((userViewColourBy == null) || (other.userViewColourBy == null) || !userViewColourBy.isEqualTo(other.userViewColourBy)) {
            return false;
         }
      }
      if (_activeViewColourBy != other._activeViewColourBy) {
         if ((_activeViewColourBy == null) || (other._activeViewColourBy == null) || !_activeViewColourBy.isEqualTo(other._activeViewColourBy)) {
            return false;
         }
      }
      if (sorting != other.sorting) {
         if ((sorting == null) || (other.sorting == null) || !sorting.isEqualTo(other.sorting)) {
            return false;
         }
      }
      if (style != other.style) {
         if ((style == null) || (other.style == null) || !style.isEqualTo(other.style)) {
            return false;
         }
      }
      if (hoverPlot != other.hoverPlot) {
         if ((hoverPlot == null) || (other.hoverPlot == null) || !hoverPlot.isEqualTo(other.hoverPlot)) {
            return false;
         }
      }
      if (onClickOptions != other.onClickOptions) {
         if ((onClickOptions == null) || (other.onClickOptions == null) || !onClickOptions.isEqualTo(other.onClickOptions)) {
            return false;
         }
      }
      if (layout != other.layout) {
         if ((layout == null) || (other.layout == null) || !layout.isEqualTo(other.layout)) {
            return false;
         }
      }
      // viewType and plotPreset are compared by reference only, never through isEqualTo, so two
      // distinct but equivalent instances count as different.
      if (viewType != other.viewType) {
         return false;
      }
      if (plotPreset != other.plotPreset) {
         return false;
      }
      if (lastBreakdownByMeasuresLocation != other.lastBreakdownByMeasuresLocation) {
         if ((lastBreakdownByMeasuresLocation == null) || (other.lastBreakdownByMeasuresLocation == null) || !lastBreakdownByMeasuresLocation.isEqualTo(other.lastBreakdownByMeasuresLocation)) {
            return false;
         }
      }
      if (radarOptions != other.radarOptions) {
         if ((radarOptions == null) || (other.radarOptions == null) || !radarOptions.isEqualTo(other.radarOptions)) {
            return false;
         }
      }
      if (tagOptions != other.tagOptions) {
         if ((tagOptions == null) || (other.tagOptions == null) || !tagOptions.isEqualTo(other.tagOptions)) {
            return false;
         }
      }
      if (tileOptions != other.tileOptions) {
         if ((tileOptions == null) || (other.tileOptions == null) || !tileOptions.isEqualTo(other.tileOptions)) {
            return false;
         }
      }
      if (networkOptions != other.networkOptions) {
         if ((networkOptions == null) || (other.networkOptions == null) || !networkOptions.isEqualTo(other.networkOptions)) {
            return false;
         }
      }

      // Reached only when all sixteen fields match under the rules above.
      return true;
   }

}
