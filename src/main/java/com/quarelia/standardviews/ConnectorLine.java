/*
 * Builds and hit-tests the connecting line drawn through a group's point markers. onUpdate calls
 * buildPaths, which walks the child views depth first into an ordered list where null marks a
 * break, then turns runs of two or more points into line segments in path and lone points into
 * small circles in endMarkers. PathHighlight reads those two shapes and strokes them during the
 * element paint pass, between the fill and stroke passes of the children. Bounds and a widened
 * outline of the shapes are cached for hit testing and for the view's own shape, and onAttached
 * clears both caches.
 */
package com.quarelia.standardviews;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.quarelia.standardviews.common.azalea.AzaleaLayerRef;
import com.quarelia.standardviews.common.azalea.AzaleaScale;
import com.quarelia.standardviews.common.azalea.ChartHit;
import com.quarelia.standardviews.common.azalea.CompositeView;
import com.quarelia.standardviews.common.azalea.ItemFilter;
import com.quarelia.standardviews.common.azalea.ItemRenderer;
import com.quarelia.standardviews.common.azalea.LinesNullHandling;
import com.quarelia.standardviews.common.azalea.PaintPass;
import com.quarelia.standardviews.common.azalea.ShapeOutlines;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.PathRounder;
import com.quarelia.util.ShapeGeometry;

public class ConnectorLine extends NestedGroupView
{
  /**
   * Null unless the layers flag was given; when null, buildPaths leaves path and endMarkers null,
   * so no line is drawn or hit.
   */
  private final ItemRenderer highlight;
  
  GeneralPath path; // of line segments created
  GeneralPath endMarkers; // circles marking isolated points
  
  final float lineWidth;       // cached line width
  final float opacity;         // cached opacity
  
  private Rectangle2D cachedBounds; // of path and endMarkers
  private Shape cachedOutline; // of path and endMarkers
  
  /**
   * Shared by all instances and created in the static initializer; paintChildren paints children
   * through fillPass before the line and through strokePass after it.
   */
  private static ItemFilter fillPass, strokePass;
  
  public ConnectorLine(AzaleaLayerRef context, int level, boolean directions, boolean repeats, boolean layers)
  {
    super(context, level, directions, repeats);
    
    this.highlight = layers ? new PathHighlight(this) : null;
    
    // Both values are read from the plot once, at construction, so they stay fixed for the life of
    // the view.
    this.lineWidth = getPlot().getMeasureValue(getUnit());
    this.opacity = getPlot().getMeasureMin(getUnit());
  }
  
  @Override
  protected void paintChildren(PaintPass paintPass, Graphics2D g, Rectangle bounds, Rectangle clip, ItemFilter filter)
  {
    // In the element pass the children are painted in two filtered passes with the highlight
    // between them, so the line lies over the fills and under the strokes. A filter passed in here
    // is reported as an internal error and replaced by these two. Other passes forward the
    // caller's filter unchanged.
    if (paintPass.isElement)
    {
      if (filter != null) ErrorReporter2.reportInternalError(messages[4]);
      super.paintChildren(paintPass, g, bounds, clip, fillPass);
      if (highlight != null) highlight.paint(paintPass, g, bounds, clip);
      super.paintChildren(paintPass, g, bounds, clip, strokePass);
      return;
    }

    super.paintChildren(paintPass, g, bounds, clip, filter);
  }
  
  @Override
  protected boolean hasOwnShape()
  {
    return true;
  }
  
  @Override
  public void onAttached()
  {
    super.onAttached();
    if (highlight != null) highlight.reset();
    
    // Cleared so that computeBounds and computeOutline rebuild from the current path and
    // endMarkers.
    this.cachedBounds = null;
    this.cachedOutline = null;
  }
  @Override
  public void onDetached()
  {
    super.onDetached();
    if (highlight != null) highlight.release();
  }
  
  
  @Override
  protected void addChildrenTo(Rectangle bounds, Rectangle clip, ArrayList<ChartHit> out)
  {
    if (this.path != null)
    {
      // TODO conditionally add children according to measures intersected with clip rectangle
    }
    super.addChildrenTo(bounds, clip, out);
  }
  
