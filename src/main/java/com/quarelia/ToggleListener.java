/*
 * Handles a click in one of two modes chosen by the constructor: with a ToggleTarget it flips that
 * target's enabled flag, otherwise it applies the query for the target and setting using the check
 * box's selected state. onToggle reuses the same path with a null event.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

class ToggleListener implements ActionListener {

    final ActionTarget2 target;
    final ViewTarget setting;
    final JCheckBoxMenuItem checkBox;
    final PopupTreeView host;
    final ToggleTarget toggle;

    ToggleListener(
        PopupTreeView host,
        ActionTarget2 target,
        ViewTarget setting,
        JCheckBoxMenuItem checkBox) {
        super();
        this.host = host;
        this.target = target;
        this.setting = setting;
        this.checkBox = checkBox;
        // A null toggle is what selects the query mode in actionPerformed.
        this.toggle = null;
    }

    ToggleListener(ToggleTarget toggle) {
        super();
        this.host = null;
        this.target = null;
        this.setting = null;
        this.checkBox = null;
        this.toggle = toggle;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (this.toggle != null) {
            this.toggle.setEnabled(!this.toggle.enabled);
            return;
        }
        QueryActions.applyQuery(this.target, this.setting, this.checkBox.isSelected());
    }

    /** The collapsible panel that this listens to was toggled: runs the toggle as a click does. */
    void onToggle(CollapsiblePanel panel) {
        // Passing null works because actionPerformed never reads the event.
        actionPerformed(null);
    }
}
