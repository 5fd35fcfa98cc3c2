package com.quarelia.standardviews;

import javax.swing.JTextField;

/**
 * The editor of a text column's value in an {@link AbstractColumnValueDialog}: the text as typed, or null when
 * it is blank.
 */
class TextColumnComponent extends JTextField implements ThrowingSupplier {
   final AbstractColumnValueDialog owner;

   public TextColumnComponent(AbstractColumnValueDialog owner) {
      this.owner = owner;
      this.setColumns(20);
   }

   @Override
   public Object call() throws Exception {
      String text = this.getText();
      if (text == null || text.trim().length() == 0) {
         return null;
      }
      return text;
   }
}
