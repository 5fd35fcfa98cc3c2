/*
 * Static helpers paint small control icons (plain or rounded boxes, checkmarks, crosses, plus and
 * minus signs, carets, glyphs and triangles) into the bounds a ComponentBase reports, using its
 * fill, highlight and text colours. Composite icons first paint the box through drawRoundBox and
 * then overlay a mark. Mark painters usually lay a wider stroke in the highlight colour under a
 * narrower stroke in the text colour. Most methods switch antialiasing on and reset it to the
 * default afterwards, restoring the stroke they replaced. Shared static state is the hatch-tile
 * cache plus the global mode and paint flag read from ComponentBase; drawCross can increment the
 * global mode, which paintBox later reads as its box style.
 */
package com.quarelia;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.TexturePaint;
import java.awt.font.GlyphVector;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.util.HashMap;

import com.quarelia.bean.Bean;
import com.quarelia.util.ColorUtil;
import com.quarelia.util.HsbColor;

/**
 * Provides common drawing methods for small control icons.
 */
public class ControlPainter
{
	private static final int DEFAULT_STYLE = 1;
	private static final int ALT_STYLE = 4;
	/**
	 * Maps each base Color to its 4x8 hatch tile; the shown code only adds entries, one per
	 * distinct fill colour passed to the hatch painter.
	 */
	private static final HashMap imageCache = new HashMap();

	/**
	 * Draws a question mark, checkmark or cross inside a rounded box.
	 */
	public static void drawChevron(Graphics g, ComponentBase componentBase, Boolean checked)
	{
		// The flag is read once and decides whether each mark ends the method or whether later
		// marks are painted over it.
		int paintFlag = ComponentBase.getPaintFlag();

		drawRoundBox(g, componentBase, false);

		// Null selects the question mark; with a non-zero paint flag the method stops there.
		if (checked == null)
		{
			drawQuestionMark(g, componentBase);
			if (paintFlag != 0)
				return;
		}
		// True draws a checkmark; with a zero paint flag execution falls through and a cross is
		// drawn over it as well.
		if (checked.booleanValue())
		{
			drawCheckmark(g, componentBase);
			if (paintFlag != 0)
				return;
		}
		drawCross(g, componentBase, true);
	}

	/**
	 * Draws a checkmark or a cross inside a rounded box.
	 */
	public static void drawArrow(Graphics g, ComponentBase componentBase, boolean checked)
	{
		// As in drawChevron, the flag decides whether a checkmark ends painting or is followed by
		// a cross.
		int paintFlag = ComponentBase.getPaintFlag();

		drawRoundBox(g, componentBase, false);

		if (checked)
		{
			drawCheckmark(g, componentBase);
			if (paintFlag != 0)
				return;
		}
		drawCross(g, componentBase, false);
	}

	/**
	 * Draws a minus sign or plus sign inside the bounding box.
	 */
	public static void drawPlusMinus(Graphics g, ComponentBase componentBase, boolean plus)
	{
		drawRoundBox(g, componentBase, false);

		// The offsets suit a box of about 12 pixels: at x=10, y=20 the bar runs from 13 to 19 on
		// row 26, and the plus adds a column at 16 from 23 to 29.
		g.setColor(componentBase.getTextColor());
		int x = componentBase.getX();
		int y = componentBase.getY();
		g.drawLine(x + 3, y + 6, x + 9, y + 6);
		if (plus)
			g.drawLine(x + 6, y + 3, x + 6, y + 9);
	}

	/**
	 * Draws a chevron caret inside a rounded box.
	 */
	public static void drawCaret(Graphics g_, ComponentBase componentBase, boolean pointingLeft, boolean isFocused)
	{

		// Drawing preferences
		Graphics2D g = (Graphics2D) g_;
		int paintFlag = ComponentBase.getPaintFlag();

		// The box is painted first, with isFocused as its inverted flag, so a focused caret gets
		// an outline; the hints are set after this call because paintBox resets them to their
		// defaults.
		drawRoundBox(g, componentBase, isFocused);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);

		// The drawing area
		// Co-ordinates are floats to handle half-pixel widths
		float x = componentBase.getX();
		float y = componentBase.getY();
		float w = componentBase.getWidth();
		float h = componentBase.getHeight();