  @Override
  protected ChartHit hitTest(Point2D.Float pos, Point2D.Float nonScaledPos, int tolerance, AzaleaScale scale)
  {
    // check for children / node hits first
    ChartHit hit = super.hitTest(pos, nonScaledPos, 0, scale);
    if (hit instanceof PointMarker) return hit;
    
    // check for line segment hits 
    float saved = scale.scale;
    // hitSegment may lower scale.scale to the hit's squared distance. On a segment hit that value
    // goes back to the caller; otherwise the saved value is restored below.
    ConnectorLine lineSegmentHit = hitSegment(pos, nonScaledPos, tolerance, scale);
    if (lineSegmentHit != null) return lineSegmentHit;
    
    scale.scale = saved; // restore scale
    
    // check for node hits 
    if (hit instanceof StackLevelNode) return hit;
    
    return null;
  }

  @Override
  protected Shape createOwnShape()
  {
    return computeOutline();
  }

  @Override
  protected boolean includeChildShapes()
  {
    // The view's shape comes only from computeOutline, never from the children.
    return false;
  }

  
  @Override
  public void onUpdate()
  {
    super.onUpdate();
    buildPaths();
  }
  
  private void buildPaths()
  {
    GeneralPath path = null;
    GeneralPath endMarkers = null;
    try
    {
      if (this.highlight != null)
      {
        // get list of children
        final ArrayList<PointMarker> allSegments = new ArrayList<PointMarker>();
        collectSegments(this, allSegments);
        // At least two entries, nulls included, are needed, so a lone point yields neither a path
        // nor an end marker.
        if (allSegments.size() >= 2)
        {
          boolean newSequence = true;
          Point2D.Float last = null;
          for (Iterator<PointMarker> iterator = allSegments.iterator(); iterator.hasNext();)
          {
            PointMarker seg = iterator.next();
            // A null entry and a marker without a center both break the sequence.
            Point2D.Float pos = seg != null ? seg.center : null;
            if (pos != null)
            {
              // path is being built
              if (path == null) path = new GeneralPath();
            
              // start new sequence?
              if (newSequence)
              {
                // The first point of a run is held in last rather than drawn, so that a run of one
                // becomes an end marker and not a zero-length path.
                last = pos;
                newSequence = false;
              }
              else
              {
                // Example: entries A, B, null, C give moveTo A and lineTo B; at the null last is
                // already empty, and C, still held after the loop, becomes an end marker.
                if (last != null) 
                {
                  path.moveTo(last.x, last.y);
                  last = null;
                }
                path.lineTo(pos.x, pos.y);
              }
              
            }
            else
            {
              // start new sequence
              newSequence = true;
              
              // flush last point
              if (last != null)
              {
                endMarkers = addEndMarker(endMarkers, last);
                last = null;
              }
            }
          }
        
          // flush last 
          if (last != null) endMarkers = addEndMarker(endMarkers, last);
        
          // smooth lines 
          if (getMeasures().style.curveSmoothing && path != null) path = PathRounder.roundCorners(path, 0.7f, isRounded()); 
        }
      }
    }
    finally // discard shapes with NaN bounds
    {
      // This runs even when building throws, so the fields always receive whatever was built,
      // except that a shape with NaN bounds is reported and dropped.
      if (path != null && ShapeOutlines.hasNaNBounds(path))
      {
        ErrorReporter2.reportError(messages[1], null, new Object[] { path }); 
        path = null; 
      }
      this.path = path;
      
      if (endMarkers != null && ShapeOutlines.hasNaNBounds(endMarkers))
      {
        ErrorReporter2.reportError(messages[3], null, new Object[] { endMarkers }); 
        endMarkers = null; 
      }
      this.endMarkers = endMarkers;
    }
  }
  
