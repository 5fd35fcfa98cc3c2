/*
 * Flat style drawn as plain rectangles. Cells and the background are filled with one of two colors
 * and, unless selected, get an underline strip along the bottom edge. Padding and underline are
 * sized through UiScaling.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

class DefaultComponentStyle extends ComponentStyle {

  final int padding = UiScaling.scaleDimension(3);
  final int underlineThickness = UiScaling.scaleDimension(2);
  
  public final Color foregroundColor;
  public final Color backgroundColor;
  public final Color selectedBackgroundColor;
  public final Color unselectedBackgroundColor;
  public final Color selectedLineColor;
  public final Color unselectedLineColor;
  public final Color focusColor;
  public final Color borderColor;

  public DefaultComponentStyle(Font font, Color foregroundColor, Color backgroundColor, Color selectedBackgroundColor, Color unselectedBackgroundColor, Color focusColor, Color borderColor) {
    // Thickness is fixed at 1, and the one font serves as both the primary and the secondary font.
    super(foregroundColor, font, font, 1);
    this.foregroundColor = foregroundColor;
    this.backgroundColor = backgroundColor;
    this.selectedBackgroundColor = selectedBackgroundColor;
    this.unselectedBackgroundColor = unselectedBackgroundColor;
    // The line colors are the same objects as the background colors, so the underline is drawn in
    // the selected background color.
    this.selectedLineColor = selectedBackgroundColor;
    this.unselectedLineColor = unselectedBackgroundColor;
    this.focusColor = focusColor;
    this.borderColor = borderColor;
  }
  
  @Override
  public Border getBorder(boolean isroot, int level) {
    // The bottom inset also leaves room for the underline: at scale 1 the insets are 3, 3, 5, 3.
    return BorderFactory.createEmptyBorder(padding, padding, padding + underlineThickness, padding);
  }

  @Override
  public Dimension adjustSize(Dimension size) {
    // Ignores the given size and returns only the padding and underline room, 6 by 8 at scale 1.
    return new Dimension(padding * 2, padding * 2 + underlineThickness);
  }

  @Override
  public int getIndent(int level) {
    return 0;
  }

  @Override
  public float getScale(boolean b, int level, int len, int index, int number) {
    return 1;
  }

  @Override
  public Color getHighlightColor() {
    return Color.GRAY;
  }

  @Override
  public int getExtraHeight() {
    return 0;
  }

  @Override
  public void paintBackground(Graphics g, int width, int height) {
    g.setColor(unselectedLineColor);
    g.fillRect(0, 0, width, height);
    g.setColor(selectedLineColor);
    g.fillRect(0, height - underlineThickness, width, underlineThickness);
  }

  @Override
  public void paintRegion(Graphics g, int x, int y, Rectangle bounds) {
    // no region
  }

  @Override
  public void paintCell(Graphics g, boolean b0, boolean b1, int width, int height, Color c, Boolean attention) {
    // A selected cell gets the selected fill and no underline. Every other cell gets the
    // unselected fill with the underline on top.
    g.setColor(b0 ? selectedBackgroundColor : unselectedBackgroundColor);
    g.fillRect(0, 0, width, height);
    if (b0) return;
    g.setColor(selectedLineColor);
    g.fillRect(0, height - underlineThickness, width, underlineThickness);
  }

}
