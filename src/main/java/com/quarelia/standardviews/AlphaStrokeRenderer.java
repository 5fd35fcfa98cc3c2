/*
 * Draws a radar series item's path with adjustable translucency. render reads an alpha value and a
 * line width from the plot for the item's unit, installs a matching stroke and SRC_OVER composite,
 * delegates to the superclass render, then puts back the previous composite and stroke. paintShape
 * applies a second alpha, from getLabelSize, to the fill only, then draws the outline with the
 * graphics' earlier composite.
 */
package com.quarelia.standardviews;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;

import com.quarelia.standardviews.common.azalea.ItemRenderer;
import com.quarelia.standardviews.common.azalea.RenderState;

class AlphaStrokeRenderer extends ItemRenderer {
  
  final RadarSeriesItem owner;
  final RadarChart style;
  
  
  AlphaStrokeRenderer(final RadarSeriesItem series) {
    super(series);
    this.owner = series;
    this.style = series.getSeries();
  }
  
  
  @Override
  public void render(final RenderState context, final Graphics2D g2d, final Rectangle clipBounds, final Rectangle deviceBounds) {
    // Nothing is drawn until the item has a path.
    if (this.owner.path==null) return;

    // Set fade
    final RadarSpokesView axschart = (RadarSpokesView)this.owner.getPlot();
    final Float fade = axschart.getTextSize(this.owner.getUnit());
    final Float width = axschart.getLineWidth(this.owner.getUnit());
    // A zero alpha or zero width skips drawing entirely, before any graphics state is changed.
    if (fade==0) return;
    if (width==0) return;

    // The stroke and composite are saved so the graphics context is left as it was once
    // super.render returns.
    final Stroke oldst = g2d.getStroke();
    g2d.setStroke(new BasicStroke(width.floatValue()));
    
    final Composite o = g2d.getComposite();
    g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, fade));
    
    super.render(context, g2d, clipBounds, deviceBounds);
    
    g2d.setComposite(o);
    
    // Restore
    g2d.setStroke(oldst);
  }
  
  
  @Override
  protected void paintShape(final Graphics2D g2, final Rectangle scissors, final Rectangle viewport, Paint paint, final Paint[] linepaint, final boolean drawlabels, final boolean textontop, final boolean explodedonly) {
    // Set fade
    final RadarSpokesView axschart = (RadarSpokesView)this.owner.getPlot();
    final Float fade = axschart.getLabelSize(this.owner.getUnit());
    // A zero fill alpha returns before either the fill or the outline is drawn.
    if (fade==0) return;
    
    final Composite o = g2.getComposite();
    g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, fade));
    
    if (paint!=null) {
      g2.setPaint(paint);
      if (this.owner.filled)
      g2.fill(this.owner.path);
    }
    
    
    // The composite is restored before the outline, so only the fill is translucent: with an alpha
    // of 0.5 the fill blends at half strength while the outline does not.
    g2.setComposite(o);
    
    
    
    if (linepaint!=null) {
      g2.setPaint(linepaint[0]);
      if (!this.style.compact)
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
      if (this.owner.outlined)
      g2.draw(this.owner.path);
    }
    
  }


  @Override
  protected Paint getItemPaint(final Graphics2D g2, final int item, final Paint regularColour) {
    // The centre is truncated to whole pixels, so (10.7, 4.2) becomes (10, 4), and is passed to
    // createItemPaint with a fixed 6x6 size.
    final Point centre = new Point((int)style.getCentre().x, (int)style.getCentre().y);
    return createItemPaint(g2, item, centre, regularColour, new Dimension(6,6));
  }

  @Override
  protected boolean hasCustomShapePaint() {
    return true;
  }
  
  @Override
  protected boolean hasCustomStroke() {
    return true;
  }

  @Override
  protected boolean hasCustomComposite() {
    return true;
  }

}
