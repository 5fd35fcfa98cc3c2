package com.quarelia;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

class MenuProviderPopupMenu extends PopupController {

   final PlaybackOptionsPanel source;
   final ValueField owner;

   MenuProviderPopupMenu(PlaybackOptionsPanel source, JComponent trigger, ValueField owner) {
      super(trigger);
      this.source = source;
      this.owner = owner;
   }

   @Override
   protected JPopupMenu createPopupMenu() {
      return PlaybackOptionsPanel.createMenu(owner, source.host.context, true, new RefreshListener9(this)).getPopupMenu();
   }

}
