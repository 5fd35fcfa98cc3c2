/*
 * Reacts to menu selection changes by adding the host's key actions to the root pane's
 * WHEN_IN_FOCUSED_WINDOW input map, or removing them. The bindings are present only while no menu
 * path is selected and WorkspacePanel reports no boot items.
 */
package com.quarelia.pub;

import com.quarelia.bean.Bean;

import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

// key bindings are only registered on the root pane while no menu is showing
class MenuStateListener implements ChangeListener {

    /**
     * Starts true, so the first event that works out an enabled state changes nothing; only a
     * disabling event followed by an enabling one adds the bindings back.
     */
    private boolean menuActive = true;
    final BasePanel component;

    MenuStateListener(BasePanel component) {
        this.component = component;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        Bean[] bootItems = WorkspacePanel.getBootItems();
        JRootPane root = SwingUtilities.getRootPane(this.component);
        // A component that is not yet inside a window has no root pane, so there is nothing to
        // update.
        if (root == null) return;

        MenuSelectionManager msm = MenuSelectionManager.defaultManager();
        MenuElement menuElements[] = msm.getSelectedPath();
        boolean noMenusPoppingUp = menuElements == null || menuElements.length == 0;
        boolean enable = noMenusPoppingUp && bootItems == null;
        // Acts only on a change of state, so repeated events with the same result leave the input
        // map as it is.
        if (enable == this.menuActive) return;
        this.menuActive = enable;

        if (menuActive) {
            for (KeyStroke k : this.component.host.keyActions.keySet()) {
                Object action = this.component.host.keyActions.get(k);
                root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(k, action);
                if (bootItems != null) break;
            }
            if (bootItems == null) return;
        }
        // Reached when bindings are being disabled, and each keystroke of the host is removed from
        // the input map.
        for (KeyStroke k : this.component.host.keyActions.keySet()) {
            root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).remove(k);
            if (bootItems != null) break;
        }
    }
}
