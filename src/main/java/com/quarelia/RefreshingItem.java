/*
 * Data selector that has its owner panel update after each refresh.
 */
package com.quarelia;

class RefreshingItem extends DataSelector {
   RefreshingItem(final OwnerPanel dataTable, final DataTable2 view) {
      super(view);
      this.dataTable = dataTable;
   }

   @Override
   protected void refresh() {
      super.refresh();
      this.dataTable.update();
   }

   final OwnerPanel dataTable;
}
