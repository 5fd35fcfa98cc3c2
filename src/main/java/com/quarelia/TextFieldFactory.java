/*
 * ControlBuilder for plain text entry. It gives a TrackedTextField when there is no data table and
 * an ItemLookupComboBox otherwise; text fields are returned unwrapped and enabled directly.
 */
package com.quarelia;

import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

class TextFieldFactory implements ControlBuilder {
   @Override
   public RangeFormatter createField(RegistryItem editor, String text, boolean exactQuery) {
      // Without a result list, the pattern assumes results exist and uses the editor's mode. With
      // one, it uses the list's hasResults and, for an exact query, mode 4 instead of the editor's
      // mode.
      return (editor.resultList == null) ?
              new PatternSpec(text, true, editor.getModeCode(), false, true) :
              new PatternSpec(text, editor.resultList.hasResults(), exactQuery ? 4 : editor.getModeCode(), false, true);
   }

   @Override
   public void bindField(RegistryItem editor, ChoicePanel2 resultList) {
      // The result list is created only once; later calls keep the existing one and skip
      // refreshView.
      if (editor.resultList == null) {
         editor.resultList = new ModeSelectorPanel(editor, resultList);
         editor.refreshView();
      }
   }

   @Override
   public JComponent createControl(RegistryItem editor, DataTable2 table, ControlUpdater opt) {
      if (table == null) {
         return new TrackedTextField(10);
      } else {
         return new ItemLookupComboBox(this, new FieldBinding(this, opt, table, editor), editor);
      }
   }
   
   @Override
   public JComponent wrapTextField(JTextComponent tf) {
      return tf;
   }

   @Override
   public void setTextEnabled(JTextComponent tf, boolean flag) {
      tf.setEnabled(flag);   
   }
}
