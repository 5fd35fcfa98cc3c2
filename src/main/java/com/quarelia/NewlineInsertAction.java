/*
 * Swing action that inserts a line break into the bound text component's document at the caret.
 */
package com.quarelia;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

class NewlineInsertAction extends AbstractAction
{
   final JTextComponent textComponent;

   NewlineInsertAction(final JTextComponent theTextComponent)
   {
      this.textComponent = theTextComponent;
   }

   @Override
   public void actionPerformed(final ActionEvent e)
   {
      try
      {
         final Document document = this.textComponent.getDocument();
         // Inserting into the Document leaves any selected text in place, and the null attribute
         // set gives the newline no attributes of its own.
         document.insertString(this.textComponent.getCaretPosition(), "\n", null);
      }
      catch (final BadLocationException badLoc)
      {
         // A caret position outside the document is reported, not thrown, so the action then
         // changes nothing.
         com.quarelia.util.ErrorReporter2.report(badLoc);
      }
   }
}
