/*
 * Filter panel variant that hands the FilterPanel's options to the AbstractFilterPanel base and
 * uses StringFieldProvider as its model type.
 */
package com.quarelia.dm._legacy;

import com.quarelia.AbstractFilterPanel;
import com.quarelia.FilterCondition;
import com.quarelia.ButtonBarPanelOwner;
import com.quarelia.SortedValueSource;

class ItemTableModel2 extends AbstractFilterPanel<StringFieldProvider> {
   public ItemTableModel2(FilterPanel filterPanel, ButtonBarPanelOwner context, FilterCondition condition, SortedValueSource source, float scale, int width, int height) {
      super(filterPanel, context, condition, source, scale, width, height, filterPanel.options);
   }

   /**
    * Overrides the base hook to build the model from the given source plus the inherited resources
    * field.
    */
   @Override
   protected StringFieldProvider createModel( SortedValueSource source) {
      return new StringFieldProvider(source, this.resources);
   }
}
