/*
 * Canvas tool that lets the user drag a band parallel to a chart view's line. A press records the
 * reference segment plus the press point's distance and side. Each later update builds a closed
 * band between the parallels at the start and current distances and draws it in XOR mode, erasing
 * the previous band by drawing it again. findShape returns the last band and clears it, and
 * activate makes the line visible and editable.
 */
package com.quarelia.standardviews;

import com.quarelia.AbstractNumericValue;
import com.quarelia.Cursors;
import com.quarelia.SlopingLineFormula;
import com.quarelia.FixedInterceptFormula;
import com.quarelia.bean.Bean;
import com.quarelia.standardviews.common.CanvasTool;
import com.quarelia.standardviews.common.NamedValue2;
import com.quarelia.standardviews.common.ShapeUnion;
import com.quarelia.standardviews.common.Strokes;
import com.quarelia.standardviews.common.ViewTransform;
import com.quarelia.util.Messages;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;

public class LineDragTool extends CanvasTool {
    public static final NamedValue2 TOOL_TYPE;

    private ChartCanvas view;
    private Line2D.Double line;
    private AbstractNumericValue geometry;
    private Shape highlight = null;
    /**
     * startOffset and endOffset are perpendicular distances from the reference line to the press
     * point and to the latest cursor point.
     */
    private float startOffset;
    private float endOffset;
    /**
     * True when Line2D.relativeCCW returns -1 for the point; a point on the segment, where it
     * returns 0, counts as false.
     */
    private boolean startSide;
    private boolean endSide;

    public LineDragTool(ShapeUnion spots, ChartCanvas view) {
        super(spots, TOOL_TYPE, strings[0], Cursors.getDragCursor());
        this.view = view;
    }

    @Override
    public boolean activate() {
        if (!view.isLineVisible())
            view.setLineVisible(true);
        if (!view.isLineEditable())
            view.setLineEditable(true);
        return true;
    }

    @Override
    public boolean isReady() {
        // Ready only while the view's line is neither visible nor editable; activate sets both, so
        // isReady is false after it runs.
        boolean isReady = !view.isLineVisible();
        if (isReady)
            isReady = !view.isLineEditable();
        return isReady;
    }

    @Override
    public boolean beginDrag(MouseEvent evt, Point point) {
        super.beginDrag(evt, point);
        trackMouse(evt, point);
        // Extend the view bounds far beyond the visible area
        Rectangle maxRect = new Rectangle(view.getSize());
        // For a 400-pixel-wide view, x becomes -40000 and width 40400, so the rectangle spans
        // -40000 to 400; y and height change the same way.
        maxRect.x -= 100 * maxRect.width;
        maxRect.width += 100 * maxRect.width;
        boolean firstRun = StartupState.getFirstRun();
        maxRect.y -= 100 * maxRect.height;
        maxRect.height += 100 * maxRect.height;
        // Find the line that the tool will operate on
        geometry = view.getLineFormula();
        if (geometry == null)
            return false;
        this.line = view.getLineSegment(maxRect);
        if (line == null)
            return false;
        // ptLineDist measures to the infinite line through the segment, so a press beyond the
        // segment's ends still gets a perpendicular distance.
        startOffset = (float) line.ptLineDist(point);
        startSide = line.relativeCCW(point) == -1;
        if (firstRun)
            Bean.setStrings(new String[1]);
        return true;
    }

    @Override
    public Cursor getCursor(MouseEvent evt, Point point) {
        updateDrag(point, false);
        return super.getCursor(evt, point);
    }

