/*
 * Radio button that paints an extra icon against its right edge after the normal painting, and
 * adds the icon's width to its preferred size. Its minimum size equals its preferred size, so
 * layouts that honour minimum sizes do not squeeze the icon out.
 */
package com.quarelia;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Icon;

public class TrailingIconPanel extends FontAwareRadioButton
{
  private Icon icon;
  
  public TrailingIconPanel(final String text, final boolean selected, final Icon icon) {
    super(text, selected);
    this.icon = icon;
  }
  
  @Override
  public void paintComponent(final Graphics g) {
    super.paintComponent(g);
    // The icon is centred vertically: a 20-pixel-high button with a 16-pixel icon paints the icon
    // at y=2.
    this.icon.paintIcon(this, g, this.getWidth() - this.icon.getIconWidth(), (this.getHeight() - this.icon.getIconHeight()) / 2);
  }
  
  @Override
  public Dimension getMinimumSize() {
    return this.getPreferredSize();
  }
  
  @Override
  public Dimension getPreferredSize() {
    final Dimension rv = super.getPreferredSize();
    return new Dimension(rv.width + this.icon.getIconWidth(), Math.max(rv.height, this.icon.getIconHeight()));
  }
}
