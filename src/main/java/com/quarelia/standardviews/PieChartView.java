/*
 * Lays out and paints a pie chart as a layer: layoutAt fits a square pie area into the given size
 * and can add a soft shadow, adjustRotation picks a start angle, and createImage appends fill,
 * outline and label painters for one weighted value at a time, each offset by that start angle.
 * Slice weights are used directly as degrees of arc. A Swing timer made in the constructor is
 * started and stopped through setEnabled and stopped when the selection is cleared. getItemAt
 * splits an area into left and right label regions around the pie and returns them as a Pair2,
 * which getLabelBounds later unpacks and adjusts.
 */
package com.quarelia.standardviews;

import com.quarelia.ArcGeometry;
import com.quarelia.ArcState;
import com.quarelia.bean.BeanRegistry;
import com.quarelia.util.ColorUtil;
import com.quarelia.util.NumberFormatFactory;
import com.quarelia.util.TextUtils;
import com.quarelia.util.SizeAndTimeFormatter;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.util.List;

import javax.swing.Timer;
import javax.swing.border.Border;

public class PieChartView extends AbstractItemLayer implements SizeProvider {
  /**
   * Square pie area set by layoutAt; it stays null until a layout runs with k nonzero, which
   * getBoundsRect checks and createImage relies on.
   */
  Rectangle pieBounds;
  private static final int topMargin = 30;
  public static final int gap = 20;
  /**
   * Fires every 100 ms to a RotationTimerListener bound to this view; it is not started until
   * setEnabled(true).
   */
  private Timer timer;
  /**
   * Created lazily by update, which also resets its rank to 0; computeShape passes it to
   * ArcGeometry.arcBetween.
   */
  private ArcState state;
  /**
   * Rotation in degrees (0 to 359 when chosen by the search in adjustRotation), subtracted from
   * each slice start in createImage and added back in getValueAt.
   */
  int startAngle;
  private static final String[] strings;