  /**
   * How a smoothed line rounds its corners: with control points spaced along the category axis, that is by
   * horizontal distances, or by vertical ones when the chart's orientation is reversed.
   */
  private Boolean isRounded()
  {
    return !getPlot().getLayout().isReversedOrientation();
  }

  private GeneralPath addEndMarker(GeneralPath endMarkers, Point2D.Float last)
  {
    // Without paintZeroLengthIndicators the isolated point is dropped and endMarkers is returned
    // unchanged, possibly still null.
    if (getMeasures().style.paintZeroLengthIndicators)
    {
      // A circle of diameter lineWidth centred on the point; with lineWidth 4 at (10, 10) it spans
      // (8, 8) to (12, 12).
      Ellipse2D.Float endMarker = new Ellipse2D.Float(last.x - lineWidth / 2, last.y - lineWidth / 2, lineWidth, lineWidth);
      if (endMarkers == null) endMarkers = new GeneralPath();
      endMarkers.append(endMarker, false);
    }
    return endMarkers;
  }

  private void collectSegments(ChartHit hit, List<PointMarker> out)
  {
    if (hit == null)
    {
      // child was not created 
    }
    else
    if (hit instanceof PointMarker)
    {
      // segment 
      PointMarker seg = (PointMarker) hit;
      if (seg.unbounded)
      {
        // Unbounded markers follow the plot's null handling for their unit: BREAK_LINE adds a null
        // break, JOIN_UP leaves the marker out so that its neighbours are joined directly, and any
        // other setting keeps it as a point.
        LinesNullHandling nullHandling = getPlot().getLinesNullHandling(seg.getUnit());
        if (nullHandling == LinesNullHandling.BREAK_LINE)
        {
          // set "break in sequence" segment 
          out.add(null);
        }
        else
        if (nullHandling != LinesNullHandling.JOIN_UP)
        {
          out.add(seg);
        }
      }
      else
      {
        // add point to set "disappearing" item off the chart 
        out.add(seg);
      }
    }
    else
    if (hit instanceof CompositeView)
    {
      CompositeView composite = (CompositeView) hit;
      // Children are visited in index order, and this order decides which points get connected.
      for (int ii = 0, cc = composite.children.size(); ii < cc; ii++)
      {
        final ChartHit child = composite.children.getItemAt(ii);
        collectSegments(child, out);
      }
    }
  }

  private ConnectorLine hitSegment(Point2D.Float pos, final Point2D.Float nonScaledPos, final int tolerance, AzaleaScale scale)
  {
    if (this.path == null) return null;
    
    // path is non-null here, so computeBounds returns a rectangle, which also covers the end
    // markers. The box, grown by the tolerance plus one pixel, rules out distant points before the
    // scan of each segment.
    Rectangle bounds = this.computeBounds().getBounds();
    ShapeGeometry.growRectangleBy(bounds, tolerance + 1);
    if (!bounds.contains(nonScaledPos)) return null;
      
    // Distances are compared squared to avoid square roots; a tolerance of 3 gives 9, so a point 2
    // pixels off a segment (4) is a hit.
    int tolSq = tolerance * tolerance;
    
    boolean hit = false;
    // Flatness 1 flattens the curves made by corner rounding into line segments, so only MOVETO
    // and LINETO need measuring.
    PathIterator iter = this.path.getPathIterator(null, 1);
    float x0 = Float.MAX_VALUE, y0 = Float.MAX_VALUE;
    while (!iter.isDone())
    {
      switch (iter.currentSegment(coords))
      {
        case PathIterator.SEG_MOVETO:
          x0 = coords[0]; 
          y0 = coords[1];
          break;
        case PathIterator.SEG_LINETO:
          float distSq = (float)Line2D.ptSegDistSq(x0, y0, coords[0], coords[1], nonScaledPos.x, nonScaledPos.y);
          if (distSq <= tolSq)
          {
            hit = true; 
            // Keeps the smallest squared distance found, truncated to int.
            scale.scale = (int) Math.min(scale.scale, distSq);
          }
          x0 = coords[0]; 
          y0 = coords[1]; 
          break;
        default:
          // Any other segment type resets the start point.
          x0 = y0 = Float.MAX_VALUE;
      }
    
      iter.next();
    }
    
    return hit ? this : null;
  }

