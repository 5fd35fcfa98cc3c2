/*
 * Data selector that, after each refresh, calls updateRight and then notifyEdited on its owner
 * form.
 */
package com.quarelia;

import java.util.List;

class ResettingItem extends DataSelector {
   ResettingItem(final OwnerForm labelPosition, final DataTable2 fileInfo, final List filter) {
      super(fileInfo, filter);
      this.labelPosition = labelPosition;
   }

   @Override
   protected void refresh() {
      super.refresh();
      this.labelPosition.updateRight();
      this.labelPosition.notifyEdited();
   }

   final OwnerForm labelPosition;
}
