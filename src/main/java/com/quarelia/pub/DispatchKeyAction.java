/*
 * Keyboard-bound action that opens the document described by its Resource in the MenuBuilder's
 * frame, reading it through a new ConfigFileReader on each press. It does nothing while a modal
 * window is active or when the frame's window is not the active one.
 */
package com.quarelia.pub;

import com.quarelia.BaseAction;
import com.quarelia.ConfigFileReader;
import com.quarelia.WindowPositioner;
import com.quarelia.util.res.Resource;

import java.awt.event.ActionEvent;

import javax.swing.KeyStroke;

class DispatchKeyAction extends BaseAction {

   final Resource resource;
   final MenuBuilder parent;

   DispatchKeyAction(final MenuBuilder parent, final String id, final String label, final KeyStroke key, final Resource resource) {
      super(id, label, key);

      this.parent = parent;
      this.resource = resource;
   }

   @Override
   public void actionPerformed(final ActionEvent e) {

      if (WindowPositioner.isModalActive()) {
         return;
      }

      // window must be active
      if (!this.parent.frame.isWindowActive()) {
         return;
      }

      ObfuscatedStrings.openDocument(this.parent.frame, new ConfigFileReader(this.resource));
   }

}
