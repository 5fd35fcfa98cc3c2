/*
 * Panel that paints a ruler strip for a chart canvas by having the canvas's renderer draw into
 * this panel. Painting calls view.prepare() first and then renders with antialiasing off and
 * normalized strokes over computeArea(true, true). The renderer's spacing is used twice: painting
 * shifts its bounds down by the spacing, and the preferred height adds it back.
 */
package com.quarelia.standardviews;

import com.quarelia.ComponentUtil;
import com.quarelia.standardviews.common.ViewTransform;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;

@SuppressWarnings("serial")
class RulerPanel extends ChartPanelBase {

    final ChartCanvas view;

    RulerPanel(ChartCanvas view) {
        super(view);
        this.view = view;
    }

    @Override
    public void paintComponent(Graphics g) {
        view.prepare();
        // Hints are set on a copy, which is disposed afterwards, so they do not leak into later
        // painting with g.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE);

        // shift the drawing bounds down by the renderer's spacing
        Rectangle b = ComponentUtil.getBounds(this);
        b.y += view.renderer.context.spacing.getSize();
        b.height -= view.renderer.context.spacing.getSize();

        view.renderer.render(view.renderer.context, g2, ViewTransform.toRectangle((Rectangle2D) b), view.computeArea(true, true));
        g2.dispose();
    }

    @Override
    public Dimension getPreferredSize() {
        // For example, a measure(true) height of 20 and a spacing of 4 give a height of 24; the
        // width stays free, up to Integer.MAX_VALUE as the maximum.
        return new Dimension(1, 0 + view.measure(true).height + view.renderer.context.spacing.getSize());
    }

    @Override
    public Dimension getMaximumSize() {
        return new Dimension(Integer.MAX_VALUE, 0 + view.measure(true).height + view.renderer.context.spacing.getSize());
    }

}
