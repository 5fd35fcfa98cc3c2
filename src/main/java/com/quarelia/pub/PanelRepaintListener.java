/*
 * A timer listener that drives a shaded panel's animation. Each tick restarts the animator once it
 * has finished, then advances it a step, so the animation loops. The panel's pulse timer is
 * stopped once the panel is no longer showing.
 */
package com.quarelia.pub;

import com.quarelia.bean.Bean;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelRepaintListener implements ActionListener {

    final ShadedBackgroundPanel panel;

    PanelRepaintListener(ShadedBackgroundPanel p) {
        this.panel = p;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Bean[] cache = ShadedBackgroundPanel.getCache_anti1();
        // When the panel is hidden, the timer is stopped, but the tick returns early only if the
        // shared cache is null; otherwise this last tick still advances the animator.
        if (!panel.isShowing()) {
            panel.pulseTimer.stop();
            if (cache == null) {
                return;
            }
        }
        if (panel.animator.isDone()) {
            panel.animator.reset();
        }
        panel.animator.advance();
    }

}
