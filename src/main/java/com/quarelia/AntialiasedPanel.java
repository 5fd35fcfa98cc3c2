/*
 * Editor pane that draws its content antialiased, switching the hint off again once the content is
 * painted.
 */
package com.quarelia;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

/**
 * Paints its content with antialiasing switched on.
 */
class AntialiasedPanel extends StyledEditorPane {

// ---------- METHODS ----------

    @Override
    public void paintComponent(final Graphics g) {
        ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // JComponent.paint reuses this Graphics for the border and children, so the hint is reset
        // after the content is drawn.
        super.paintComponent(g);
        ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
    }

}
