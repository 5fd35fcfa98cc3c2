/*
 * On each action event, creates a new EditorWindow for the owner context's file and shows it with
 * that context.
 */
package com.quarelia.pub;

import com.quarelia.EditorWindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowEditorListener implements ActionListener {

   final FileMenuContributor owner;

   ShowEditorListener(final FileMenuContributor owner) {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      new EditorWindow(this.owner.context.getFile()).show(this.owner.context);
   }
}
