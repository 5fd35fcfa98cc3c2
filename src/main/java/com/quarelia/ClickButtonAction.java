/*
 * Lets an action name trigger a programmatic doClick on a MnemonicFocusButton, just as if the user
 * had pressed it.
 */
package com.quarelia;

import java.awt.event.ActionEvent;

class ClickButtonAction extends BaseAction {
    final MnemonicFocusButton owner;

    ClickButtonAction(final MnemonicFocusButton owner, final String name) {
        super(name);
        this.owner = owner;
    }

    /**
     * Invoked when an action occurs.
     */
    @Override
    public void actionPerformed(final ActionEvent ae) {
        owner.doClick();
    }
}
