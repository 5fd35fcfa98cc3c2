package com.quarelia;

/**
 * The hover/press animation of a {@link StyledButton}: the button paints
 * itself from the animator's position, so each step repaints it.
 */
class GatedSlider extends AnimatedToggle {

    final StyledButton owner;

    GatedSlider(StyledButton owner, int showDuration, int hideDuration) {
        super(showDuration, hideDuration);
        this.owner = owner;
    }

    @Override
    protected void applyPosition(float position) {
        owner.repaint();
    }
}
