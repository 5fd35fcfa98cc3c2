/*
 * Builds a tab strip's popup from three things in order: the context menu items for the host's
 * project, the host and the context, then a separator, then the action that ActionBuilder builds
 * for the host.
 */
package com.quarelia;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

class ItemPopupMenu extends PopupController {
   final TabStripPanel owner;

   ItemPopupMenu(TabStripPanel owner, JComponent trigger) {
      super(trigger);

      this.owner = owner;
   }

   @Override
   protected JPopupMenu createPopupMenu() {
      JPopupMenu result = new SafePopupMenu();
      new ContextMenuController2(owner.host.getSession().getProject(), owner.host, owner.context).addItems(result, true);
      result.addSeparator();
      result.add(ActionBuilder.build(owner.host));

      return result;
   }
}
