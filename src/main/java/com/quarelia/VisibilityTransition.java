/*
 * Hides a timed popup menu when the position reaches 0, and otherwise repaints it for the current
 * position.
 */
package com.quarelia;

class VisibilityTransition extends AnimatedToggle {

    final TimedPopupMenu panel;

    VisibilityTransition(TimedPopupMenu panel, int showDurationMillis) {
        super(showDurationMillis);

        this.panel = panel;
    }

    @Override
    protected void applyPosition(float position) {
        String[] strings = DialogMessages.getArguments();
        if (position == 0.0f) {
            panel.setVisible(false);
            // A non-null argument array ends the call after hiding; otherwise the menu is also
            // repainted.
            if (strings != null) {
                return;
            }
        }

        this.panel.repaint();
    }

}
