/*
 * Edits a single legacy column filter through three selectors (column, condition, value) laid out
 * on an EditorForm grid. The value selector's choices follow the selected column's FieldSet
 * values. Accepting rebuilds a filter from the current selections, shows its description as the
 * path, and asks the owning RowListPanel to refresh its filters. The selectors exist only after
 * createContent has run, so getFilter and updateValueEditor depend on that call having happened
 * first.
 */
package com.quarelia.dm._legacy;

import com.quarelia.BaseSelector;
import com.quarelia.ButtonBarPanel;
import com.quarelia.Callback4;
import com.quarelia.EditorForm;
import com.quarelia.ButtonBarPanelOwner;
import com.quarelia.SelectorHelper;

import java.awt.Component;

public class ColumnFilterEditor extends ButtonBarPanel implements Callback4 {
   /**
    * Eight-slot table filled by the static initializer; slots are read by index as the title and
    * as fragments of the grid layout constraints.
    */
   private static final String[] strings;
   private final RowListPanel owner;
   private final LegacyFilterCondition filter;
   /**
    * ratio, gridColumns and gridRows go to configureGrid and are also spliced into each selector's
    * layout constraint string.
    */
   private final float ratio;
   private final int gridColumns;
   private final int gridRows;
   private BaseSelector columnField;
   private BaseSelector conditionField;
   private BaseSelector valueField;

   public ColumnFilterEditor(RowListPanel owner, ButtonBarPanelOwner adapter, LegacyFilterCondition filter, float ratio, int gridColumns, int gridRows) {
      super(adapter);
      this.owner = owner;
      this.filter = filter;
      this.ratio = ratio;
      this.gridColumns = gridColumns;
      this.gridRows = gridRows;
      // Only the path is set here; the selectors are built later in createContent, which reads the
      // same filter.
      loadFilter(filter);
   }

   @Override
   public String getTitle() {
      return strings[3];
   }

   @Override
   public boolean isReady() {
      return false;
   }

   /**
    * Works from its argument rather than the field, so accept can show a freshly built filter
    * while the final filter field keeps the original.
    */
   private void loadFilter(LegacyFilterCondition filter) {
      setPath(filter.describe());
   }

   @Override
   protected Component createContent() {
      final EditorForm editor = new EditorForm(this);
      editor.configureGrid(this.ratio, this.gridColumns, this.gridRows);
      this.columnField = new ColumnSelector(this, editor);
      this.columnField.setUseComboBox(false);
      SelectorHelper.configure(this.columnField, FieldSet.instances, false);
      // The constraint interleaves fixed fragments with gridColumns twice and gridRows twice; the
      // condition and value selectors below share one identical constraint.
      editor.add(this.columnField.getComponent(), strings[0] + this.gridColumns + strings[6] + this.gridColumns + strings[1] + this.gridRows + strings[2] + this.gridRows);
      this.conditionField = editor.createSelector(LegacyFilterCondition.texts);
      this.conditionField.setUseComboBox(false);
      editor.add(this.conditionField.getComponent(), strings[4] + this.gridColumns + strings[7] + this.gridRows + strings[5] + this.gridRows);
      // Starts with no choices; updateValueEditor later fills it from the selected column's
      // values.
      this.valueField = editor.createSelector((Object[]) null);
      this.valueField.setUseComboBox(false);
      editor.add(this.valueField.getComponent(), strings[4] + this.gridColumns + strings[7] + this.gridRows + strings[5] + this.gridRows);
      // Runs only after all three selectors exist, because it writes to each of them.
      populateFields();
      return editor;
   }

   private void populateFields() {
      FieldSet cd = FieldSet.forName(filter.columnName);
      // The column is selected first so that updateValueEditor can reconfigure the value selector
      // with that column's values before the stored value is selected into it.
      this.columnField.setSelectedValue(cd);
      updateValueEditor();
      this.conditionField.setSelectedValue((Object) filter.condition);
      this.valueField.setSelectedValue((Object) filter.value);
   }

   final void updateValueEditor() {
      // Assumes the column selector holds a FieldSet, since cd.values is read directly.
      FieldSet cd = (FieldSet) this.columnField.getSelectedValue();
      SelectorHelper.configure(this.valueField, cd.values, true);
   }

   @Override
   public void accept(com.quarelia.EditValue source) {
      this.loadFilter(getFilter());
      this.owner.refreshFilters();
   }

   public LegacyFilterCondition getFilter() {
      // A new LegacyFilterCondition is built on each call from the column's name and the condition
      // and value selections, which are cast to String.
      FieldSet cd = (FieldSet) this.columnField.getSelectedValue();
      String condition = (String) this.conditionField.getSelectedValue();
      String value = (String) this.valueField.getSelectedValue();
      return new LegacyFilterCondition(cd.name, condition, value);
   }

   // Decodes the string table from two length-prefixed blocks.
   static {
      String[] decoded = new String[8];
      // The second block starts at the count returned by the first, so the two blocks fill
      // consecutive slots of the table.
      int count = decodeInto("", 3, 66, decoded, 0);
      decodeInto("", 4, 72, decoded, count);
      strings = decoded;
   }

   /**
    * Splits source into segments and decodes each one into target starting at count, returning the
    * next free slot. The first segment's length is firstLength, and each later length is the
    * character that follows the previous segment. For example, with firstLength 3, characters 0–2
    * form the first segment. If more input follows, character 3 gives the next length n, and
    * characters 4 to 3+n form the next segment.
    */
   private static int decodeInto(String source, int firstLength, int key, String[] target, int count) {
      int segmentLength = firstLength;
      int position = 0;
      // An empty source yields no segments, so count comes back unchanged.
      if (source.length() == 0) return count;
      while (true) {
         char[] chars = source.substring(position, position + segmentLength).toCharArray();
         int i = 0;
         do {
            int mask;
            // The mask repeats with period 7 and restarts at index 0 for each segment, so index 8
            // uses the same mask as index 1.
            switch (i % 7) {
               case 0:
                  mask = 123;
                  break;
               case 1:
                  mask = 107;
                  break;
               case 2:
                  mask = 32;
                  break;
               case 3:
                  mask = 98;
                  break;
               case 4:
                  mask = 6;
                  break;
               case 5:
                  mask = 90;
                  break;
               default:
                  mask = 81;
                  break;
            }
            // XOR with key ^ mask is its own inverse, so applying the same step again gives back
            // the input character.
            chars[i] = (char) (chars[i] ^ (key ^ mask));
            i++;
         } while (i < chars.length);
         target[count++] = new String(chars).intern();
         position += segmentLength;
         // Ends once the last segment is consumed; no length character is read after it.
         if (position >= source.length()) {
            return count;
         }
         // the character after each segment holds the length of the next one
         segmentLength = source.charAt(position);
         position++;
      }
   }

}
