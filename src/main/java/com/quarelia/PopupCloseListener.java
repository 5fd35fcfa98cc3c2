/*
 * Ends menu selection when an action fires. If the enclosing popup was opened by a
 * TriangleMenuButton that is on the selected path, the path is cut back to just before that
 * button, so the outer menus stay open. Otherwise the whole selection is cleared.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

import com.quarelia.util.ArrayUtils2;

class PopupCloseListener implements ActionListener {

    final AppearancePanel owner;

    PopupCloseListener(AppearancePanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        String[] a = AppearancePanel.getSharedStrings();

        JPopupMenu popup = ComponentUtil.getParentPopup((Component) owner);

        if (popup.getInvoker() instanceof TriangleMenuButton) {
            MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
            // The search runs from the deepest element outward, so the innermost occurrence of the
            // invoker decides where the path is cut.
            for (int i = path.length - 1; i >= 0; i--) {
                if (path[i] == popup.getInvoker()) { // invoker is in path
                    MenuElement[] newPath = ArrayUtils2.copyRange2(path, 0, i); // omit invoker from path
                    MenuSelectionManager.defaultManager().setSelectedPath(newPath); // set the path
                    return;
                }
            }
        }

        MenuSelectionManager.defaultManager().clearSelectedPath();
    }

}
