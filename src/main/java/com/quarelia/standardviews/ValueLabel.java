/*
 * Builds and paints a pointer with an optional text label for a shape. The constructor lays
 * everything out once, using the shape's bounds and the owning layer's selection, into an outline
 * shape and a label rectangle. paint only fills and strokes that outline and then draws the text.
 * The outline is the arrow merged with the label's box, so one fill covers both, and getBounds7
 * pads its bounds by a pixel on each side.
 */
package com.quarelia.standardviews;

import com.quarelia.ArrowShapes;
import com.quarelia.RenderContexts;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.geom.Area;

/**
 * A component that holds the display detail for a value.
 * This is usually displayed as a pointer with a data label.  
 */
public class ValueLabel extends Decoration {

  protected boolean     leftAligned;
  protected Rectangle   labelBounds;
  protected Shape       outline;
  /**
   * Arrow x position; Integer.MIN_VALUE, which the shorter constructor passes, makes layoutLabel
   * centre it on the shape.
   */
  protected int         anchorX;
  
  final AbstractItemLayer owner72;

  public ValueLabel (AbstractItemLayer parent, Shape target, String label, Color color) {
    this (parent, Integer.MIN_VALUE, target, label, color);
  }


  public ValueLabel (AbstractItemLayer parent, int anchorx, Shape target, String label, Color color) {
    super (parent, target, label, color);
    this.owner72 = parent;
    leftAligned = true;
    this.anchorX = anchorx;
    layoutLabel ();
  }
  
  private void layoutLabel () {
    Rectangle base = shape.getBounds ();
    boolean left2 = AbstractItemLayer.isNotFlagged ();
    Rectangle content = owner72.getSelection().getContentBounds();
    Rectangle bounding = new Rectangle (owner72.getSelection().getSize ());
    
    final int DIM = 4;
    // A centred anchor takes its alignment from the flag, while an explicit anchor always puts the
    // label's right edge at the anchor.
    if (anchorX == Integer.MIN_VALUE) {
      anchorX = (int) base.getCenterX ();
      leftAligned = left2;
    } else {
      leftAligned = false;
    }
    boolean hasSelect = owner72.getSelection ().hasSelection();
    
    int length;
    // Arrow length: the shape's height when there is no label and the flag is set, the content
    // height for a ColumnLayout owner with the flag set, and otherwise the space left below. For
    // example, bounding height 200, base.y 50, content.y 10 and no selection give 200 - 50 - 10 -
    // 4 = 136.
    if (label == null && left2) {
      length = base.height;
    } else if (owner72 instanceof ColumnLayout && left2) {
      length = content.height;
    } else {
      length = bounding.height - base.y - content.y - (hasSelect ? 0 : DIM);
    }
    outline = ArrowShapes.createArrowShape (anchorX, base.y, length);
    
    if (label != null) {
      // calculate width available
      Rectangle area = (hasSelect && left2) ? 
          new Rectangle (content) :
            new Rectangle (bounding.width, bounding.height - DIM);
          
      // measure label
      Graphics graphics = owner72.getSelection().getGraphics();
      FontRenderContext frc;
      if (graphics == null) {
        frc = RenderContexts.createRenderContext(true, false);
        if (!left2) frc = ((Graphics2D) graphics).getFontRenderContext ();
      } else {
        frc = ((Graphics2D) graphics).getFontRenderContext ();
      }
      labelBounds = owner72.getSelection ().getFont ().getStringBounds (label, frc).getBounds ();
      // The measured text box is made 2 px shorter and 2 px wider, and paint's 2-pixel text offset
      // works inside that widened box.
      labelBounds.height -= 2;
      labelBounds.width += 2;
      
      // For a label 40 wide and an anchor at 100, centring gives x = 80 and right alignment gives
      // x = 60.
      if (leftAligned) {
        labelBounds.x = anchorX - labelBounds.width/2;
        if (!left2) labelBounds.x = anchorX - labelBounds.width;
      } else labelBounds.x = anchorX - labelBounds.width;
      
      // Keeps the label's right edge inside the area, then its left edge at or after 0. The max
      // runs last, so a label wider than the area starts at 0. For example, area width 100, label
      // width 40 and x 80 give min(80, 60) = 60.
      labelBounds.x = Math.min (labelBounds.x, area.width - labelBounds.width);
      labelBounds.x = Math.max (labelBounds.x, 0);
      
      // The label box's bottom edge lines up with the arrow's end at base.y + length.
      labelBounds.y = base.y + length - labelBounds.height;
      
      
      // Unites the arrow with a copy of the label box widened by 1 px on each side, so the fill
      // and the stroke treat both as one shape.
      Area blob = new Area (outline);
      Rectangle extra = new Rectangle (labelBounds);
      extra.x -= 1;
      extra.width += 2;
      blob.add (new Area (extra));
      outline = blob;
    }
  }
  
  @Override
  public void paint (Graphics2D g) {
    if (outline != null) {
      g.setColor (fill);
      g.fill (outline);
      g.setColor (strongTint);
      g.draw (outline);
    }
    
    if (label != null) {
      g.setColor (tint);
      // rectangle has padding of 2, so start 2 pixels in
      g.drawString (label, labelBounds.x + 2, labelBounds.y + g.getFontMetrics ().getAscent ());
    }
  }
  
  @Override
  public Rectangle getBounds7 () {
    // Copies the outline bounds and grows them by one pixel on every side.
    Rectangle out = new Rectangle (outline.getBounds ());
    out.x -= 1;
    out.width += 2;
    out.y -= 1;
    out.height += 2;
    return out;
  }
}
