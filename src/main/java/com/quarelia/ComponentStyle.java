/*
 * Holds the shared base of a component's look: a text color, a primary and a secondary font, and a
 * thickness, compared field by field in equals. Subclasses supply indents, borders, highlight
 * color, scaling and all painting. The static factories build a TabPainter with a white selected
 * color and black text. createDefault also fills SPLIT_STYLE when the class is first loaded, so
 * FontManager and UiScaling must be ready by then.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.border.Border;

import com.quarelia.util.ValueUtils;

/**
 * Look and feel of a component: fonts, colors, borders and painting.
 *
 */
public abstract class ComponentStyle {
  
  private final Color color;
  private final int thickness;
  private final Font primaryFont;
  private final Font secondaryFont;

  protected ComponentStyle(Color color, Font primaryFont, Font secondaryFont, int thickness) {
    this.color = color;
    this.primaryFont = primaryFont;
    this.secondaryFont = secondaryFont;
    this.thickness = thickness;
  }
  
  @Override
  public boolean equals(Object o) {
    // Colors and fonts are compared through ValueUtils.equalObjects and thickness must match
    // exactly. The class is not compared, so two different subclasses with equal fields count as
    // equal here.
    if (o instanceof ComponentStyle == false) return false;
    ComponentStyle that = (ComponentStyle) o;
    if (!ValueUtils.equalObjects(this.color, that.color)) return false;
    if (!ValueUtils.equalObjects(this.primaryFont, that.primaryFont)) return false;
    if (!ValueUtils.equalObjects(this.secondaryFont, that.secondaryFont)) return false;
    if (this.thickness != that.thickness) return false;
    return true;
  }
  
  /**
   * Returns true if the component is selectable.
   */
  public boolean isSelectable() {
    return true;
  }
  
  /**
   * true gives the primary font and false the secondary; the factory methods pass the same font
   * for both.
   */
  public final Font getFont(boolean primary) {
    return primary ? this.primaryFont : this.secondaryFont;
  }
  
  /**
   * Returns the thickness.
   */
  public final int getThickness() {
    return this.thickness;
  }
  
  /**
   * Text color.
   * @return the text color
   */
  public final Color getColor() {
    return this.color;
  }

  public abstract int getIndent(int level);
  
  // highlight component
  public abstract Color getHighlightColor();

  public abstract Border getBorder(boolean isroot, int level);
  
  public abstract void paintCell(Graphics g, boolean b0, boolean b1, int width, int height, Color c, Boolean attention);

  public abstract void paintBackground(Graphics g, int width, int height);

  public abstract void paintRegion(Graphics g, int x, int y, Rectangle children);

  public abstract float getScale(boolean b, int level, int len, int index, int number);

  public abstract Dimension adjustSize(Dimension dimension);

  public abstract int getExtraHeight();
  
  // convenience
  
  /** The style of the bar that splits a view's components (RadarSpokesView): the default style. */
  public static final ComponentStyle SPLIT_STYLE = createDefault();

  /**
   * Uses the default font with 3.5 for both the threshold and the line thickness.
   */
  public static ComponentStyle createDefault() {
    Font defaultFont = FontManager.getDefaultFont();
    return createWithFont(Color.WHITE, defaultFont, 3.5f, 3.5f);
  }
  /**
   * Same as createDefault, but with a font derived at the given scaled size.
   */
  public static ComponentStyle createWithSize(float size) {
    Font defaultFont = FontManager.deriveFontScaled(size);
    return createWithFont(Color.WHITE, defaultFont, 3.5f, 3.5f);
  }
  public static ComponentStyle createWithColor(Color color, float fontSize, float threshold, float lineThickness) {
    Font font = FontManager.deriveFontScaled(fontSize);
    return createWithFont(color, font, threshold, lineThickness);
  }
  /**
   * The indent is 18 scaled by UiScaling and rounded, and the slope is 18 degrees in radians,
   * about 0.314. Threshold and lineThickness are passed through unchanged.
   */
  public static ComponentStyle createWithFont(Color color, Font font, float threshold, float lineThickness) {
    Color selectedColor = Color.WHITE;
    Color unselectedColor = color;
    Color tabColor = null;
    Color textColor = Color.BLACK;
    Font secondaryFont = font;
    Font primaryFont = font;
    int indent = Math.round(UiScaling.scaleFloat(18f));
    float slope = (float) Math.toRadians(18.0);
    boolean reverse = false;
    return new TabPainter(selectedColor, unselectedColor, tabColor, textColor, secondaryFont, primaryFont, threshold, 0, false, true, indent, lineThickness, slope, reverse, 1, true, false);
  }
  
}
