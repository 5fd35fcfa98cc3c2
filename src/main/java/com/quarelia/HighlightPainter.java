/*
 * Paints a highlight by filling and then outlining a shape, then draws the owning row's icon
 * centred in the bounds rectangle; it does this by overriding the paintContent hook of
 * BufferedPainter.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;

class HighlightPainter extends BufferedPainter {
    final Rectangle bounds;
    final ViewRow owner;
    final Shape shape;

    HighlightPainter(ViewRow owner, Shape shape, Rectangle bounds) {
        this.owner = owner;
        this.shape = shape;
        this.bounds = bounds;
    }

    @Override // com.quarelia.BufferedPainter
    protected void paintContent(Graphics2D g) {
        g.setColor(new Color(2013265919, true));
        g.fill(this.shape);
        g.setColor(new Color(1711276032, true));
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.draw(this.shape);
        // Centres the icon in bounds. For example, x=10, width=40 and a 16-pixel-wide icon give
        // 10+20-8+1=23, where the extra pixel shifts the icon right.
        this.owner.icon.paintIcon(this.owner.component, g, ((this.bounds.x + (this.bounds.width / 2)) - (this.owner.icon.getIconWidth() / 2)) + 1, (this.bounds.y + (this.bounds.height / 2)) - (this.owner.icon.getIconHeight() / 2));
    }
}
