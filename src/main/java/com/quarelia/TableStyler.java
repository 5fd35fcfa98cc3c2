/*
 * Checks a join configuration against a match result, and merges a new column set into a current
 * table while marking the appended columns. The merge records the old column count, replaces the
 * table's contents, and then highlights every column at or past that count. It clears the
 * highlight on earlier columns and collects all the changes into one record. When a parent
 * component is given, it gets message dialogs about added columns or a failed merge.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.Component;

import com.quarelia.util.ContextException;
import com.quarelia.util.FlagException;
import com.quarelia.util.Messages;

public class TableStyler {
  /*
   * Validation
   */
  public static void validateManyToMany(JoinConfig config, MatchResult bmc) throws ContextException {
    // Throws only when every condition holds: both arguments are present, many-to-many is
    // disallowed, permutations are included and the match is complete. Every other case returns
    // quietly.
    if (config == null) return;
    if (bmc == null) return;
    if (config.allowManyToMany) return;
    if (!config.includePermutations) return;
    if (!bmc.isComplete()) return;
    throw new FlagException(strings[1]);
  }
  
  /*
   * Handle Colouring & Tagging of columns
   */
  public static void applyHighlightAndReport(Component parent, ChangeSet currentTable, ChangeSet newTable, boolean confirm) {
    
    currentTable.getViewState().refresh();
    
    // The counts are taken before replaceFrom, since the old count marks where the appended
    // columns start.
    final int oldColumns = currentTable.getColumnCount();
    final int newColumns = newTable.getColumnCount(); 
    final boolean success = currentTable.replaceFrom(newTable, MergeState.stateBase, false);
    // Dirty means the table has more columns after the merge than before it.
    final boolean dirty = highlightRows(currentTable, oldColumns); 
    currentTable.getModel().asTable();
    
    if (parent != null && dirty && confirm) {
      // The message argument is the number of columns gained; merging an 8-column table into a
      // 5-column one reports 3.
      Dialogs.showMessage(parent, Messages.getString(strings[0]), Messages.format(strings[3], new Object[] { Integer.valueOf(newColumns - oldColumns) }));
    }
    
    // A failed replace is reported whatever the confirm flag is.
    if (parent != null && !success) {
      Dialogs.showMessage(parent, Messages.getString(strings[4]), Messages.getString(strings[2]));
    }
  }

  /**
   * Returns whether the target now has more than start columns. For example, start 3 with 5
   * columns returns true and marks columns 3 and 4.
   */
  private static boolean highlightRows(ColumnContainer target, int start) {
 
    String token = FlowGuard.token();
    target.getSession().getTypes().register(ObjectKind.TABLE.typeDvr);
    ChangeRecord out = null;

    /* Colour / tag according to what columns were appended */

    for (int i = 0; i < target.getColumnCount(); i++) {
      Column column = target.getColumn(i);
      Color currentHighlight = (Color) BindingHelper.getValueOr(column, StyleKeys.highlightKey, null);
      Color newHighlight = null;

      // Columns before start get null, so any highlight left on them is cleared.
      if (i >= start) {
        newHighlight = new Color(0xE0E5FF);
      }
      if (currentHighlight != null || newHighlight != null) {
        // Writes only when the value actually changes, so a column that already holds the same
        // highlight adds nothing to the record.
        if (currentHighlight == null || newHighlight == null || !(currentHighlight.equals(newHighlight))) {
          BindingHelper.setObject(column, StyleKeys.highlightKey, newHighlight);
          if (out == null) {
            // The record is created on the first change only, so an unchanged table produces
            // nothing to apply.
            out = ChangeRecord.create(target.getTable());
          }
          out.add(new PropertyChange(StyleKeys.highlightKey, column));
        }
      }
      if (token == null) {
        break;
      }
    }
    // All column changes reach the session as one record after the loop.
    if (out != null) target.getSession().applyChangeRecord(out);

    return target.getColumnCount() > start;
  }

  private static final String[] strings;

  // Decodes the obfuscated string table: two data blocks, each a run of length-prefixed segments
  static {
    String[] decoded = new String[5];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    int segmentLength = 11;
    int pos = -1;
    int mask = 42;
    boolean lastBlock = false;
    if (data.length() != 0) while (true) {
      pos++;
      decoded[count++] = decodeString(data.substring(pos, pos + segmentLength), mask);
      if ((pos += segmentLength) < dataLength) {
        segmentLength = data.charAt(pos);
        continue;
      }
      if (lastBlock) break;
      lastBlock = true;
      data = "";
      dataLength = data.length();
      segmentLength = 43;
      pos = -1;
      mask = 114;
    }
    strings = decoded;
  }

  private static String decodeString(String segment, int mask) {
    char[] chars = segment.toCharArray();
    int index = 0;
    do {
      int k;
      switch (index % 7) {
        case 0: k = 22; break;
        case 1: k = 41; break;
        case 2: k = 44; break;
        case 3: k = 31; break;
        case 4: k = 18; break;
        case 5: k = 3; break;
        default: k = 23; break;
      }
      chars[index] = (char) (chars[index] ^ (mask ^ k));
      index++;
    } while (index < chars.length);
    return new String(chars).intern();
  }
}
