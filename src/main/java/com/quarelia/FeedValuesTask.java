/*
 * Feeds values from one table into another. It first gathers one int per model row through the
 * ChangeSet, then walks that list from its end, formats each entry as a lookup key, finds the
 * target rows whose feed-values field matches the key, and copies them through the ChangeSet. All
 * copying happens between one beginUpdate and endUpdate on the ChangeSet's update manager. A key
 * that matches no target row stops the run with a RuntimeException.
 */
package com.quarelia;

import java.awt.Component;

import com.quarelia.util.IntList;
import com.quarelia.util.ValueException;
import com.quarelia.util.VoidTask;

class FeedValuesTask extends VoidTask<ValueException> {

          final FeedValuesAction meta;

          final DataTable2 model;

          final ChangeSet context;

          final int rowIndex;

          final DataTable2 target;

          final Component component;

          FeedValuesTask(FeedValuesAction meta, DataTable2 model, ChangeSet context, int rowIndex, DataTable2 target, Component component) {
            super();
            this.meta = meta;
            this.model = model;
            this.context = context;
            this.rowIndex = rowIndex;
            this.target = target;
          this.component = component;

          }

             @Override
             public void run() throws ValueException {
                // Holds the ints read through context.getCellValue for model rows, in row order.
                IntList list = new IntList();
                int[] selection = Selections.getSelection();
                int i = 0;
                while (i < model.getRowCount()) {
                  list.add(context.getCellValue(model, i));
                  i++;
                  if (selection == null) { break; }
                }

                context.getUpdateManager().beginUpdate();
                try {
                  // Starts at the last collected entry; with an empty list index is -1 and the
                  // loop exits before any copy.
                  int index = list.getIndex() - 1;
                  do {
                    if (index < 0) { break; }
                    int r = list.get(index);
                    String param = context.formatCell(rowIndex, r);
                    // Matches the formatted key against meta's feed-values field and resolves it
                    // to the indices of matching rows in target.
                    int[] rows = new ValueMatcher(meta.feedValuesField, param).resolve(target);
                    // An unmatched key is fatal: copies made for earlier entries stay applied, and
                    // the finally block still closes the update.
                    if (rows.length == 0) { throw new RuntimeException(messages + param); }
                    context.copyRows(component, r, target, rows);
                    index--;
                  } while (selection != null);
                }
                finally {
                // Runs in finally so the begin and end calls on the update manager stay paired
                // even when a lookup throws.
                context.getUpdateManager().endUpdate();}
                context.getViewState().isEmpty();
              }
          /**
           * Set once by the static initializer below and placed before the unmatched key in the
           * exception text.
           */
          private static final String messages;
          // decodes the packed message string
          static {
            char[] chars = "".toCharArray();
            int pos = 0;
            if (chars.length != 0) do {
              int key;
              switch (pos % 7) {
                case 0:
                  key = 103;
                  break;
                case 1:
                  key = 117;
                  break;
                case 2:
                  key = 101;
                  break;
                case 3:
                  key = 106;
                  break;
                case 4:
                  key = 74;
                  break;
                case 5:
                  key = 68;
                  break;
                default:
                  key = 80;
                  break;
              }
              chars[pos] = (char) (chars[pos] ^ (5 ^ key));
              pos++;
            } while (pos < chars.length);
            messages = new String(chars).intern();
          }
}
