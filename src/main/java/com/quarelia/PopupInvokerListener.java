package com.quarelia;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.quarelia.util.EdtUtil;

/**
 * A {@link ChangeListener} for the {@link MenuSelectionManager} that checks the invoker
 * of the currently shown popup menu.
 */
class PopupInvokerListener implements ChangeListener {

    @Override
    public void stateChanged(final ChangeEvent e) {
        MenuSelectionManager managerInstance = MenuSelectionManager.defaultManager();
        MenuElement[] menuElement = managerInstance.getSelectedPath();

        if (menuElement == null || menuElement.length < 1) {
            return;
        }

        if (!(menuElement[0] instanceof JPopupMenu)) {
            return;
        }

        JPopupMenu jPopup = (JPopupMenu) menuElement[0];
        Component invoker = jPopup.getInvoker();

        if (invoker == null) {
            return;
        }

        // invoker is detached and invalid: check it later on the event thread
        if (invoker.getParent() == null && !invoker.isValid()) {
            EdtUtil.invokeLater2(new SelectedMenuRepainter(this, invoker));
            return;
        }

        Window window = SwingUtilities.windowForComponent(invoker);
        if (window == null) {
            return;
        }

        if (!PlatformCheck.isSupported(window)) {
            EdtUtil.invokeLater2(new MenuRepaintTask(this, window));
        }
    }
}
