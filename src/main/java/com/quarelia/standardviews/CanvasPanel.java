/*
 * A range-selector panel whose painting is handed entirely to the owning ChartCanvas's painter.
 */
package com.quarelia.standardviews;

import com.quarelia.standardviews.common.BaseTool;
import com.quarelia.standardviews.common.RangeSelectorPanel;

import java.awt.Graphics;
import java.awt.Graphics2D;

class CanvasPanel extends RangeSelectorPanel {

    CanvasPanel(final ChartCanvas owner, final BaseTool selectionTool) {
        super(selectionTool);
        this.outer = owner;
    }

    @Override
    public void paintComponent(final Graphics g) {
        // super.paintComponent is not called, so nothing but the painter draws the panel's
        // background or content.
        final Graphics2D g2 = (Graphics2D) g;
        this.outer.painter.paint(g2);
    }
    
    @Override
    public int getComponentCount2() {
        return this.outer.painter.isActive() ? 2 : 3;
    }
    
    final ChartCanvas outer;
}
