package com.quarelia.pub;

import com.quarelia.ConfigFileReader;
import com.quarelia.util.res.Resource;

import java.awt.event.ActionEvent;

/**
 * An entry of the file menu's list of recently opened resources: it opens its resource again, as the file menu's
 * open item does with a chosen one.
 */
class HistoryAction extends CommandAction {
   final FileMenu owner;
   final Resource info;

   HistoryAction(final FileMenu owner, final String label, final Resource info) {
      super(label);
      this.owner = owner;
      this.info = info;
   }

   @Override
   public void actionPerformed(final ActionEvent e) {
      final ActionContext context = this.owner.getContext();
      if (!context.isReady())
         return;
      ObfuscatedStrings.openDocument(context, new ConfigFileReader(this.info));
   }
}