		// The chevron's arms run from the vertical margins to the vertical centre
		float vMargin = Math.max(3, h / 5); // vertical margin of the arm ends
		// Each arm covers half the vertical span of the chevron horizontally, so the chevron is
		// centred. Example w=h=20: vMargin=max(3,4)=4, the span is 12, its half is 6, and
		// hMargin=(20-6-1)/2+0.5=7, so the chevron spans columns 7 to 13.
		float hMargin = (w - (h - vMargin * 2) / 2 - 1) / 2 + 0.5f; // horizontal margin of the chevron
		// Row where the chevron's tip sits.
		float ry = y + h / 2;

		// For h=20 this is max(3,2.5)=3, so small carets keep a stroke at least three pixels wide.
		float strokeWidth = Math.max(3, h / 8);

		Stroke origStroke = g.getStroke();

		// Construct caret shape
		GeneralPath caret = new GeneralPath();
		// The half-pixel offsets shift the arms by half a pixel in the direction of the caret.
		if (pointingLeft)
		{
			caret.moveTo((-0.5f + x + w - hMargin), (y + vMargin));
			caret.lineTo((-0.5f + x + hMargin), (ry));
			caret.lineTo((-0.5f + x + w - hMargin), (y + h - vMargin));
			// With a zero paint flag a right-pointing chevron is added to the same path as a
			// second subpath, so both are stroked together.
			if (paintFlag == 0)
			{
				Bean.register(new String[2]);
				caret.moveTo((0.5f + x + hMargin), (y + vMargin));
				caret.lineTo((0.5f + x + w - hMargin), (ry));
				caret.lineTo((0.5f + x + hMargin), (y + h - vMargin));
			}
		}
		else
		{
			caret.moveTo((0.5f + x + hMargin), (y + vMargin));
			caret.lineTo((0.5f + x + w - hMargin), (ry));
			caret.lineTo((0.5f + x + hMargin), (y + h - vMargin));
		}

