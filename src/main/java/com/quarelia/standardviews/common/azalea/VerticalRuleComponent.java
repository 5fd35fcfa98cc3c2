/*
 * A Swing component that draws a one-pixel vertical line down its left edge in the content pane's
 * line color. Its preferred size is 1x1 only while the owner's hit exists and is shown, the rule
 * is enabled and the hit's measures report hasBreakdown3; otherwise it is 0x0.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.GraphicsUtil;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * Dynamic vertical rule drawn along a view's edge.
 */
class VerticalRuleComponent extends JComponent {

    final ResourceOpener owner;

    VerticalRuleComponent(ResourceOpener owner) {
        this.owner = owner;
    }

	@Override
	public Dimension getPreferredSize() {
		ChartHit h = this.owner.contentPane.getHit();
		if (h != null && h.context.isShown() && this.owner.isEnabledRule() && h.getMeasures().hasBreakdown3()) {
			return new Dimension(1, 1);
		}
		return new Dimension(0, 0);
	}

	@Override
	protected void paintComponent(Graphics g) {
		if (this.owner.isEnabledRule()) {
			g.setColor(this.owner.contentPane.getLineColor());
			// The line ends at getHeight() - 1, the last pixel row.
			GraphicsUtil.drawLine(g, 0, 0, 0, getHeight() - 1);
		}
	}
}
