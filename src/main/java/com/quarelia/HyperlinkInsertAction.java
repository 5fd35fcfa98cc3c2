/*
 * Inserts a link into the editor on an action. When there is no selection range, no editable text
 * element is selected, or the link target is read-only, it asks for a query and inserts it as an
 * anchor tag. Otherwise it asks for a query for the selected element and applies it as a link
 * attribute over the selection. After an anchor insert with EditSession.mode() equal to 0, it also
 * continues to the attribute step. Each completed path commits the session, and a cancelled
 * chooser returns without committing.
 */
package com.quarelia;

import com.quarelia.pub.QueryChooserAction;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.text.html.HTML;

class HyperlinkInsertAction implements ActionListener {
   final LinkEditorPanel panel;

   HyperlinkInsertAction(LinkEditorPanel panel) {
      this.panel = panel;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      // Begun before the selection is read; the early returns on cancel leave it uncommitted.
      EditSession session = EditSession.begin(panel.editor);
      int selectionStart = panel.editor.getTextPane().getSelectionStart();
      int mode = EditSession.mode();
      int selectionEnd = panel.editor.getTextPane().getSelectionEnd();
      if (selectionStart == selectionEnd || !(panel.editor.getSelectedElement() instanceof EditableTextComponent)
            || panel.editor.getLinkTarget() != null && panel.editor.getLinkTarget().isReadOnly()
            || panel.editor.getSelectedElement() == null) {
         String url = QueryChooserAction.chooseQuery(panel.editor.getTextPane(), panel.editor.getDialogOwner(), true);
         if (url == null) {
            return;
         }
         BlockFactory.insertHtmlSafely(panel.editor.getTextPane(), url, HTML.Tag.A);
         // A non-zero mode ends after the anchor insert. Mode 0 goes on to the attribute step
         // using the same selection offsets read before the insert.
         if (mode != 0) {
            session.commit();
            return;
         }
      }
      String link = QueryChooserAction.chooseQuery(panel.editor.getSelectedElement(), panel.editor.getDialogOwner(), false);
      if (link == null) {
         return;
      }
      BlockFactory.applyLinkAttribute(link, panel.editor.getSelectedElement(), selectionStart, selectionEnd);
      session.commit();
   }
}
