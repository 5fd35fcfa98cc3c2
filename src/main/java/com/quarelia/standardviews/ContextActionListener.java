/*
 * Handles a menu action by letting the user pick a view from a selection dialog, seeded with the
 * current selection's font holder when there is a selection. If a view is chosen, the shared
 * action helpers are applied with the stored popup, owner, override flag and path. The owner then
 * receives the report type looked up for the selection and the chosen view's name, together with
 * the view itself.
 */
package com.quarelia.standardviews;

import com.quarelia.pub.ActionContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

class ContextActionListener implements ActionListener {
  /** Whether a view offers its context actions (ContextActionRule: while the view is enabled). */
  static final ViewProperty<Boolean> target = new ViewProperty<Boolean>("view.contextAction", 0, Boolean.TRUE);

  final ActionContext view2;
  
  final JPopupMenu popupMenu;
  
  final ValueListener owner;
  
  final boolean checkOverride;
  
  final String targetPath;

  ContextActionListener(ActionContext view2, JPopupMenu popupMenu, ValueListener owner, boolean checkOverride, String targetPath) {
    this.view2 = view2;
    this.popupMenu = popupMenu;
    this.owner = owner;
    this.checkOverride = checkOverride;
    this.targetPath = targetPath;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
        StandardView7 newView = SelectionDialogs.choose(view2, view2.getSelection() == null
            ? null
            : view2.getSelection().getFontHolder(), false);
        // No view chosen: return before any helper runs or the owner is told anything.
        if (newView == null) return;

        ActionHelpers.apply(view2, popupMenu, owner, checkOverride, targetPath);
        
        owner.accept(ReportType2.defaultType.lookup(view2.getSelection(), newView.getName()), newView);
  }
}
