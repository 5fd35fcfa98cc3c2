package com.quarelia.pub;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.function.Consumer;

/** Runs what the frame menu's item stands for (its settable action) on the menu's frame when the item is chosen. */
class FrameMenuListener implements ActionListener {
    final FrameMenu owner;

    FrameMenuListener(FrameMenu owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        final Consumer<Frame> action = this.owner.getAction();
        if (action != null) {
            action.accept(FrameMenu.getFrame(this.owner));
        }
    }
}