  /**
   * One buffer is reused by every hitSegment call on every instance.
   */
  private static final float[] coords = new float[6]; // shared buffer for path segments

  private Rectangle2D computeBounds()
  {
    if (this.path == null && this.endMarkers == null) return null;
    
    // Computed once and kept until onAttached clears it; it is the union of both shapes' bounds.
    if (this.cachedBounds == null)
    {
      if (this.path != null)
      {
        this.cachedBounds = this.path.getBounds2D();
      }
      if (this.endMarkers != null)
      {
        if (this.cachedBounds == null)
        {
          this.cachedBounds = this.endMarkers.getBounds2D();
        }
        else
        {
          // getBounds2D returns a new rectangle, so growing it in place leaves the path unchanged.
          this.cachedBounds.add(this.endMarkers.getBounds2D());
        }
      }
    }
    
    return this.cachedBounds;
  }
  
  private Shape computeOutline()
  {
    if (this.path == null && this.endMarkers == null) return null;
    
    if (this.cachedOutline == null)
    {
      if (this.path != null)
      {
        // The path is stroked at lineWidth plus 4, capped at 6, so width 1 gives 5 and width 3
        // gives 6. Any end markers are then joined to it through Area.
        this.cachedOutline = ShapeGeometry.strokeOutline(this.path, Math.min(6, this.lineWidth + 4));
      }
      if (this.endMarkers != null)
      {
        if (this.cachedOutline == null)
        {
          this.cachedOutline = this.endMarkers;
        }
        else
        {
          this.cachedOutline = new Area(this.cachedOutline);
          ((Area)this.cachedOutline).add(new Area(this.endMarkers));
        }
      }
    }
    
    return this.cachedOutline;
  }
 
  
  /*package*/ BasicStroke createStroke(int laterHighlightAdjust)
  {
    // Round caps and joins. The argument widens the stroke: PathHighlight passes 1 for a white
    // underlay one unit wider than the line.
    return new BasicStroke(this.lineWidth + laterHighlightAdjust, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
  }


  /**
   * Static and shared by all instances; it is read and written only through the two accessors
   * below.
   */
  private static String[] configStrings = null;
  
  public static void setConfigStrings(String[] strings)
  {
    configStrings = strings;
  }
  public static String[] getConfigStrings()
  {
    return configStrings;
  }
  
  /**
   * Filled once by the static initializer and indexed when reporting errors above.
   */
  private static final String[] messages;

  // decodes the packed message table
  static
  {
    // Each packed part is cut into chunks, the first of a fixed length and each later one preceded
    // by a length character. Every character is XORed with the part's key and a seven-entry mask
    // that repeats, and the resulting strings are interned. The block also creates the two
    // paint-pass filters.
    String[] msgs = new String[5];
    int msgsCnt = 0;

    String[] packedParts = { "", "" };
    int[] keys = { 82, 103 };
    int[] mask = { 46, 27, 104, 2, 55, 32, 75 };
    for (int part = 0; part < packedParts.length; part++)
    {
      String packed = packedParts[part];
      int pos = 0;
      int chunkLength = 'M';
      if (packed.length() != 0) while (true)
      {
        char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
        int ii = 0;
        do
        {
          chars[ii] ^= keys[part] ^ mask[ii % 7];
          ii++;
        }
        while (ii < chars.length);
        msgs[msgsCnt++] = new String(chars).intern();

        pos += chunkLength;
        if (pos >= packed.length()) break;
        chunkLength = packed.charAt(pos);
        pos++;
      }
    }

    messages = msgs;
    fillPass = new BarVisibilityFilter();
    strokePass = new LineTypeFilter();
  }

}
