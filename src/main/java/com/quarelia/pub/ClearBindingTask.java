/*
 * Task that removes the format bound to an editor's target table. If a format was set, it then
 * notifies the target's model of a change with an empty name list.
 */
package com.quarelia.pub;

import com.quarelia.ActionOption;
import com.quarelia.DataTable;
import com.quarelia.OrderedName;
import com.quarelia.TableFormat;
import com.quarelia.UpdateNotifier;
import com.quarelia.util.BaseTask3;

class ClearBindingTask extends BaseTask3 {

   ClearBindingTask (final EditorFactory handler) {
      this.handler = handler;
   }

   @Override
   public void run () {
      final boolean p = EditorFactory.isPreserving();
      final DataTable table = (DataTable) this.handler.getTarget();
      // When preserving is on, a TableFormat is detached from the table but stays set as its
      // format; a format of any other type is always cleared.
      boolean toRead = p;
      if (table.getFormat() != null) {
         if (table.getFormat() instanceof TableFormat) {
            ((TableFormat) table.getFormat()).detach(table);
            if (!toRead) {
               table.setFormat((ActionOption) null);
            }
         } else {
            table.setFormat((ActionOption) null);
         }
         // Sent only when a format existed, so a table without one triggers no notification.
         UpdateNotifier.notifyChanged(this.handler.getTarget().getModel(), new OrderedName[0]);
      }
   }

   final EditorFactory handler;
}
