/*
 * Panel that keeps the heights its layout computes but replaces each width with the primary
 * component's pixel width, scaled through the column model's widths, plus two pixels. Every call
 * recomputes the sizes, so they follow later changes to the primary component or the column
 * widths.
 */
package com.quarelia;

import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * A panel whose width is scaled from the width of the view model's primary component.
 */
class ScaledWidthPanel extends JPanel {
    final DocumentViewPanel column;
    final TypedPair viewModel;
    final DocumentViewPanel columnModel;
    
    ScaledWidthPanel(DocumentViewPanel column, LayoutManager layout,
    		TypedPair viewModel, DocumentViewPanel columnModel) {
        super(layout);
        this.column = column;
        this.viewModel = viewModel;
        this.columnModel = columnModel;
    }

	public Dimension getPreferredSize() {
        final int defaultWidth = viewModel.getPrimary().getPixelSize().width;
        final Dimension size = super.getPreferredSize();
        // If scaleWidth turns a 100-pixel primary width into 150, the panel reports 152; the two
        // pixels are added after scaling.
        size.width = columnModel.getColumnWidths().scaleWidth(defaultWidth) + 2;
        return size;
    }

    /**
     * Minimum and maximum take the same width as the preferred size, pinning the width while
     * heights still come from the layout.
     */
    public Dimension getMinimumSize() {
        final int defaultWidth = viewModel.getPrimary().getPixelSize().width;
        final Dimension size = super.getMinimumSize();
        size.width = columnModel.getColumnWidths().scaleWidth(defaultWidth) + 2;
        return size;
    }

    public Dimension getMaximumSize() {
        final int defaultWidth = viewModel.getPrimary().getPixelSize().width;
        final Dimension size = super.getMaximumSize();
        size.width = columnModel.getColumnWidths().scaleWidth(defaultWidth) + 2;
        return size;
    }
}
