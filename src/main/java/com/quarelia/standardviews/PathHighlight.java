/*
 * Paints a ConnectorLine's path and end markers as a renderer item. paint skips the work when the
 * line has neither shape. paintPath strokes the path with the line's width and opacity, over a
 * white underlay in layered breakdown, then fills the end markers and restores the stroke and
 * composite it changed. computeOffset picks the unit handed to the renderer superclass.
 */
package com.quarelia.standardviews;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;

import com.quarelia.standardviews.common.azalea.Attribute2;
import com.quarelia.standardviews.common.azalea.ItemRenderer;
import com.quarelia.standardviews.common.azalea.MarkType;
import com.quarelia.standardviews.common.azalea.PaintPass;
import com.quarelia.standardviews.common.azalea.SharedView;

class PathHighlight extends ItemRenderer
{
  final ConnectorLine line;

  PathHighlight(ConnectorLine line)
  {
    super(line, computeOffset(line));

    this.line = line;
  }
  
  @Override
  public void paint(PaintPass paintPass, Graphics2D g, Rectangle bounds, Rectangle clip)
  {
    if (line.path != null || line.endMarkers != null)
    {
      // draw the highlight if there's anything to draw
      super.paint(paintPass, g, bounds, clip);
    }
  }
  
  @Override
  protected void paintPath(Graphics2D g, Rectangle bounds, Rectangle clip, Paint paths, Paint[] measures, boolean textured,
      boolean labels, boolean shapes)
  {
    if (paths != null)
    {
      Stroke styleStroke = g.getStroke();

      Composite styleComposite = g.getComposite();

      GeneralPath p = line.path;
      if (p == null) return;
      // These returns come before g is changed, so nothing needs restoring; end markers are
      // therefore drawn only when a path exists.
      if (line.opacity == 0 || line.lineWidth == 0) return;

      g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, line.opacity));

      // The white stroke is one unit wider and drawn first, so a thin white edge shows on both
      // sides of the coloured line.
      if (getOptions().isLayeredBreakdown())
      {
        g.setColor(Color.WHITE);
        g.setStroke(line.createStroke(1));
        g.draw(p);
      }

      g.setPaint(paths);
      g.setStroke(line.createStroke(0));
      g.draw(p);

      // End markers are filled with the same paint and opacity as the line.
      if (line.endMarkers != null) g.fill(line.endMarkers);

      g.setComposite(styleComposite);
      g.setStroke(styleStroke);
    }
  }

  @Override
  protected Paint createPaint(Graphics2D g, int index, Paint paint)
  {
    // Uses a 6 by 6 tile anchored at the origin.
    return createPaint(g, index, new Point(0,0), paint, new Dimension(6,6));
  }
  
  @Override
  protected boolean isInteractive()
  {
    return false;
  }
  

  @Override
  protected boolean isRepaintable()
  {
    return true;
  }
  @Override
  protected boolean isSelectable()
  {
    return true;
  }
  
  
  /**
   * With measures BAR, LINE, BAR the one line is at index 1, so the unit is restricted to that
   * measure. With two or more line measures, or just one measure, the unit is returned unchanged.
   */
  private static Attribute2 computeOffset(ConnectorLine line)
  {
    Attribute2 unit = line.getUnit();
    SharedView measures = line.getMeasures();
    if (measures.hasMultipleMeasures())
    {
      int numLines = 0;
      int lineIndex = -1;
      for (int ii = 0; ii < measures.measures.measures.size(); ii++)
      {
        if (measures.measures.measures.get(ii).getMarkType(measures) == MarkType.LINE)
        {
          numLines++;
          lineIndex = ii;          
        }
      }
      if (numLines == 1) unit = unit.restrictTo(line.context.filter.getItem(line.context.filter.count()).getMeasure(lineIndex));
    }
    return unit;
  }

}
