/*
 * Paints each value as a bar along the x axis, starting at its coordinate, as wide as its weight
 * and as tall as the given size. getItemAt splits a row's bounds into two edge handles around a
 * central band whose height clampHeight limits, and getLabelBounds turns that pair back into the
 * band between them. createImage appends painters chosen by the selected and flagged states and
 * returns the span covered. Series and point counts are simply the pixel width and height of the
 * bounds.
 */
package com.quarelia.standardviews;

import com.quarelia.DataTable2;
import com.quarelia.FontManager;
import com.quarelia.IntSpan;
import com.quarelia.IntegerPreference;
import com.quarelia.LayoutInfo;
import com.quarelia.PreferenceAccessor;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

import javax.swing.border.Border;

public class ColumnLayout extends AbstractItemLayer implements SizeProvider
  {
  /**
   * Lower and upper limits for the band height produced by clampHeight.
   */
  private static final int MIN_BAR_HEIGHT = 35;
  private static final int MAX_BAR_HEIGHT = 60;

  private static final int MARGIN = 20;

  /** The number of columns that the details of an item are laid out in ({@link SingleHtmlDetails}). */
  public static final DetailsColumns DEFAULT = new DetailsColumns();

  /**
   * The column count of the item details: a setting of the view (its layout within the table), two by default.
   */
  public static final class DetailsColumns
    {
    static final IntegerPreference COLUMNS = new IntegerPreference ("details.columns", null, new IntSpan (1, SingleHtmlDetails.defaultColumns), Integer.valueOf (2));

    public int getColumnCount (DataTable2 model, LayoutInfo layout, int mode)
      {
      final Object count = COLUMNS.peekOrDefault ((Object) model, (Object) layout);
      // A stored value that is not a Number falls back to 2, and a Number below 1, such as 0 or
      // -3, is raised to 1.
      return count instanceof Number ? Math.max (1, ((Number) count).intValue()) : 2;
      }
    }

  /**
   * A quarter of the height, clamped to 35..60: a height of 100 gives 25, raised to 35; 200 gives
   * 50; 400 gives 100, cut to 60.
   */
  private static final int clampHeight (int height)
    {
    return Math.min (Math.max (height / 4, MIN_BAR_HEIGHT), MAX_BAR_HEIGHT);
    }

  @Override
  public int getSeriesIndex (int index)
    {
    return index;
    }

  @Override
  public int countSeriesIn (Rectangle bounds)
    {
    return bounds.width;
    }

  @Override
  public int countPointsIn (Rectangle bounds)
    {
    return bounds.height;
    }

  @Override
  public Dimension computeSize (int unusedA, int unusedB, int series)
    {
    return new Dimension (Integer.MAX_VALUE, 5);
    }

  /**
   * Expects the Pair2 of EdgeHandles built by getItemAt and modifies the given rectangle in place.
   * With the handles from a 200-high row at y 0, it starts at 75 and is 50 high.
   */
  @Override
  public Rectangle getLabelBounds (Rectangle bounds, Object item)
    {
    Pair2 ehPair = (Pair2) item;
    EdgeHandle left = (EdgeHandle) ehPair.getFirst(), right = (EdgeHandle) ehPair.getSecond();

    bounds.y = right.bounds.y + right.bounds.height + MARGIN;
    bounds.height -=  left.bounds.height + right.bounds.height + MARGIN * 2;

    return bounds;
    }

  @Override
  public Object getItemAt (Rectangle bounds)
    {
    final int height = clampHeight (bounds.height);
    final int margin = (bounds.height - height) / 2 - MARGIN;

    Rectangle left = new Rectangle (bounds);
    Rectangle right = new Rectangle (bounds);

    // For bounds at y 0 with height 200: band 50, margin (200-50)/2-20 = 55. The left handle
    // covers y 145..200, the right keeps the top and covers 0..55, and their positions 125 and 75
    // bound the 50-pixel band.
    left.y = bounds.y + bounds.height - margin;
    left.height = margin;

    right.height = margin;

    return new Pair2 (
            new EdgeHandle (0, left, bounds.y + bounds.height - (margin + MARGIN)),
            new EdgeHandle (1, right, bounds.y + margin + MARGIN));
    }

  @Override
  public LabelRenderer getRenderer()
    {
    return new CompositeLabelRenderer (new TableLayout (getSelection()), new TableLayout (getSelection()));
    }

  @Override
  public Object createImage (Dimension d, int series, int point, double coord, WeightedValue value, ItemSelection selection, boolean selected, boolean unselected, boolean alternate, Color colour)
    {
    // The extra light-grey overlay on selected bars is drawn only when isNotFlagged() is false.
    final boolean grey = isNotFlagged();

    Rectangle2D bar = new Rectangle2D.Float ((float) coord, 0, (float) value.getWeight(), d.height);
    // A zero or negative weight appends nothing, yet the span is still returned.
    if (bar.getWidth() > 0)
      {
      Point origin = new Point (0, d.height);
      // The outline r2 is shifted one pixel left but never past 0, and for point 0 the fill r1 is
      // one pixel narrower. For coord 10 and weight 5, the bar spans x 10..15 and the outline
      // 9..14.
      Rectangle2D r2 = new Rectangle2D.Float (Math.max ((float) coord - 1, 0), 0, (float) value.getWeight(), d.height);
      Rectangle2D.Float r1 = point == 0
              ? new Rectangle2D.Float ((float) r2.getX(), (float) r2.getY(), (float) r2.getWidth() - 1, (float) r2.getHeight())
              : (Rectangle2D.Float) r2;
      if (selected)
        {
        append (new ShapePainter (bar, r1, getSelection().paintFor (value.getDescriptor(), origin, bar, unselected, colour), true, true, true, value.getDescriptor()));
        ShapePainter outline = new ShapePainter (r2, SolidColourPaint.BLACK, false, false, false, value.getDescriptor());
        outline.composite = highlightComposite;
        append (outline);
        if (isIndicatorVisible())
          {
          // The label shows the descriptor's display value in its selection colour at 40% alpha,
          // placed against the outline rectangle.
          append (new ShadowLabelPainter (getIndicatorFont(), selection.getParent().computeDisplayValue(value.getDescriptor(), false),
                  getSelection().colourFor(value.getDescriptor()).withAlpha(0.4f), getIndicatorOffset(), r2));
          }
        if (!grey)
          {
          append (new ShapePainter (bar, r1, SolidColourPaint.LIGHT_GRAY, true, true, true, value.getDescriptor()));
          ShapePainter faded = new ShapePainter (r2, SolidColourPaint.BLACK, false, false, false, value.getDescriptor());
          // Half of highlightComposite's alpha fades this outline, as for unselected bars below.
          faded.composite = AlphaComposite.getInstance (AlphaComposite.SRC_OVER, highlightComposite.getAlpha() / 2);
          append (faded);
          }
        }
      else
        {
        append (new ShapePainter (bar, r1, SolidColourPaint.LIGHT_GRAY, true, true, true, value.getDescriptor()));
        ShapePainter faded = new ShapePainter (r2, SolidColourPaint.BLACK, false, false, false, value.getDescriptor());
        faded.composite = AlphaComposite.getInstance (AlphaComposite.SRC_OVER, highlightComposite.getAlpha() / 2);
        append (faded);
        }
      }
    return new SpanRange (coord, value.getWeight());
    }

  /**
   * Whether the indicator label is drawn over selected items.
   */
  protected boolean isIndicatorVisible()
    {
    // Needs STANDARD_SMALL_ALT mode and a true SHOW_INDICATOR preference for the view's model and
    // layout, falling back to the key's default.
    return (getSelection().getMode() == PanelLayout.STANDARD_SMALL_ALT) &&
            PreferenceAccessor.getBoolean(getSelection().getView().getModel(),
            PreferenceKey.SHOW_INDICATOR, getSelection().getView().getLayoutInfo(),
            PreferenceKey.SHOW_INDICATOR.getDefaultValue());
    }

  /**
   * Returns the font to be used for drawing the indicator label.
   */
  protected Font getIndicatorFont()
    {
    return getSelection().getFont().deriveFont(Font.PLAIN, FontManager.scaleSize(10.0f / 11.0f));
    }

  /**
   * Returns the offset applied to the indicator label.
   */
  protected Point getIndicatorOffset()
    {
    return DocumentWriter.DEFAULT_OFFSET;
    }

  @Override
  protected boolean intersects2 (Shape first, Shape second)
    {
    // Both shapes must be Rectangle2D instances, or the casts throw ClassCastException.
    return ((Rectangle2D) first).intersects ((Rectangle2D) second);
    }

  @Override
  protected Shape transformShape (Shape shape, int dx, int dy)
    {
    // The shape must be a java.awt.Rectangle. The float copy is moved by minus dx and minus dy, so
    // dx 5 and dy 3 turn (10, 10) into (5, 7).
    Rectangle2D r = (Rectangle) shape;
    return new Rectangle2D.Float ((float) r.getX() - dx, (float) r.getY() - dy, (float) r.getWidth(), (float) r.getHeight());
    }

  @Override
  public Border getBorder()
    {
    return verticalGapBorder;
    }

  @Override
  public boolean hasLegend()
    {
    return false;
    }

  @Override
  protected Decoration createPainter (Point origin, Shape shape, String label, Color colour)
    {
    return new ValueLabel (this, shape, label, colour);
    }
  }
