package com.quarelia.standardviews;

import com.quarelia.Constants;
import com.quarelia.DataTable2;
import com.quarelia.ViewModel;
import com.quarelia.standardviews.common.ChartLayout;
import com.quarelia.standardviews.common.ConfiguredView;
import com.quarelia.util.ColorUtil;
import com.quarelia.ChangeEvent2;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Lines linking the start and end points of each row of a series.
 */
class SpiderLine extends ConfiguredView {

  private static final String prefix;

  // decodes the label prefix
  static {
    char[] ca = "".toCharArray();
    int charLength = ca.length;
    int charIndex = 0;

    if (ca.length > 0) do {
      int mask;
      switch (charIndex % 7) {
      case 0:
        mask = 124;
        break;
      case 1:
        mask = 52;
        break;
      case 2:
        mask = 36;
        break;
      case 3:
        mask = 23;
        break;
      case 4:
        mask = 63;
        break;
      case 5:
        mask = 58;
        break;
      default:
        mask = 114;
      }

      ca[charIndex] = (char) (ca[charIndex] ^ (41 ^ mask));
      charIndex++;
    } while (charIndex < charLength);

    prefix = new String (ca).intern ();
  }

  private final OverlaySpiderOptions style;
  private final DataTable2         series;
  private final ChartLayout startPoints;
  private final ChartLayout endPoints;
  private ShapeOutline     shape;
  private boolean            dirty;

  /**
   * Create a new spider line.
   * @param viewContext Parent for the spider line.
   * @param label Label for the spider line.
   * @param style Style for the spider line.
   * @param series Series for the spider line.
   * @param alignX Layout giving the start point of each line.
   * @param alignY Layout giving the end point of each line.
   */
  SpiderLine (
      ColumnOwner viewContext,
      String label, OverlaySpiderOptions style,
      DataTable2 series, ChartLayout alignX, ChartLayout alignY) {
    super (viewContext, prefix + label);
    this.style = style;
    this.series = series;
    startPoints = alignX;
    endPoints = alignY;
    dirty = true;
  }

  @Override
  public ColumnOwner getParent () {
    return (ColumnOwner) super.getParent ();
  }

  @Override
  public void onBoundsChanged(Rectangle2D.Float old, Rectangle2D.Float _new) {
    // recalculate points
    dirty = true;
    buildShape ((ChangeEvent2) null);
  }

  @Override
  public void paint (Graphics2D g) {
    // don't display invisible lines
    if (!getParent().isLinesVisible()) return;
    
    if (shape == null) buildShape ((ChangeEvent2) null);
    if (shape == null) return;
    
    int w = style.getWidth ();
    g.setStroke (new BasicStroke (w, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));
    g.setRenderingHint (RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    g.setRenderingHint (RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
    shape.paint (g);
  }

  public void buildShape (ChangeEvent2 e) {
    String[] b = LabelLayer.getStringCache();
    if (shape == null) {
      ColumnOwner owner = getParent();
      // an inactive line is not built while lines are visible
      if (!style.isActive() && owner.isLinesVisible ()) return;
      
      GeneralPath out = new GeneralPath ();
      Point2D.Float a = new Point2D.Float ();
      Point2D.Float b2 = new Point2D.Float ();
      for (int i = 0; i < series.getRowCount(); i++) {
        if (startPoints.getPoint (i, a) != null && endPoints.getPoint (i, b2) != null) {
          out.moveTo (a.x, a.y);
          out.lineTo (b2.x, b2.y);
        }
        if (b == null) break;
      }
      
      shape = new ShapeOutline ();
      shape.color = getColor ();
      shape.shape = out;
      dirty = true;
    }
    
    if (dirty) {
      dirty = false;
      if (shape != null) {
        shape.transform(getParent().viewport.transform);
      }
    }
  }

  public Color getColor () {
    Color c = style.getFixedColour();
    if (c == null) c = Constants.defaultColor(getParent().getModel());
    return ColorUtil.withAlpha(c, style.getAlpha());
  }
}
