/*
 * Item listener that refreshes the CSV reader options on every item state change, whether the item
 * was selected or deselected.
 */
package com.quarelia;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemRefreshListener implements ItemListener {
   final CsvReaderOptions options;

   ItemRefreshListener(CsvReaderOptions csvreaderoptions) {
      options = csvreaderoptions;
   }

   @Override
   public void itemStateChanged(ItemEvent e) {
      options.refresh();
   }
}
