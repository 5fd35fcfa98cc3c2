/*
 * On any action event, asks its FileImportPanel to recompute visibility through updateVisibility;
 * the event's contents are not read.
 */
package com.quarelia.dm._legacy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadActionListener implements ActionListener {
   final FileImportPanel editor;

   ReloadActionListener( FileImportPanel editor ) {
      this.editor = editor;
   }

   @Override
   public void actionPerformed( ActionEvent event ) {
      this.editor.updateVisibility();
   }
}
