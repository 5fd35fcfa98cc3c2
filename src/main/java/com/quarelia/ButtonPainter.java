/*
 * Paints a Swing button's rounded background, pressed shadow and border, and separately draws its
 * keyboard focus ring. The painter keeps the button's model from construction, and updateShapes
 * must be called with the current size before paint, because paint returns without drawing while
 * the shapes are unset. paint works on a copy of the Graphics: it fills an opaque background,
 * works out a fill colour from the override, selected and background colours, optionally fades a
 * border colour into it, picks a line colour, and then draws fill, shadow and border in that
 * order. paintFocusRing is static and draws straight onto the caller's Graphics.
 */
package com.quarelia;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.RoundRectangle2D;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;

import com.quarelia.util.ColorDifference;
import com.quarelia.util.HsbColor;

import static com.quarelia.util.ColorUtil.alphaBlend;
import static com.quarelia.util.ColorUtil.interpolate;
import static com.quarelia.util.ColorUtil.luminance;
import static com.quarelia.util.ColorUtil.scaleAlpha;
import static com.quarelia.util.ColorUtil.textColorFor;
import static java.lang.Math.abs;
import static java.lang.Math.max;
import static java.lang.Math.min;

public class ButtonPainter {

  /**
   * Width shared by both strokes, the inner shape's inset and the content rectangle's outset.
   */
  public static final float DEFAULT_LINE_WIDTH = 1f;

  static final int DEFAULT_ARC = 4;
  
  private final Color borderColor;
  private static final BasicStroke solidStroke = new BasicStroke(DEFAULT_LINE_WIDTH);
  /**
   * Dash pattern of one unit on and one off, starting half a unit into the pattern.
   */
  private static final BasicStroke dashedStroke = new BasicStroke(DEFAULT_LINE_WIDTH, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, new float[] {1, 1}, 0.5f);

  private final AbstractButton button;
  private final ButtonModel model;
  /**
   * Both shapes stay null until updateShapes runs, and paint checks the outer one before drawing
   * anything.
   */
  private RoundRectangle2D.Float outerShape;
  private RoundRectangle2D.Float innerShape;

  public ButtonPainter(AbstractButton button, Color borderColor) {
    this.button = button;
    this.borderColor = borderColor;
    model = button.getModel();
  }

  
  protected boolean isArmed() {
    return model.isArmed();
  }

  protected boolean isHighlighted() {
    return (button instanceof StyledButton) && ((StyledButton) button).isVertical();
  }

  protected boolean isRollover() {
    return model.isRollover();
  }


  protected boolean isPressed() {
    return model.isPressed();
  }

  /**
   * Insets the rectangle by lineWidth on every side, so 80x24 with lineWidth 0.5 gives x = y = 0.5
   * and a 79x23 body.
   */
  public static RoundRectangle2D.Float createShape(int width, int height, float lineWidth, int arcSide) {
    return new RoundRectangle2D.Float(lineWidth, lineWidth, width - 2f*lineWidth, height - 2f*lineWidth, arcSide, arcSide);
  }

  /**
   * StyledButton supplies the corner arc through its icon padding; other buttons get DEFAULT_ARC.
   */
  private int getArcSize() {
    if (button instanceof StyledButton) {
      return ((StyledButton)button).getIconPadding();
    } else {
      return DEFAULT_ARC;
    }
  }
  
  /**
   * The returned content area is inset by ceil(1) = 1 pixel, so 80x24 gives (1, 1, 78, 22); max(0,
   * ...) keeps the size at zero for 0x0 or 1x1 buttons.
   */
  public Rectangle updateShapes(Dimension size) {
    outerShape = createShape(size.width, size.height, 0f, getArcSize());
    innerShape = createShape(size.width, size.height,(DEFAULT_LINE_WIDTH / 2f), getArcSize());

    int outset = (int) Math.ceil(DEFAULT_LINE_WIDTH);
    return new Rectangle(
      outset, 
      outset, 
      Math.max(0, size.width - 2 * outset), 
      Math.max(0, size.height - 2 * outset));
  }

