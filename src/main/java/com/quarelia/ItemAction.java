package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Hands the entry chosen in a MatchStrategyTable to the table's listener. */
class ItemAction implements ActionListener {

   final MatchStrategyTable table;
   final ListItem item;

   ItemAction(MatchStrategyTable table, ListItem item) {
      this.table = table;
      this.item = item;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      if (table.listener != null) table.listener.onResult(item);
   }
}
