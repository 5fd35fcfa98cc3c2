/*
 * A text field that, while the project document reports busy, paints a white strip at its right
 * edge and draws the chart viewer inside it at a factor of 0.8.
 */
package com.quarelia.standardviews;

import com.quarelia.TextFieldBase;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

class OverlayPanel extends TextFieldBase {
    final EditBarPanel chart;
    final ProjectDocument options;

    OverlayPanel(EditBarPanel chart, ProjectDocument projectDocument) {
        this.chart = chart;
        this.options = projectDocument;
    }

    @Override  public void paint(Graphics graphics) {
        super.paint(graphics);
        if (options.isBusy()) {
            graphics.setColor(Color.white);
            // The strip is 24 pixels wide, set 2 pixels in from the right, top and bottom. The
            // viewer's 18-pixel rectangle starts 22 from the right, so it sits inside the strip.
            graphics.fillRect(getWidth() - 26, 2, 24, getHeight() - 4);
            chart.viewer.paint(graphics, new Rectangle(getWidth() - 22, 0, 18, getHeight()), 0.8f);
        }
    }
}
