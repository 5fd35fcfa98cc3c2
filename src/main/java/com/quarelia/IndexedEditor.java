/*
 * Editor wrapper on ColumnModel that keeps the wrapped editor's StringIndex. It counts as modified
 * whenever that index exists. clear prints an empty line to standard error, clears the base model,
 * then dumps the index if present.
 */
package com.quarelia;

public class IndexedEditor extends ColumnModel implements Editor {
   private final StringIndex index;

   public IndexedEditor(Editor editor) {
      super(editor);
      this.index = editor.getSheet();
   }

   @Override
   public boolean isModified() {
      return this.index != null;
   }

   @Override
   public String[] getOptions() {
      return Editor.super.getOptions();
   }

   @Override
   public StringIndex getSheet() {
      return this.index;
   }

   @Override
   public void clear() {
      System.err.println();
      super.clear();
      if (this.index != null) {
         this.index.dump();
      }

   }
}
