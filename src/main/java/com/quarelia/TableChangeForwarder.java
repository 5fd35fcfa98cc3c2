/*
 * Listens to a table model and forwards every change event, whatever its kind or rows, to the
 * panel's tableUpdated.
 */
package com.quarelia;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

class TableChangeForwarder implements TableModelListener {
   final TabStopPanel target;

   TableChangeForwarder(TabStopPanel panel) {
      this.target = panel;
   }

   public void tableChanged(TableModelEvent tableModelEvent) {
      this.target.tableUpdated();
   }
}
