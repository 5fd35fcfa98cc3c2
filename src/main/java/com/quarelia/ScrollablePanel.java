/*
 * Implements Scrollable with two behaviours chosen by the constructor: a white panel built from a
 * layout, or a transparent panel tied to a host AppearancePanel. The host field, fixed at
 * construction, decides how every sizing, increment and tracking method answers.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

public class ScrollablePanel extends JPanel implements Scrollable {

  /**
   * Read only when there is no host; true makes the panel always follow the viewport width.
   */
  boolean tracksViewportWidth = true;

  /** The panel that this one scrolls inside, or null for a plain white scrollable panel. */
  final AppearancePanel host;

  ScrollablePanel(final LayoutManager layout) {
    super(layout);
    this.host = null;
    this.setBackground(Color.white);
  }

  ScrollablePanel(final AppearancePanel p) {
    super();
    this.host = p;
    setOpaque(false);
  }

  @Override
  public Dimension getPreferredScrollableViewportSize() {
    final Dimension result = getPreferredSize();
    if (host != null) {
      // Adds room for a scrollbar, then caps both dimensions at the screen size. For example, a
      // preferred 500x300 on a 1920x1080 screen gives 515x300.
      final int scrollbarThickness = 15;
      result.width += scrollbarThickness;
      final Dimension screen = WindowUtils.getScreenSize(this);
      result.width = Math.min(result.width, screen.width);
      result.height = Math.min(result.height, screen.height);
      return result;
    }
    // Without a host, the size gets a 30-pixel margin each way and no screen cap.
    return new Dimension(result.width + 30, result.height + 30);
  }

  @Override
  public int getScrollableUnitIncrement(final Rectangle r, final int orientation, final int direction) {
    // A unit scroll moves a quarter of the visible extent, for example 100 pixels in a
    // 400-pixel-high view.
    return orientation==SwingConstants.VERTICAL ? r.height/4 : r.width/4;
  }

  @Override
  public int getScrollableBlockIncrement(final Rectangle r, final int orientation, final int direction) {
    // With a host, a block scroll moves 80% of the visible extent, truncated to int, so part of
    // the previous view stays in sight.
    if (host != null)
      return (int) (0.8f * (orientation == SwingConstants.VERTICAL ? r.height : r.width));
    return orientation==SwingConstants.VERTICAL ? r.height : r.width;
  }

  @Override
  public boolean getScrollableTracksViewportWidth() {
    // The panel stretches only when the content area is wider than its preferred width. When the
    // viewport is narrower, it keeps its width and a horizontal scrollbar appears.
    if (host != null)
      return ScrollPaneBase2.getContentSize((Component) this).width > getPreferredSize().width;
    return  this.tracksViewportWidth || DialogConstants.getContentSize(this).width > getPreferredSize().width + 30;
  }

  @Override
  public boolean getScrollableTracksViewportHeight() {
    if (host != null)
      return ScrollPaneBase2.getContentSize((Component) this).height > getPreferredSize().height;
    // Without a host, the panel never stretches to the viewport height.
    return false;
  }
}
