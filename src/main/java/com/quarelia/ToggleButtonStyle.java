/*
 * Paints a button through ButtonPainter but takes its rollover, armed and pressed states from the
 * owning StyledButton.
 */
package com.quarelia;

import java.awt.Color;

import javax.swing.AbstractButton;

class ToggleButtonStyle extends ButtonPainter {

    final StyledButton owner;

    ToggleButtonStyle(final StyledButton owner, final AbstractButton button, final Color selectionForeground) {
        super(button, selectionForeground);
        this.owner = owner;
    }

    @Override
    protected boolean isRollover() {
        // The owner's active visual state is what is drawn as rollover.
        return owner.isActiveVisual();
    }

    @Override
    protected boolean isArmed() {
        return owner.isArmed();
    }

    @Override
    protected boolean isPressed() {
        return owner.isPressedVisual();
    }

}
