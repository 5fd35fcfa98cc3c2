/*
 * Calls MnemonicFocusButton.focusFirstOrLast on its panel with false to move focus;
 * ShowPanelOnAction makes the same call with true.
 */
package com.quarelia;

import java.awt.event.ActionEvent;

import javax.swing.JPanel;

class PanelShowAction extends BaseAction {
    final JPanel panel;

    PanelShowAction(final String actionName, final JPanel panel) {
        super(actionName);
        this.panel = panel;
    }

    /**
     * Invoked when an action occurs.
     */
    @Override
    public void actionPerformed(final ActionEvent ae) {
        MnemonicFocusButton.focusFirstOrLast(panel, false);
    }
}
