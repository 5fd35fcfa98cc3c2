/*
 * A data selector bound to a DataSplitPanel: it leaves out rows whose names the panel's field
 * combo already holds, and after each refresh it clears the panel's breakpoints, has the panel
 * update its state and records an edit.
 */
package com.quarelia;

import java.util.List;

class ListFilterItem extends DataSelector {
   ListFilterItem(final DataSplitPanel filterList, final Key2 model, final DataTable2 caption, final Object valueLabel, final Object value, final List entries, final DataColumn column, final String lock, final int selected, final boolean forward) {
      super(model, caption, valueLabel, value, entries, column, lock, selected, forward);
      this.filterList = filterList;
   }

   @Override
   protected void refresh() {
      super.refresh();
      this.filterList.breakpoints = null;
      this.filterList.updateState();
      this.filterList.notifyEdited();
   }

   @Override
   protected boolean isIncluded(final AbstractNode row) {
      if (!super.isIncluded(row)) {
         return false;
      } else {
         return !this.filterList.fieldCombo.containsItem(this.filterList.fieldCombo.findItem(row.getName()));
      }
   }

   final DataSplitPanel filterList;
}
