/*
 * Animates a dock divider by storing each applied position on the divider and repainting it so the
 * new value is drawn.
 */
package com.quarelia;

class DividerTransition extends AnimatedToggle {

    final IDockDivider divider;

    DividerTransition(IDockDivider divider, int showDurationMillis) {
        super(showDurationMillis);

        this.divider = divider;
    }

    @Override
    protected void applyPosition(float position) {
        this.divider.animationPosition = position;

        this.divider.repaint();
    }

}
