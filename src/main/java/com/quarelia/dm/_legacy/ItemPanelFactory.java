/*
 * Filter panel variant that produces TypeLookupModel instances and passes the owner's formatter to
 * the base class as its resources.
 */
package com.quarelia.dm._legacy;

import com.quarelia.AbstractFilterPanel;
import com.quarelia.FilterCondition;
import com.quarelia.ButtonBarPanelOwner;
import com.quarelia.SortedValueSource;

final class ItemPanelFactory extends AbstractFilterPanel<TypeLookupModel> {
   private final OptionListPanel owner;

   ItemPanelFactory(OptionListPanel owner, ButtonBarPanelOwner adapter, FilterCondition criteria, SortedValueSource source, float ratio, int gridColumns, int gridRows) {
      super(owner, adapter, criteria, source, ratio, gridColumns, gridRows, owner.formatter);
      // The owner is kept because createModel passes it to every TypeLookupModel it builds.
      this.owner = owner;
   }

   @Override
   protected TypeLookupModel createModel(SortedValueSource source) {
      // Each model gets the owning panel, the value source and the inherited resources.
      return new TypeLookupModel(this.owner, source, this.resources);
   }
}