    /**
     * Rebuilds the band from the stored start offset and the point's offset, draws it in XOR mode
     * and erases the previous band by drawing it again; with erased true it also repaints the old
     * area and leaves the new band undrawn.
     */
    private void updateDrag(Point p, boolean erased) {
        Shape oldHi = highlight;
        boolean firstRun = StartupState.getFirstRun();
        highlight = null;
        if (line != null && geometry != null) {
            endOffset = (float) line.ptLineDist(p);
            endSide = line.relativeCCW(p) == -1;
            boolean sideOne = startSide;
            boolean sideTwo = endSide;
            GeneralPath path = new GeneralPath();
            if (geometry instanceof SlopingLineFormula) {
                SlopingLineFormula geom = (SlopingLineFormula) geometry;
                // m turns a perpendicular offset into a shift of the y-intercept: for slope 1, m
                // is sin(45°) ≈ 0.707, so an offset of 10 moves the intercept by about 14.1.
                float m = (float) Math.sin(Math.atan(1.0 / geom.aSlope));
                // When the formula's doubleValue is positive, both sides are swapped so each
                // offset is applied in the other direction.
                if (geometry.doubleValue() > 0) {
                    sideOne = !sideOne;
                    sideTwo = !sideTwo;
                }
                SlopingLineFormula topGeom = new SlopingLineFormula(geom.aSlope, geom.bYIntercept + ((sideOne ? -1 : 1) * this.startOffset) / m);
                SlopingLineFormula bottomGeom = new SlopingLineFormula(geom.aSlope, geom.bYIntercept + ((sideTwo ? -1 : 1) * this.endOffset) / m);
                // Both parallels are cut at the reference segment's x range, and the path joins
                // their ends in order so the band does not cross itself.
                Line2D.Float topLine = ViewTransform.toLine2DFloat(topGeom.lineBetween(line.x1, line.x2));
                Line2D.Float bottomLine = ViewTransform.toLine2DFloat(bottomGeom.lineBetween(line.x1, line.x2));
                path.moveTo(topLine.x1, topLine.y1);
                path.lineTo(topLine.x2, topLine.y2);
                path.lineTo(bottomLine.x2, bottomLine.y2);
                path.lineTo(bottomLine.x1, bottomLine.y1);
                path.closePath();
            }
            if (!(geometry instanceof SlopingLineFormula) || firstRun) {
                // A FixedInterceptFormula line is vertical at xFixed, so the offsets shift x
                // directly and the band runs from 0 to the view height.
                FixedInterceptFormula geom = (FixedInterceptFormula) geometry;
                path.moveTo((float) (geom.xFixed + (sideOne ? -1 : 1) * this.startOffset), 0);
                path.lineTo((float) (geom.xFixed + (sideTwo ? -1 : 1) * this.endOffset), 0);
                path.lineTo((float) (geom.xFixed + (sideTwo ? -1 : 1) * this.endOffset), view.getHeight());
                path.lineTo((float) (geom.xFixed + (sideOne ? -1 : 1) * this.startOffset), view.getHeight());
                path.closePath();
            }
            Area stroke = new Area(path);
            // Clip to the view with a margin around it.
            Area bound = new Area(new Rectangle(-200, -200, view.getWidth() + 400, view.getHeight() + 400));
            // For a 400 by 300 view, the band is kept within x -200 to 600 and y -200 to 500.
            stroke.intersect(bound);
            highlight = stroke;
            if (oldHi != null) {
                drawXor(view.getGraphics(), oldHi);
                if (erased)
                    repaintShape(oldHi, 2);
            }
            if (!erased)
                drawXor(view.getGraphics(), highlight);
        } else {
            if (oldHi != null) {
                drawXor(view.getGraphics(), oldHi);
                if (erased)
                    repaintShape(oldHi, 2);
            }
        }
    }

    @Override
    public Shape findShape(Point p) {
        if (highlight == null || line == null)
            return null;
        // This update erases the drawn band and rebuilds it at the release point without drawing
        // it.
        updateDrag(p, true);
        if (highlight == null || line == null)
            return null;
        Shape result = highlight;
        highlight = null;
        return result;
    }

    private void drawXor(Graphics g, Shape item) {
        if (g == null)
            return;
        // XOR drawing undoes itself, so drawing the same shape twice restores the pixels; paint
        // mode is set back afterwards so later drawing is normal.
        g.setXORMode(Color.white);
        ((Graphics2D) g).setStroke(Strokes.dashedStroke);
        ((Graphics2D) g).draw(item);
        g.setPaintMode();
    }

    @Override
    public void paint(Graphics g) {
        if (highlight != null)
            drawXor(g, highlight);
    }

    private static final String[] strings;
    // Decodes the tool's strings chunk by chunk.
    static {
        String[] decoded = new String[3];
        int count = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        int chunkLength = 29;
        int offset = -1;
        if (encoded.length() != 0) while (true) {
            offset++;
            char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // Each char is XORed with a fixed key combined with one of seven masks picked by
                // its position in the chunk.
                switch (index % 7) {
                    case 0:
                        mask = 75;
                        break;
                    case 1:
                        mask = 18;
                        break;
                    case 2:
                        mask = 61;
                        break;
                    case 3:
                        mask = 63;
                        break;
                    case 4:
                        mask = 27;
                        break;
                    case 5:
                        mask = 40;
                        break;
                    default:
                        mask = 118;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (33 ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            offset += chunkLength;
            if (offset >= encodedLength)
                break;
            // The char after a chunk gives the next chunk's length and is skipped by the offset++
            // at the top of the loop.
            chunkLength = encoded.charAt(offset);
        }
        strings = decoded;
        TOOL_TYPE = new NamedValue2(strings[2], Messages.getString(strings[1]));
    }
}