  // Decodes the string table from XOR-masked, length-prefixed chunks.
  static {
    String[] decoded = new String[3];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char chunkLength = '\t';
    int offset = -1;
    if (packed.length() != 0) while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int key;
        switch (index % 7) {
          case 0:
            key = 13;
            break;
          case 1:
            key = 33;
            break;
          case 2:
            key = 46;
            break;
          case 3:
            key = 35;
            break;
          case 4:
            key = 61;
            break;
          case 5:
            key = 66;
            break;
          default:
            key = 23;
        }
        chars[index] = (char) (chars[index] ^ (17 ^ key));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((offset += chunkLength) >= packedLength)
        break;
      chunkLength = packed.charAt(offset);
    }
    strings = decoded;
  }

  public PieChartView() {
    timer =
        new Timer(100, new RotationTimerListener(this));
  }

  /**
   * Returns 360, the degrees in a full pie, for every index.
   */
  @Override
  public int getSeriesIndex(int i)
  {
      return 360;
  }

  @Override
  public int countSeriesIn(Rectangle rectangle)
  {
    return rectangle.height;
  }

  @Override
  public int countPointsIn(Rectangle rectangle)
  {
    return rectangle.width;
  }

  /**
   * Width is a tenth of i; height is 1800 over pi times the smaller of i and j, rounded up. For i
   * 200 and j 100: width 20, height ceil(1800 / 314.16) = 6.
   */
  @Override
  public Dimension computeSize(int i, int j, int k)
  {
     int width = i / 10;
     int height = (int) Math.ceil(1800D / (3.1415926535897931D * (double) (Math.min(i, j))));
     return new Dimension(width, height);
  }

  @Override
  public void layoutAt(Dimension size, int k, ItemSelection selection,
                       boolean drawShadow)
  {
    super.layoutAt(size, k, selection, drawShadow);

    int side = Math.min(size.width, size.height);

    // With k zero the base layout still runs, but pieBounds and the shadow are left as they were.
    if (k == 0)
      return;

    // Side is the smaller dimension, centred: a 400 by 300 size gives a 300 square at x 50, y 0.
    pieBounds = new Rectangle((size.width - side) / 2,
                              (size.height - side) / 2, side, side);
    // Three black ellipses offset 3 px right and down (pie size, one pixel larger all round, one
    // pixel smaller), each at 10% alpha, so the shadow is darkest where all three overlap and
    // lighter at the rim.
    if (drawShadow) {
      AlphaComposite shadowComposite = AlphaComposite
        .getInstance(AlphaComposite.SRC_OVER,
                     0.1F);

      // shadow
      append(new ShapePainter(new Ellipse2D.Float(3 + pieBounds.x,
                                                  3 + pieBounds.y, pieBounds.width, pieBounds.height),
                              SolidColourPaint.BLACK,
                              shadowComposite, true, false, false,
                              null));
      append(new ShapePainter(new Ellipse2D.Float(3 + pieBounds.x - 1,
        3 + pieBounds.y - 1, pieBounds.width + 2, pieBounds.height + 2),
                              SolidColourPaint.BLACK,
                              shadowComposite, true, false, false,
                              null));
      append(new ShapePainter(new Ellipse2D.Float(3 + pieBounds.x + 1,
        3 + pieBounds.y + 1, pieBounds.width - 2, pieBounds.height - 2),
                              SolidColourPaint.BLACK,
                              shadowComposite, true, false, false,
                              null));
    }
  }

  // Picks the start angle that best balances the slices, then counts the slices rotated past it.
  public void adjustRotation(WeightedValue values[], SortedIndex order) {
    boolean notFlagged = AbstractItemLayer.isNotFlagged();
    // The search runs only when hasData() is false; otherwise the current startAngle is kept and
    // only the count below is recomputed.
    if (!hasData()) {
      startAngle = 0;
      int best = 0x7fffffff;
      int angle = 0;
      // Tries angles from 0 up to 359 and keeps the first one with the smallest imbalance,
      // stopping early on a perfect 0; when notFlagged is false only angle 0 is tested.
      do {
        if (best == 0 || angle >= 360)
          break;
        int imbalance = computeImbalance(values, angle, order);
        if (imbalance < best) {
          best = imbalance;
          startAngle = angle;
        }
        angle++;
      } while (notFlagged);
    }
    int count = 0;
    int covered = 0;

    // Walks the slices backward in sorted order until the covered angle reaches startAngle,
    // counting those whose midpoint lies at or before it. With the last slice weighing 180 and
    // startAngle 100: midpoint 90 ≤ 100 counts, covered becomes 180, the loop ends, count is 1.
    for (int index = values.length - 1; index >= 0 && covered < startAngle; index--) {
      if (covered + values[order.mapIndex(index)].getWeight() / 2D <= (double) startAngle)
        count++;
      // Covered is truncated to int after each addition, so fractional weights lose their fraction
      // at every step.
      covered = (int) (covered + values[order.mapIndex(index)].getWeight());
      if (!notFlagged)
        break;
    }

    // The negated count goes to LabelOverlay for the current selection; setSelection(null) sets it
    // back to 0.
    LabelOverlay.setModeFor(
                             getSelection(),
                             -count);
  }

  /**
   * Counts leading slices, in sorted order, whose midpoint falls before 180 - rotation (wrapped
   * into 0..359) and returns |2 × count - n|, so 0 means an even split. Rotation 0, weights 90,
   * 90, 180: midpoints 45 and 135 count, 270 stops the loop, result |4 - 3| = 1.
   */
  private static int computeImbalance(WeightedValue values[], int rotation, SortedIndex order) {
    boolean flagged = AbstractItemLayer.getFlag();
    int target = 180 - rotation;
    if (target < 0)
      target += 360;
    int count = 0;
    double covered = 0.0D;
    for (int index = 0; index < values.length; index++) {
      double weight = values[order
        .mapIndex(index)].getWeight();
      if (!(covered + weight / 2D < (double) target))
        break;
      count++;
      covered += weight;
      // When the flag is set only the first slice is examined.
      if (flagged)
        break;
    }

    return Math.abs(2 * count - values.length);
  }

  @Override
  public Object createImage(Dimension size, int k, int l, double zeroPercent, WeightedValue value, ItemSelection selection, boolean drawSlice, boolean highlighted, boolean marked, Color color)
  {
    boolean flagged = AbstractItemLayer.getFlag();
    // Slices under one degree get no painters.
    if (value.getWeight() < 1.0D)
      return null;
    // Java2D angles run counterclockwise from 3 o'clock; adding 90 starts at 12 o'clock, and
    // subtracting zeroPercent and startAngle turns the slice clockwise. zeroPercent 30, startAngle
    // 10: (360 - 30 + 90 - 10) % 360 = 50.
    double start = (360D - zeroPercent + 90D - (double) startAngle) % 360D;
    // Negative extent sweeps clockwise; closure type 2 is Arc2D.PIE, closing the slice to the
    // centre.
    Arc2D arc = new Arc2D.Double(pieBounds, start,
                                   -value.getWeight(), 2);

    // Radius is 40% of the pie width, at least 1; it sizes the paint area and places labels at 85%
    // of it from the centre.
    double radius = Math.max(1.0D, pieBounds.getWidth() * 0.40000000596046448D);

    // Converts the slice's middle to radians clockwise from 12 o'clock, which is why the label
    // position uses sin for x and subtracts cos for y.
    double midAngle = ((90D - arc.getAngleStart()) - arc.getAngleExtent() / 2D)
      * 3.1415926535897931D / 180D;
    // Paint area for paintFor: a square of side 2 × radius whose corner sits 2/3 of the radius up
    // and left of the pie centre.
    Point origin = new Point((int) (pieBounds.x + pieBounds
      .getWidth() / 2D - (2D * radius) / 3D), (int) (pieBounds.y + pieBounds
                                                 .getHeight() / 2D - (2D * radius) / 3D));

    Point extent = new Point((int) radius * 2, (int) radius * 2);

    if (drawSlice) {
      append(new ShapePainter(arc, getSelection()
        .paintFor(value.getDescriptor(), origin, extent, highlighted,
            color), true, true, true,
        value.getDescriptor()));

      // Outline over the same arc at twice the highlight composite's alpha.
      ShapePainter painter = new ShapePainter(arc, SolidColourPaint.BLACK,
                                    false, false, false,
                                    value.getDescriptor());
      painter.composite = AlphaComposite
                          .getInstance(
        AlphaComposite.SRC_OVER,
        AbstractItemLayer.highlightComposite.getAlpha() * 2F);
      append(painter);

      String label = null;

      int formatIndex = getSelection().getSelectedIndex();
      // Chart plus table mode shows the descriptor value followed by a detail; table mode alone
      // shows only the detail; chart mode alone shows only the value; neither leaves no label. In
      // stats mode the detail is measureMax through a number format, otherwise measureMin as a
      // percentage.
      if (getSelection().isChartMode()
        && getSelection().isTableMode()) {

        String detail;

        if (getSelection().isStatsMode()) {
          detail = TextUtils.format(NumberFormatFactory.createFormat(strings[2], 2, 0, 2), measureMax(value));
        } else {
          detail = SizeAndTimeFormatter.getCurrent()
            .formatPercent(measureMin(value));
        }
        label = getSelection().getFormat(formatIndex).format(Double.valueOf(
          value.getDescriptor().getValue()))
          + strings[1] + detail + "";
      } else if (getSelection().isTableMode()) {
        if (getSelection().isStatsMode()) {
          label = TextUtils.format(NumberFormatFactory.createFormat(strings[0], 2, 0, 2), measureMax(value));
        } else {
          label = SizeAndTimeFormatter.getCurrent()
            .formatPercent(measureMin(value));
        }
      } else if (getSelection().isChartMode()) {
        label = getSelection().getFormat(formatIndex).format(Double.valueOf(value.getDescriptor().getValue()));
      }

      if (label != null) {
        Font font = getSelection().getFont();

        // Label colour is the slice colour derived at 0.4 and then brightness-shifted.
        Color shiftBrightnessDefault = ColorUtil.shiftBrightnessDefault(getSelection()
          .colourFor(value.getDescriptor())
          .deriveColor(0.4F));
        // Label anchor lies on the mid-angle ray at 85% of the radius from the arc centre.
        TextLabel2 textlabel = new TextLabel2(font, label,
            (float) (arc.getCenterX() + Math.sin(midAngle)
            * radius * 0.85D),
          (float) (arc.getCenterY() - Math.cos(midAngle)
            * radius * 0.85D), arc, shiftBrightnessDefault);
        append(textlabel);
      }

      // Unless the flag is set, a drawn slice stops here; with the flag set it also receives the
      // gray painters below.
      if (!flagged) {
        return null;
      }
    }
    // Gray fill plus an outline at half the highlight alpha, used when drawSlice is false.
    append(new ShapePainter(arc,
                            SolidColourPaint.LIGHT_GRAY, true, true, true, value.getDescriptor()));

    ShapePainter painter = new ShapePainter(arc, SolidColourPaint.BLACK,
                                      false, false, false,
                                      value.getDescriptor());
    painter.composite = AlphaComposite
                        .getInstance(
      AlphaComposite.SRC_OVER,
      AbstractItemLayer.highlightComposite.getAlpha() * 0.5F);
    append(painter);

    // Every path returns null; the method's output is the painters appended to this layer.
    return null;
  }

  @Override
  public Object getValueAt(int i, int j, double d, WeightedValue value)
  {
    // Maps angle plus startAngle, and the weight, to fractions of a turn: d 90, startAngle 90,
    // weight 45 give 0.5 and 0.125.
    return new PhasedRange((d + (double) startAngle) / 360D, value
                    .getWeight() / 360D);
  }

  @Override
  public boolean isReady()
  {
    return true;
  }

  @Override
  protected boolean intersects2(Shape shape, Shape other) {
    // Orders the spans by start and shifts both so the earlier begins at 0; they overlap when the
    // later one starts before the earlier's end() or its own end() falls below its start.
    ArcSpan first = new ArcSpan(this, (Arc2D) shape);
    ArcSpan second = new ArcSpan(this, (Arc2D) other);

    if (second.start < first.start) {
      ArcSpan swap = first;
      first = second;
      second = swap;
    }
    second.start -= first.start;
    first.start = 0.0D;

    return second.end() < second.start || second.start < first
             .end();
  }

  @Override
  protected Shape transformShape(Shape shape, int i, int j)
  {
    return shape;
  }

  @Override
  protected Decoration createPainter(java.awt.Point point, Shape shape,
                                   String s, java.awt.Color color)
  {
    return new ArcShape(this, shape, s, color);
  }

  @Override
  public boolean isAnimated()
  {
    return true;
  }

  @Override
  public LabelRenderer getRenderer()
  {
    ThresholdPartitioner partitioner = new ThresholdPartitioner(
      this);
    return new CompositeLabelRenderer(
      new TableLayout(getSelection()), new TableLayout(
      getSelection()), partitioner);
  }

  @Override
  public Rectangle getLabelBounds(Rectangle rectangle, Object obj)
  {
    // Expects the Pair2 of left and right regions built by getItemAt.
    Pair2 regions = (Pair2) obj;
    RectangleRegion left = (RectangleRegion) regions.getFirst();
    RectangleRegion right = (RectangleRegion) regions.getSecond();

    // Pie area is the space between the regions less 20 px on each side, with 30 px margins top
    // and bottom.
    rectangle.setBounds(left.bounds.x
                        + left.bounds.width + 20, 30,
                        right.bounds.x - left.bounds.x
                        - left.bounds.width - 40, rectangle.height - 60);

    // Half the smaller side plus 10, so the centred square is 20 px larger than that side: a 300
    // by 200 area gives d 110 and a 220 square.
    double d = (Math.min(rectangle.getWidth(), rectangle.getHeight())
                + 20D) / 2D;

    Rectangle pieArea = new Rectangle();
    pieArea.setFrameFromCenter(rectangle.getCenterX(), rectangle
                                  .getCenterY(), rectangle.getCenterX() - d, rectangle
                                  .getCenterY() - d);

    left.bounds4 = pieArea;
    right.bounds4 = pieArea;

    // Slack beyond 20 px between a region and the pie square is removed by sliding that region
    // toward the pie; widths are unchanged.
    int i = pieArea.x - left.bounds.x
            - left.bounds.width - 20;
    if (i > 0)
      left.bounds.x += i;
    int j = right.bounds.x - pieArea.x
            - pieArea.width - 20;
    if (j > 0)
      right.bounds.x -= j;
    return rectangle;
  }

  @Override
  public Object getItemAt(Rectangle rectangle)
  {
    Rectangle left = new Rectangle(rectangle);
    boolean notFlagged = AbstractItemLayer.isNotFlagged();
    Rectangle right = new Rectangle(rectangle);

    // Diameter is the least of: twice the radius of a circle with a third of the rectangle's area,
    // two thirds of the width, and 300 plus half the height above 300. For 900 by 600: about 478,
    // 600 and 450, giving 450.
    int i = 300;
    float f = 0.6666667F;
    float f1 = 0.5F;
    float f2 = 0.33333334F;
    int diameter = (int) Math
      .min(
           (int) Math
             .min(
                  (int) (2F * (float) Math
                         .sqrt(rectangle.width * rectangle.height * f2
                               / 3.1415926535897931D)),
                  f * (float) rectangle.width),
           (rectangle.height - i) * f1 + (float) i);

    // Each side region gets half the leftover width: (900 - 450) / 2 = 225 in the example.
    int sideWidth = (rectangle.width - diameter) / 2;

    left.width = sideWidth;
    right.width = sideWidth;
    right.x += (rectangle.x + rectangle.width) - sideWidth;
    // Left region is numbered 3 with limit at the rectangle's far edge, right region numbered 2
    // with limit at its x.
    Pair2 regions = new Pair2(new RectangleRegion(3,
                                                    left, rectangle.x + rectangle.width, true), new RectangleRegion(
        2, right, rectangle.x, false));

    if (BeanRegistry.getRegistryInstance() == null)
      AbstractItemLayer.setFlag(!notFlagged);
    return regions;
  }

  @Override
  public Border getBorder() {
    return horizontalGapBorder;
  }

  @Override
  public boolean hasLegend() {
    return false;
  }

  @Override
  protected Shape copyShape(Shape shape) {
    return (Shape) ((Arc2D) shape).clone();
  }

  @Override
  protected boolean isAdjacent(Shape shape, Shape other) {
    Arc2D arc = (Arc2D) shape;
    Arc2D next = (Arc2D) other;
    // Adds the first arc's extent, taken modulo 360, to its start, moves a negative sum into range
    // by adding 360, and requires exact equality with the second arc's start; start 50, extent -30
    // gives 20.
    double d = arc.getAngleStart() + arc.getAngleExtent() % 360D;
    if (d < 0.0D)
      d = 360D + d;

    return d == next.getAngleStart();
  }

  @Override
  protected void extendShape(Shape shape, Shape other) {
    Arc2D arc = (Arc2D) shape;
    Arc2D extra = (Arc2D) other;
    // Merges the second arc into the first by summing extents; the first arc's start is kept.
    arc.setAngleExtent(arc.getAngleExtent()
                             + extra.getAngleExtent());
  }

  @Override
  protected Shape finishShape(Shape shape) {
    Arc2D arc = (Arc2D) shape;
    // An extent that is a whole multiple of 360, zero included, becomes an ellipse over the arc's
    // bounds.
    if (arc.getAngleExtent() % 360D == 0.0D) {
      Rectangle2D bounds = arc.getBounds2D();
      return new Ellipse2D.Double(bounds.getX(), bounds.getY(),
                                  bounds.getWidth(), bounds.getHeight());
    } else {
      return shape;
    }
  }

  @Override
  protected void onItemsChanged(List list) {
    // With two or more arcs, joins the first onto the last when the last ends exactly where the
    // first starts, then drops the first, so a run wrapping from the list's end to its start
    // becomes one arc.
    if (list.size() > 1) {
      Arc2D first = (Arc2D) list.get(0);
      Arc2D last = (Arc2D) list.get(list.size() - 1);
      double d = last.getAngleStart() + last.getAngleExtent() % 360D;
      if (d < 0.0D)
        d = 360D + d;
      if (d == first.getAngleStart()) {
        last.setAngleExtent(last.getAngleExtent() + first.getAngleExtent());
        list.remove(first);
      }
    }
  }

  @Override
  public Shape computeShape(Point from, Point to, Rectangle rectangle)
  {
    return ArcGeometry.arcBetween(from, to, rectangle, state);
  }

  @Override
  public Rectangle getBoundsRect()
  {
    // Before any layout an empty rectangle is returned; otherwise pieBounds is moved by the
    // selection transform's translation, truncated to int.
    if (pieBounds == null)
      return new Rectangle(0, 0, 0, 0);
    int dx = (int) getSelection().getTransform().getTranslateX();
    int dy = (int) getSelection().getTransform().getTranslateY();

    return new Rectangle(pieBounds.x + dx, pieBounds.y + dy,
                         pieBounds.width, pieBounds.height);
  }

  @Override
  public void update()
  {
    if (state == null)
      state = new ArcState();
    state.rank = 0;
  }

  @Override
  public void setEnabled(boolean enabled) {
    boolean flagged = AbstractItemLayer.getFlag();

    // Returns without touching the timer when enabled already equals hasData().
    if (enabled == hasData()) {
      return;
    }
    super.setEnabled(enabled);

    // Enabling starts the timer and returns unless the flag is set; disabling, or enabling with
    // the flag set, stops the timer, revalidates and asks for a repaint within 100 ms.
    if (enabled) {
      timer.start();
      if (!flagged) {
        return;
      }
    }

    timer.stop();
    getSelection().revalidate();
    getSelection().repaint(100L);
  }

  @Override
  public void setSelection(StandardViewPanel2 model) {
    // Stops the timer and resets the label mode on the old selection before super replaces it.
    if (model == null) {
      timer.stop();
      LabelOverlay.setModeFor(getSelection(), 0);

    }
    super.setSelection(model);
  }
}
