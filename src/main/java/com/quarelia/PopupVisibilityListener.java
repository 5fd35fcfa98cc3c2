/*
 * Decides on each state change whether the host ActionTarget should commit its current edit, based
 * on the ModifiedTarget of the active window. It does nothing when the host's text field is not
 * showing, when any modal window is active, or when there is no current target. The host.editing
 * flag is cleared whenever no button is down, and while it is set it stops the check. Otherwise
 * the edit is committed, unless the pressed target or its secondary contains the host's display
 * component.
 */
package com.quarelia;

import java.awt.Component;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class PopupVisibilityListener implements ChangeListener {
    final ActionTarget host;

    PopupVisibilityListener(final ActionTarget host) {
        this.host = host;
    }

    /**
     * Invoked when the target of the listener has changed its state.
     *
     * @param e a ChangeEvent object
     */
    @Override
    public void stateChanged(final ChangeEvent e) {
        if (!host.getTextField().isShowing()) {
            return;
        }
        if (WindowPositioner.isModalActiveAny()) {
            return;
        }
        final ModifiedTarget va2settings = ActiveWindowHolder.instance.getCurrent();
        if (va2settings == null) {
            return;
        }

        // With no button down there is nothing to act on; clearing editing lets the next press be
        // checked again.
        if (!va2settings.hasButtonDown()) {
            host.editing = false;
            return;
        }
        if (host.editing) {
            return;
        }
        final Component target = va2settings.target.getComponent();
        // A null component can't be matched to the host, so the edit is committed straight away.
        if (target == null) {
            host.commitEdit();
            return;
        }
        // A press on a component that ComponentUtil.isAncestorOf finds above the host's display
        // component, either the main target or a non-null secondary, leaves the edit open.
        if (host.hasTextField()) {
            if (ComponentUtil.isAncestorOf(target, host.getDisplayComponent())) {
                return;
            }
            if (va2settings.secondary != null && va2settings.secondary.getComponent() != null && ComponentUtil.isAncestorOf(va2settings.secondary.getComponent(),
                    host.getDisplayComponent())) {
                return;
            }
        }
        host.commitEdit();
    }
}
