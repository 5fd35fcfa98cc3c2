/*
 * A data selector in a settings popup: opening its menu clears the current value first, and each
 * refresh passes the selected item, cast to String, to the popup owner's select method.
 */
package com.quarelia;

import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

class PopupMenuItem extends DataSelector {
   PopupMenuItem(final SettingsPopupHandler popup, final Key2 toolbar, final DataTable2 caption, final Object popupMenu, final Object view, final List cm, final DataColumn text, final String shortcut, final int button, final boolean focusOwner) {
      super(toolbar, caption, popupMenu, view, cm, text, shortcut, button, focusOwner);
      this.popup = popup;
   }

   @Override
   public void preparePopupMenu(final JPopupMenu popup, final JComponent component) {
      this.setValue((Object)null);
      super.preparePopupMenu(popup, component);
   }

   /** Shows the component as the item's label (the settings caption), in place of what the item held. */
   public void setLabel(final java.awt.Component label) {
      // Replaces every child component with the label, then lays out and repaints.
      removeAll();
      add(label);
      revalidate();
      repaint();
   }

   @Override
   protected void refresh() {
      super.refresh();
      this.popup.owner.select((String)this.getSelectedItems());
   }

   final SettingsPopupHandler popup;
}
