/*
 * A viewport whose painting is handed entirely to the chart panel's renderer canvas, without
 * calling the default component painting.
 */
package com.quarelia.standardviews;

import java.awt.Graphics;

import javax.swing.JViewport;

class ChartViewport extends JViewport {

  final StandardView5 chartPanel;

  ChartViewport(StandardView5 chartPanel) {
    this.chartPanel = chartPanel;
  }

  @Override
  public void paintComponent(Graphics g) {
    chartPanel.renderer.canvas.paint(g);
  }

}
