package com.quarelia;

/**
 * The suggestions of a search field's combo box: the values of the field it searches that
 * match the typed text, or, where the field searches no named field, the names of the fields.
 */
class FieldBinding implements ComboOwner {
   private final TextFieldFactory factory;
   private final DataTable2 table;
   private final RegistryItem editor;

   FieldBinding(TextFieldFactory factory, ControlUpdater updater, DataTable2 table, RegistryItem editor) {
      this.factory = factory;
      this.table = table;
      this.editor = editor;
   }

   @Override
   public Object[] suggest(String text, int limit, long deadline) {
      if (!editor.resolver.isEnabled()) {
         return RegistryItem.collectFieldMatches(text, limit, table, deadline, null);
      }
      int column = table.getColumnIndex(editor.getSourceName());
      if (column < 0) {
         return new Object[0];
      }
      RangeFormatter filter = (text == null || text.trim().length() == 0) ? null : factory.createField(editor, text, false);
      return RegistryItem.collectMatches(filter, limit, table, column, deadline);
   }

   @Override
   public boolean acceptChar(char ch) {
      return true;
   }
}
