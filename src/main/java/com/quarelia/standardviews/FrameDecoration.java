/*
 * Fills the owner's active shape bounds in the owner's frame colour, but only when that shape
 * exists and its style is filled; otherwise nothing is painted.
 */
package com.quarelia.standardviews;

import com.quarelia.standardviews.common.ChartHost;
import com.quarelia.standardviews.common.Rectangles;
import com.quarelia.standardviews.common.StandardView2;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

class FrameDecoration extends StandardView2 {
  
  final ColumnOwner owner;
  
  FrameDecoration (ColumnOwner parent, ChartHost host, String id) {
    super (host, id);
    this.owner = parent;
  }
  
  @Override
  public void paint (Graphics2D g) {
    if (owner.activeShape == null || !owner.activeShape.getStyle().isFilled())
      return;
    
    g.setColor (owner.frameColor);
    // Maps a copy in place, so the rectangle returned by the shape's getBounds keeps its own
    // coordinates.
    Rectangle2D.Float b = Rectangles.copyOf (owner.activeShape.getBounds());
    chart.mapToView(b, b);
    g.fill (b);
  }

  @Override
  public Rectangle2D.Float getBounds () {
    // Returns the shape's unmapped bounds, unlike paint, and null when there is no active shape.
    if (owner.activeShape == null) return null;
    else return owner.activeShape.getBounds ();
  }
  
}
