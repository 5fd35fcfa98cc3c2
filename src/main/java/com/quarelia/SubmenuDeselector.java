/*
 * Closes the deepest open submenu: when the current menu selection path ends with a JMenu followed
 * by a popup, those two entries are dropped and the shorter path is set back on the default
 * manager; any other path is left as it is.
 */
package com.quarelia;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

/** Removes an open submenu and its popup from the end of the current
 * menu selection path. */
class SubmenuDeselector implements Runnable {
    @Override
    public void run() {
        MenuElement[] fs_selpath =
                MenuSelectionManager.defaultManager().getSelectedPath();
        if (fs_selpath.length >= 2) {
            if (fs_selpath[fs_selpath.length - 1] instanceof JPopupMenu) {
                if (fs_selpath[fs_selpath.length - 2] instanceof JMenu) {
                    // For example, [bar, menu, popup, submenu, subpopup] becomes [bar, menu,
                    // popup].
                    fs_selpath = com.quarelia.util.ArrayUtils2.copyOf(fs_selpath, fs_selpath.length - 2);
                    MenuSelectionManager.defaultManager().
                            setSelectedPath(fs_selpath);
                }
            }
        }
    }
}
