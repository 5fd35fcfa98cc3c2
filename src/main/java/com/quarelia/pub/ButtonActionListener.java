/*
 * Shows the ActionOwner view for the frame of its AlwaysActiveFrameMenu each time the listened
 * button fires an action.
 */
package com.quarelia.pub;

import com.quarelia.util.ActionOwner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonActionListener implements ActionListener {
    final AlwaysActiveFrameMenu owner;

    ButtonActionListener(AlwaysActiveFrameMenu owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        ActionOwner.show(AlwaysActiveFrameMenu.getFrame(owner));
    }
}
