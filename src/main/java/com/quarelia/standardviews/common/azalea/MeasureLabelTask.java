/*
 * Plot menu for value-label settings that turns menu events into edits of the chart's measure
 * options. Each handler takes chart.getConfig().copy(), writes the chosen setting into the
 * measures and their defaults, and passes that object to chart.applyTo. Reset writes the selected
 * axis side as each measure's scale. The value and split toggles share updateLabels.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.bean.Bean;

@SuppressWarnings("all")
class MeasureLabelTask extends AbstractPlotMenu
{
   final ValueLabelsSection owner;

   MeasureLabelTask(final ValueLabelsSection owner, final AzaleaPane container, final DisplayOptions target)
   {
      super(container, target);

      this.owner = owner;
   }

   @Override
   protected void onReset()
   {
      final AxisSide settings = getSelected();

      final Bean[] editList = ColorSettings.getPopupItems();

      final SharedView viewSettings = chart.getConfig().copy();

      for( final AzaleaSingleMeasureOptions value : viewSettings.measures.measures )
      {
         value._scale = settings;

         if( editList != null )
            break;
      }

      // When no defaults entry exists, the first measure becomes the default, so the measures list
      // must hold at least one entry at this point.
      if( viewSettings.measures.defaults == null )
         viewSettings.measures.defaults = viewSettings.measures.measures.get(0);

      viewSettings.measures.defaults._scale = settings;

      chart.applyTo(viewSettings);
   }

   @Override
   protected void onValueToggled()
   {
      updateLabels(false);
   }

   @Override
   protected void onSplitToggled()
   {
      updateLabels(true);
   }

   private void updateLabels(final boolean splitFlag)
   {
      final Bean[] editList = ColorSettings.getPopupItems();

      final SharedView color = chart.getConfig().copy();

      // splitFlag decides which toggle state is read: a split toggle drives the stack value
      // labels, and a value toggle drives the plain value labels.
      final boolean temp = splitFlag ? isSplitShown() : isValueShown();

      for( final AzaleaSingleMeasureOptions value : color.measures.measures )
      {
         if( splitFlag )
         {
            value.showStackValueLabels = temp;

            if( editList != null )
               value.showValueLabels = temp;
         }
         else
            value.showValueLabels = temp;

         if( editList != null )
            break;
      }

      if( color.measures.defaults == null )
         color.measures.defaults = color.measures.measures.get(0);

      if( splitFlag )
      {
         color.measures.defaults.showStackValueLabels = temp;

         if( editList != null )
            color.measures.defaults.showValueLabels = temp;
      }
      else
         color.measures.defaults.showValueLabels = temp;

      chart.applyTo(color);
   }
}