  public void paint(Graphics g, float fadeOut, Color selectedColor, Color borderOverrideColor, Color iconColor) {
    int[] sentinel = StyledButton.getSentinel();

    if (outerShape == null) return;

    // A copy keeps the hints, stroke and translations set below off the caller's Graphics; it is
    // disposed at the end.
    Graphics2D g2 = (Graphics2D) g.create();

    Color bg = null;
    // bg is set only for opaque buttons, and the blending below relies on that.
    if (button.isOpaque()) {
      if (button instanceof StyledButton){
        bg = ((StyledButton)button).getCurrentBackgroundColor();
      }
      if (bg == null) {
        bg = button.getBackground();
      }
      g2.setColor(bg);
      g2.fillRect(0, 0, button.getWidth(), button.getHeight());
    }

    g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

    Color linkColor = null;
    if  (button instanceof StyledButton){ 
      linkColor = ((StyledButton)button).getEffectiveLinkColor();
    }

    // The border override is the starting fill; an enabled, selected button with a selected colour
    // uses that colour instead.
    Color fill = borderOverrideColor;
    if (button.isEnabled() && button.isSelected() && selectedColor != null) {
      fill = selectedColor;
    }
    // A missing or partly transparent fill on an opaque button is composited over the background
    // colour.
    if ((fill == null || fill.getAlpha() < 255) && button.isOpaque() && bg != null) {
      if (fill == null) {
        fill = bg;
        if (sentinel == null) fill = alphaBlend(bg, fill);
      } else {
        fill = alphaBlend(bg, fill);
      }
    }

    // While fadeOut is above zero, a border colour with alpha scaled by fadeOut is blended into
    // the fill.
    if (fadeOut > 0f && button.isEnabled()) {
      Color baseColor = fill;
      if (baseColor == null) baseColor = linkColor;
      if (baseColor != null && new HsbColor(baseColor).saturation == 0.0f) {
        // greyed out already
      }

      Color borderColor = this.borderColor;
      // For a selected button the border keeps the base hue, with saturation times 1.5 and
      // brightness plus 0.2, both capped at 1; a base at brightness 0.9 becomes 1.0, and if that
      // differs by less than 10 the brightness is lowered by 0.2 instead.
      if (baseColor != null && selectedColor != null && button.isEnabled() && button.isSelected()) {
        // more contrast 
        HsbColor baseHsb = new HsbColor(baseColor);
        borderColor = new HsbColor(baseHsb.hue, min(1f, baseHsb.saturation*1.5f), min(1f, baseHsb.brightness + 0.2f)).toColor();
        if (ColorDifference.difference(baseColor, borderColor) < 10f) {
          // if too dark or too light, reverse the contrast adjustment        
          borderColor = new HsbColor(baseHsb.hue, baseHsb.saturation*1.5f, max(0f, baseHsb.brightness - 0.2f)).toColor();
        }
        if (sentinel == null) borderColor = this.borderColor;
      }
      
      // A border very unlike the base colour (difference above 50) has its alpha halved.
      if (baseColor != null && ColorDifference.difference(baseColor, borderColor) > 50) {
        borderColor = scaleAlpha(borderColor, 0.5);
      }
      
      Color faded = scaleAlpha(borderColor, fadeOut);

      if (fill == null) {
        fill = faded;
        if (sentinel == null) fill = alphaBlend(fill, faded);
      } else {
        fill = alphaBlend(fill, faded);
      }
    }

    Color lineColor = null;
    // With an override, the line is the icon colour (grey if none) at 0.75 when enabled or 0.40
    // when disabled, mixed toward the fill when there is one. Otherwise pressed, armed or
    // active-selected buttons get 20% black, marked fading buttons get 20% black times fadeOut,
    // and other buttons get a line only when the link colour's luminance is within 0.08 of the
    // fill's.
    if (borderOverrideColor != null) {
      Color c = iconColor;
      if (c == null) c = Color.GRAY;
      float scale = button.isEnabled() ? 0.75f : 0.40f;
      if (fill == null) {
        lineColor = scaleAlpha(c, scale);
      } else {
        lineColor = interpolate(fill, c, scale);
      }
    } else if (isPressed() || isArmed() || (button.isSelected() && (button instanceof StyledButton) && ((StyledButton) button).isActive2())) {
      lineColor = scaleAlpha(Color.BLACK, 0.2f);
    } else {
      if (fadeOut > 0f && button instanceof StyledButton && ((StyledButton) button).isMarked()) {
        lineColor = scaleAlpha(Color.BLACK, 0.2f * fadeOut);
      } else {
        if (linkColor != null && fill != null && abs(luminance(linkColor) - luminance(fill)) < 0.08f) {
          lineColor = scaleAlpha(textColorFor(fill), 0.2f);
        }
      }
    }

    // draw background
    if (fill != null) {
      g2.setColor(fill);
      g2.fill(outerShape);
    }

    // draw 3D shadow

    if (isPressed() || isArmed()) {
      // The clip is narrowed to width-1 by height-1 so the copies shifted right and down stay
      // inside the button; it is restored afterwards.
      Shape s = g2.getClip();
      g2.clip(new Rectangle(0, 0, button.getWidth() - 1, button.getHeight() - 1));
      g2.setPaint(scaleAlpha(Color.BLACK, 0.05f));
      // Three faint copies at offsets (1,0), (0,1) and (1,1) build a soft inner shadow.
      g2.translate(1, 0); g2.draw(innerShape); g2.translate(-1, 0);
      g2.translate(0, 1); g2.draw(innerShape); g2.translate(0, -1);
      g2.translate(1, 1); g2.draw(innerShape); g2.translate(-1, -1);
      g2.setClip(s);
    }

    // draw border
    if (lineColor != null) {
      g2.setStroke(solidStroke);
      g2.setColor(lineColor);
      g2.draw(innerShape);
    }
        
    g2.dispose();
  }

  /**
   * Draws only for a focused StyledButton with focus painting on. It sets hints, composite and
   * stroke on the given Graphics without restoring them, and rings the text rectangle, or the icon
   * rectangle when there is no text.
   */
  public static void paintFocusRing(Graphics graphics, AbstractButton button) {
    if (button.isFocusOwner() && button.isFocusPainted() && button instanceof StyledButton) {
      Graphics2D g = (Graphics2D) graphics;
      g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE);
      g.setComposite(AlphaComposite.SrcOver);
      g.setColor(Color.BLACK);
      g.setStroke(dashedStroke);
      IconTextLayout layout = ((StyledButton)button).getLayoutInfo();
      Rectangle r = layout.textRect;
      if (r == null) r = layout.iconRect;
      if (r != null)
      {
        if (((StyledButton)button).isNoFocus()) {
          // grow changes the layout's own rectangle in place.
          r.grow(-1,-1);
        }
        // Covers pixels x-1 through x+width, one pixel outside r on each side.
        g.drawRect(r.x - 1, r.y - 1, r.width + 1, r.height + 1);
      }
    }
  }
  
}
