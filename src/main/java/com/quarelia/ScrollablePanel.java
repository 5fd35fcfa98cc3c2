package com.quarelia;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

public class ScrollablePanel extends JPanel implements Scrollable {

  boolean tracksViewportWidth = true;

  ScrollablePanel(final LayoutManager layout) {
    super(layout);
    this.setBackground(Color.white);
  }

  @Override
  public Dimension getPreferredScrollableViewportSize() {
    final Dimension result = getPreferredSize();
    return new Dimension(result.width + 30, result.height + 30);
  }

  @Override
  public int getScrollableUnitIncrement(final Rectangle r, final int orientation, final int direction) {
    return orientation==SwingConstants.VERTICAL ? r.height/4 : r.width/4;
  }

  @Override
  public int getScrollableBlockIncrement(final Rectangle r, final int orientation, final int direction) {
    return orientation==SwingConstants.VERTICAL ? r.height : r.width;
  }

  @Override
  public boolean getScrollableTracksViewportWidth() {
    return  this.tracksViewportWidth || DialogConstants.getViewportSize(this).width > getPreferredSize().width + 30;
  }

  @Override
  public boolean getScrollableTracksViewportHeight() {
    return false;
  }
}