		// Draw caret highlight
		Color highlightColor = componentBase.getHighlightColor();
		// The highlight is stroked one pixel wider first, so it shows as a rim around the
		// text-colour stroke drawn over it.
		if (highlightColor != null)
		{
			g.setColor(highlightColor);
			g.setStroke(new BasicStroke(strokeWidth + 1, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
			g.draw(caret);
		}

		// Draw caret
		Color textColor = componentBase.getTextColor();
		if (textColor != null)
		{
			g.setColor(textColor);
			g.setStroke(new BasicStroke(strokeWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
			g.draw(caret);
		}

		// Restore drawing preferences
		g.setStroke(origStroke);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);
		g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_DEFAULT);
	}

	/**
	 * Draws a checkmark inside the bounding box.
	 */
	public static void drawCheckmark(Graphics g, ComponentBase componentBase)
	{
		drawCheckmarkPolyline(g, componentBase.getX(), componentBase.getY(), componentBase.getWidth(), componentBase.getHeight(), componentBase.getHighlightColor(), componentBase.getTextColor());
	}

	/**
	 * Draws a checkmark polyline within the given bounds, first in the highlight colour with a wider stroke, then in the
	 * text colour.
	 */
	public static void drawCheckmarkPolyline(Graphics g, int x, int y, int w, int h, Color highlightColor, Color textColor)
	{
		((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		// Example w=h=16: stroke 2, margin 3, w2=(16-6)/3=3, h2=2*10/3=6, giving points (x+3,y+9),
		// (x+6,y+12) and (x+12,y+3).
		float strokeWidth = Math.max(2, h / 8f);
		int margin = (int) (strokeWidth * 1.5);
		int w2 = ((w) - margin * 2) / 3;
		int h2 = (2 * (h - margin * 2)) / 3;

		// Saved so the caller's stroke is back in place after both passes.
		Stroke origStroke = ((Graphics2D) g).getStroke();

		if (highlightColor != null)
		{
			g.setColor(highlightColor);
			((Graphics2D) g).setStroke(new BasicStroke(strokeWidth + 1, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
			g.drawPolyline(new int[] { x + margin, x + margin + w2, x + w - margin - 1 }, new int[] { y + margin + h2, y + h - margin - 1, y + margin }, 3);
		}

		if (textColor != null)
		{
			g.setColor(textColor);
			((Graphics2D) g).setStroke(new BasicStroke(strokeWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
			g.drawPolyline(new int[] { x + margin, x + margin + w2, x + w - margin - 1 }, new int[] { y + margin + h2, y + h - margin - 1, y + margin }, 3);
		}

		((Graphics2D) g).setStroke(origStroke);
		((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);
	}

	/**
	 * Draws a cross inside the bounding box.
	 */
	public static void drawCross(Graphics g, ComponentBase componentBase, boolean diagonal)
	{
		((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		final int x = componentBase.getX();
		final int y = componentBase.getY();
		final int w = componentBase.getWidth();
		final int h = componentBase.getHeight();

		// Example w=h=16: stroke 2, margin (int)(2+1)=3, cx=x+8 and rx=5, so the strokes run from
		// (x+3,y+3) to (x+12,y+12) and from (x+12,y+3) to (x+3,y+12).
		float strokeWidth = Math.max(2, h / 8f);
		int margin = (int) (2 + (strokeWidth / 2));
		int cx = x + w / 2;
		int cy = y + h / 2;
		int rx = (w / 2) - margin;
		int ry = (h / 2) - margin;

		Stroke origStroke = ((Graphics2D) g).getStroke();
		// The mode is read before painting and is written back only in the Bean.current() check
		// below.
		int mode = ComponentBase.getGlobalMode();

		Color highlightColor = componentBase.getHighlightColor();
		if (highlightColor != null)
		{
			g.setColor(highlightColor);
			((Graphics2D) g).setStroke(new BasicStroke(strokeWidth + 1, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
			g.drawLine(cx - rx, cy - ry, cx + rx - 1, cy + ry - 1);
			g.drawLine(cx + rx - 1, cy - ry, cx - rx, cy + ry - 1);
		}

		Color textColor = componentBase.getTextColor();
		if (textColor != null)
		{
			g.setColor(textColor);
			((Graphics2D) g).setStroke(new BasicStroke(strokeWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
			g.drawLine(cx - rx, cy - ry, cx + rx - 1, cy + ry - 1);
			g.drawLine(cx + rx - 1, cy - ry, cx - rx, cy + ry - 1);
		}

		((Graphics2D) g).setStroke(origStroke);
		((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);

		// When Bean.current() returns null, the global mode goes up by one, which changes the
		// style paintBox uses on its next call.
		if (Bean.current() == null)
		{
			mode++;
			ComponentBase.setGlobalMode(mode);
		}
	}

	/**
	 * Draws a question mark inside the bounding box.
	 */
	public static void drawQuestionMark(Graphics g, ComponentBase componentBase)
	{
		drawGlyph(g, componentBase, '?');
	}

	/**
	 * Draws a glyph centred inside the bounding box. The glyph is created from the component's font, in bold and three
	 * points larger.
	 */
	public static void drawGlyph(Graphics g_, ComponentBase componentBase, char glyphChar)
	{
		// The drawing area
		Graphics2D g = (Graphics2D) g_;
		float x = (float) componentBase.getX();
		float y = (float) componentBase.getY();
		float w = (float) componentBase.getWidth();
		float h = (float) componentBase.getHeight();

		// Create glyph
		Font font = componentBase.getComponent().getFont();
		// The glyph is built in bold from the component's font, three points larger, for the
		// current font render context.
		GlyphVector glyph = font.deriveFont(Font.BOLD, font.getSize2D() + 3).createGlyphVector(g.getFontRenderContext(), "" + glyphChar);
		// Pixel bounds at the origin give the glyph's size and its top offset (bounds.y, negative
		// above the baseline) for centring.
		Rectangle bounds = glyph.getPixelBounds(g.getFontRenderContext(), 0, 0);

		// Draw glyph
		Shape glyphShape = glyph.getOutline(x + w / 2f - bounds.width / 2f, y + h / 2f - bounds.height / 2f - bounds.y);
		// The outline is positioned so its pixel box is centred vertically; drawShape then strokes
		// and fills it.
		drawShape(g_, componentBase, glyphShape);
	}

	/**
	 * Draws a shape.
	 */
	public static void drawShape(Graphics g_, ComponentBase componentBase, Shape shape)
	{
		// Drawing preferences
		Graphics2D g = (Graphics2D) g_;
		RenderHints2.apply(g, true, false, false);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		Stroke origStroke = g.getStroke();

		// The highlight is passed through ColorUtil.scaleAlpha with 0.7 and stroked 2 pixels wide;
		// the fill drawn next covers its inner half, leaving a halo outside the shape.
		Color highlightColor = componentBase.getHighlightColor();
		if (highlightColor != null)
		{
			g.setColor(ColorUtil.scaleAlpha(highlightColor, 0.7f));
			g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
			g.draw(shape);
		}

		Color textColor = componentBase.getTextColor();
		if (textColor != null)
		{
			g.setColor(textColor);
			g.fill(shape);
		}

		// Restore drawing preferences
		g.setStroke(origStroke);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);
	}

	/**
	 * Draws a rounded box based on the colours in the given componentBase.
	 */
	public static void drawRoundBox(Graphics g, ComponentBase componentBase, boolean inverted)
	{
		paintBox((Graphics2D) g, componentBase, true, inverted);
	}

	/**
	 * Draws a box based on the colours in the given componentBase.
	 */
	public static void drawBox(Graphics g, ComponentBase componentBase, boolean inverted)
	{
		paintBox((Graphics2D) g, componentBase, false, inverted);
	}

	/**
	 * Draws a box based on the colours in the given componentBase.
	 */
	private static void paintBox(Graphics2D g, ComponentBase componentBase, boolean giveRoundedCorners, boolean inverted)
	{
		// The corner arc scales with height but never drops below 5: h=12 gives 5, h=60 gives 10.
		int arc = Math.max((componentBase.getHeight() / 6), 5);
		// A non-zero global mode makes the rounded variants also paint a square rectangle over the
		// rounded one.
		int style = ComponentBase.getGlobalMode();

		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);

		// Box background
		Color fillColor = componentBase.getFillColor();
		if (fillColor != null)
		{
			Paint origPaint = g.getPaint();
			g.setPaint(fillColor);
			if (giveRoundedCorners)
			{
				g.fillRoundRect(componentBase.getX(), componentBase.getY(), componentBase.getWidth(), componentBase.getHeight(), arc, arc);
				// The plain rectangle covers the rounded corners, so the box looks square.
				if (style != 0)
					g.fillRect(componentBase.getX(), componentBase.getY(), componentBase.getWidth(), componentBase.getHeight());
			}
			else
			{
				g.fillRect(componentBase.getX(), componentBase.getY(), componentBase.getWidth(), componentBase.getHeight());
			}
			g.setPaint(origPaint);
		}

		// Special case: box outline
		boolean drawArrow = inverted || componentBase.isInverted();
		if (drawArrow)
		{

			Color textColor = componentBase.getTextColor();
			if (textColor != null)
			{
				g.setPaint(textColor);
				Stroke origStroke = g.getStroke();
				// The outline is 2 pixels wide when the secondary scale exceeds 20, otherwise 1;
				// insetting the shape by half that width keeps the stroke inside the bounds, e.g.
				// w=2 draws from x+1 with width-2.
				float w = UiScale.getScaledSecondary() > 20 ? 2 : 1;
				g.setStroke(new BasicStroke(w));

				if (giveRoundedCorners)
				{
					g.draw(new RoundRectangle2D.Float(componentBase.getX() + w / 2.0f, componentBase.getY() + w / 2.0f, componentBase.getWidth() - w, componentBase.getHeight() - w, arc, arc));
					if (style != 0)
						g.draw(new Rectangle2D.Float(componentBase.getX() + w / 2.0f, componentBase.getY() + w / 2.0f, componentBase.getWidth() - w, componentBase.getHeight() - w));
				}
				else
				{
					g.draw(new Rectangle2D.Float(componentBase.getX() + w / 2.0f, componentBase.getY() + w / 2.0f, componentBase.getWidth() - w, componentBase.getHeight() - w));
				}

				g.setStroke(origStroke);
			}
		}

		// Restore drawing preferences
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);
		g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_DEFAULT);
	}

	/**
	 * Draws a triangle based on the colours in the given componentBase.
	 * 
	 * @param flipped
	 *            points to the left instead of the right
	 * @param hatched
	 *            fills the inner part of the triangle with a hatch pattern
	 */
	public static void drawTriangle(Graphics g, ComponentBase componentBase, boolean flipped, boolean hatched)
	{
		// The highlight colour becomes the outline, and bevelled corners are never requested from
		// here.
		paintTriangle(g, componentBase.getHighlightColor(), componentBase.getFillColor(), componentBase.getX(), componentBase.getY(), componentBase.getWidth(), componentBase.getHeight(), flipped, false, hatched);
	}

	private static void paintTriangle(Graphics g, Color outlineColor, Color fillColor, int x, int y, int w, int h, boolean flipped, boolean bevelled, boolean hatched)
	{
		int left = x;
		int right = x + w - 1;
		int paintFlag = ComponentBase.getPaintFlag();
		int top = y;
		int bottom = y + h - 1;
		int middle = y + h / 2;
		int slotLeft = x;
		int slotRight = x;

		// Width left over beside the triangle, where the shape continues as a box
		int slotWidth = w - (int) Math.ceil(h / 2f);
		if (slotWidth > 0)
		{
			if (flipped)
			{
				slotRight = right;
				right -= slotWidth;
				slotLeft = right;
				// With a zero paint flag the slot is placed on the left, as in the unflipped case,
				// replacing the right-side values just set.
				if (paintFlag == 0)
				{
					slotLeft = left;
					left += slotWidth;
					slotRight = left;
				}
			}
			else
			{
				slotLeft = left;
				left += slotWidth;
				slotRight = left;
			}
		}

		// Polygons
		Polygon outerPoly = new Polygon(), innerPoly = new Polygon();
		// The labelled block lets the vertex sequence stop early with break points once the wanted
		// outline is complete.
		points:
		{
			// Flipped, the apex is at left/middle and the slot extends to the right; inner
			// vertices are inset so the hatch stays inside the outline.
			if (flipped)
			{
				outerPoly.addPoint(right, top);
				innerPoly.addPoint(right + 1, top + 2);
				outerPoly.addPoint(left, middle);
				innerPoly.addPoint(left + 3, middle);
				outerPoly.addPoint(right, bottom);
				innerPoly.addPoint(right + 1, bottom - 1);
				// Without room for a slot, only the three triangle vertices are used.
				if (slotWidth <= 0)
					break points;
				// Bevelled slot ends cut each outer corner by one pixel diagonally.
				if (bevelled)
				{
					outerPoly.addPoint(slotRight - 1, bottom);
					innerPoly.addPoint(slotRight - 2, bottom - 1);
					outerPoly.addPoint(slotRight, bottom - 1);
					innerPoly.addPoint(slotRight - 1, bottom - 2);
					outerPoly.addPoint(slotRight, top + 1);
					innerPoly.addPoint(slotRight - 1, top + 3);
					outerPoly.addPoint(slotRight - 1, top);
					innerPoly.addPoint(slotRight - 2, top + 2);
					if (paintFlag != 0)
						break points;
				}
				outerPoly.addPoint(slotRight, bottom);
				innerPoly.addPoint(slotRight - 1, bottom - 1);
				outerPoly.addPoint(slotRight, top);
				innerPoly.addPoint(slotRight - 1, top + 2);
				if (paintFlag != 0)
					break points;
			}
			// Unflipped, the apex is at right/middle with the slot to its left.
			outerPoly.addPoint(left, top);
			innerPoly.addPoint(left - 1, top + 2);
			outerPoly.addPoint(right, middle);
			innerPoly.addPoint(right - 2, middle);
			outerPoly.addPoint(left, bottom);
			innerPoly.addPoint(left - 1, bottom - 1);
			if (slotWidth > 0)
			{
				if (bevelled)
				{
					outerPoly.addPoint(slotLeft + 1, bottom);
					innerPoly.addPoint(slotLeft + 3, bottom - 1);
					outerPoly.addPoint(slotLeft, bottom - 1);
					innerPoly.addPoint(slotLeft + 2, bottom - 2);
					outerPoly.addPoint(slotLeft, top + 1);
					innerPoly.addPoint(slotLeft + 2, top + 3);
					outerPoly.addPoint(slotLeft + 1, top);
					innerPoly.addPoint(slotLeft + 3, top + 2);
					if (paintFlag != 0)
						break points;
				}
				outerPoly.addPoint(slotLeft, bottom);
				innerPoly.addPoint(slotLeft + 2, bottom - 1);
				outerPoly.addPoint(slotLeft, top);
				innerPoly.addPoint(slotLeft + 2, top + 2);
			}
		}

		// Fill and draw triangle
		Graphics2D g2 = (Graphics2D) g;
		// The outer polygon is filled solid, and the hatch then covers only the inner polygon,
		// leaving a solid rim.
		if (fillColor != null)
		{
			g2.setColor(fillColor);
			g2.fill(outerPoly);

			if (hatched)
			{
				Paint origPaint = g2.getPaint();
				g2.setPaint(createHatchPaint(fillColor, x, y, w, h));
				g2.fill(innerPoly);
				g2.setPaint(origPaint);
			}
		}
		// The outline is drawn last so it sits on top of both fills.
		if (outlineColor != null)
		{
			g2.setColor(outlineColor);
			g2.draw(outerPoly);
		}
	}

	/**
	 * Creates a texture paint from the cached hatch image for the given base color, anchored at the centre of the
	 * given bounds.
	 */
	private static Paint createHatchPaint(Color baseColor, int x, int y, int w, int h)
	{
		BufferedImage hatchPaint = createHatchImage(baseColor);
		// Anchoring the 4x8 tile at the centre of the bounds ties the pattern phase to the icon's
		// position, not to the graphics origin.
		return new TexturePaint(hatchPaint, new Rectangle(x + w / 2, y + h / 2, 4, 8));
	}

	/**
	 * Creates and returns a hatching bitmap for the given base color. The bitmap is unique per base color and will be
	 * cached to avoid repeated allocation.
	 */
	private static BufferedImage createHatchImage(Color baseColor)
	{
		// Lookup uses Color equality, so equal colours share one tile.
		BufferedImage hatchPaint = (BufferedImage) imageCache.get(baseColor);

		if (hatchPaint == null)
		{
			// Hatch tile is 4x8 pixels
			hatchPaint = new BufferedImage(4, 8, BufferedImage.TYPE_INT_ARGB);
			Graphics g = hatchPaint.getGraphics();

			g.setColor(baseColor);
			g.fillRect(0, 0, 4, 8);

			// The dot pairs repeat every 4 rows, shifted by 2 columns, which makes the pattern run
			// diagonally across tiled copies.
			g.setColor(adjustBrightness(baseColor, 0.2f));
			drawDot(g, 0, 0);
			drawDot(g, 2, 4);

			g.setColor(adjustBrightness(baseColor, 0.1f));
			drawDot(g, 0, 1);
			drawDot(g, 2, 5);
			drawDot(g, 1, 0);
			drawDot(g, 3, 4);

			g.setColor(adjustBrightness(baseColor, -0.2f));
			drawDot(g, 1, 1);
			drawDot(g, 3, 5);

			// The finished tile is stored so later calls with an equal colour reuse it.
			imageCache.put(baseColor, hatchPaint);
		}

		return hatchPaint;
	}

	private static void drawDot(Graphics g, int x, int y)
	{
		// A zero-length line sets exactly one pixel.
		g.drawLine(x, y, x, y);
	}

	private static Color adjustBrightness(Color color, float adjustAmount)
	{
		// The offset is added to the HSB brightness and clamped to 0..1, e.g. 0.9 + 0.2 gives 1.0
		// and 0.1 - 0.2 gives 0.
		HsbColor hsbColor = new HsbColor(color);
		hsbColor.brightness += adjustAmount;
		hsbColor.brightness = Math.min(hsbColor.brightness, 1f);
		hsbColor.brightness = Math.max(hsbColor.brightness, 0f);
		return hsbColor.toColor();
	}
}
