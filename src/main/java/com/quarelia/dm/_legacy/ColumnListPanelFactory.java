/*
 * Filter panel variant that builds a ColumnModel from the value source, the owner's resources and
 * the given column list. Field labels come from ItemRegistry entries.
 */
package com.quarelia.dm._legacy;

import com.quarelia.AbstractFilterPanel;
import com.quarelia.ButtonBarPanelOwner;
import com.quarelia.FilterCondition;
import com.quarelia.SortedValueSource;

import java.util.List;

class ColumnListPanelFactory extends AbstractFilterPanel<ColumnModel> {

   private List<FieldElement> columns;

   public ColumnListPanelFactory(ColumnOptionsPanel owner, ButtonBarPanelOwner adapter, FilterCondition criteria, SortedValueSource source, float ratio, int gridColumns, int gridRows, List<FieldElement> columns) {
      // The owner's resources are handed to the base class, and createModel reads them back
      // through the inherited resources.
      super(owner, adapter, criteria, source, ratio, gridColumns, gridRows, owner.resources);
      this.columns = columns;
   }

   @Override
   protected ColumnModel createModel(SortedValueSource source) {
      return new ColumnModel(source, resources, columns);
   }

   @Override
   protected String getFieldLabel(FilterCondition criteria) {
      // When the registry has no entry for the field name, the raw field name is shown instead.
      ReportItem item = ItemRegistry.INSTANCE.findEntry(criteria.fieldName);
      if (item != null) {
         return item.name;
      } else {
         return criteria.fieldName;
      }
   }
}
