/*
 * Records the mouse path during a drag and turns it into a smoothed path shape. A press only
 * remembers the point; each drag to a new pixel appends it, rebuilds the path from every recorded
 * point and draws it in XOR mode, first drawing the previous outline again to erase it, while a
 * dirty rectangle grows to cover every outline drawn. findShape adds the release point, repaints
 * that rectangle, clears the recorded points and hands over the final shape. The style and name
 * come from a static table built when the class loads.
 */
package com.quarelia.standardviews.common;

import com.quarelia.util.ErrorReport;
import com.quarelia.util.Messages;
import com.quarelia.util.PathSmoother;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.ShapeGeometry;
import com.quarelia.CursorKinds;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.ArrayList;

public class FreehandTool
extends CanvasTool {
    /**
     * Static, so every instance shares one style, built in the static initialiser.
     */
    public static final NamedValue2 sharedStyle;
    /**
     * Union of the bounds of every outline drawn since the last findShape; null when nothing has
     * been drawn.
     */
    private Rectangle dirtyBounds = null;
    /**
     * The outline currently drawn in XOR on the panel; drawing it again erases it.
     */
    private Shape pathShape = null;
    private final ArrayList<Point2D> points = new ArrayList<>();
    /**
     * Drag events at the same pixel as the previous one are skipped, so duplicates never enter the
     * point list.
     */
    private Point lastPoint;
    private static final String[] stringTable;

    public FreehandTool(BaseStandardWindow2 window) {
        super(window, sharedStyle, stringTable[1], CursorKinds.defaultKind());
    }

    @Override
    public boolean mousePressed(MouseEvent mouseEvent, Point point) {
        super.mousePressed(mouseEvent, point);
        // The press point is remembered but not recorded; the first drag point becomes the first
        // point of the path.
        this.trackMouse(mouseEvent, point);
        this.lastPoint = point;
        return true;
    }

    @Override
    public Cursor mouseDragged(MouseEvent mouseEvent, Point point) {
        if (!point.equals(this.lastPoint)) {
            this.addPoint(point);
            this.lastPoint = point;
        }
        return super.mouseDragged(mouseEvent, point);
    }

    @Override
    public Shape findShape(Point point) {
        // The release point is added even if it equals the last drag point.
        this.addPoint(point);
        this.lastPoint = null;
        if (this.dirtyBounds != null) {
            this.repaintArea(this.dirtyBounds, 4);
            this.dirtyBounds = null;
        }
        // Clearing here makes the next stroke start from an empty list.
        this.points.clear();
        Shape shape = this.pathShape;
        this.pathShape = null;
        // Null when fewer than two points were recorded, because buildPath makes no path then.
        return shape;
    }

    private void addPoint(Point2D point2D) {
        String string = CanvasTool.getStatusText();
        Shape shape = this.pathShape;
        this.points.add(point2D);
        // The whole path is rebuilt from every point on each call, so the cost grows with the
        // stroke's length.
        this.pathShape = FreehandTool.buildPath(this.points);
        // The old outline is drawn again before the new one, erasing it through XOR.
        if (shape != null) {
            this.drawShape(this.panel.getGraphics(), shape);
        }
        if (this.pathShape == null) {
            return;
        }
        this.drawShape(this.panel.getGraphics(), this.pathShape);
        if (this.dirtyBounds == null) {
            this.dirtyBounds = this.pathShape.getBounds();
            if (string != null) return;
        }
        // The dirty rectangle grows to cover each new outline, so findShape's repaint clears every
        // trace.
        Rectangle.union(this.dirtyBounds, this.pathShape.getBounds(), this.dirtyBounds);
    }

    private void drawShape(Graphics graphics, Shape shape) {
        String string = CanvasTool.getStatusText();
        try {
            // A null Graphics, as when the panel cannot supply one, makes drawing a no-op.
            if (graphics == null) {
                return;
            }
        }
        catch (InternalError internalError) {
            throw FreehandTool.propagate(internalError);
        }
        // XOR against white makes a second draw of the same shape restore the pixels; setPaintMode
        // at the end returns the Graphics to normal drawing.
        graphics.setXORMode(Color.white);
        ((Graphics2D)graphics).setStroke(RectangleTool.dashedStroke);
        try {
            ((Graphics2D)graphics).draw(shape);
        }
        catch (InternalError internalError) {
            // An InternalError while drawing is reported when it carries error info, and is
            // swallowed only if a status text is set as well; otherwise it is rethrown.
            ErrorInfo errorInfo = ErrorInfo.from(internalError);
            try {
                if (errorInfo != null) {
                    ErrorReport.report(errorInfo.getDetails());
                }
                if (errorInfo == null || string == null) {
                    throw internalError;
                }
            }
            catch (InternalError internalError2) {
                throw FreehandTool.propagate(internalError2);
            }
        }
        graphics.setPaintMode();
    }

    @Override
    public void paint(Graphics graphics) {
        // Repaints draw the current outline again so it stays visible during the drag.
        if (this.pathShape != null) {
            this.drawShape(graphics, this.pathShape);
        }
    }

    private static GeneralPath buildPath(ArrayList<Point2D> arrayList) {
        // One point cannot form a path, so fewer than two return null.
        if (arrayList.size() < 2) {
            return null;
        }
        // Smoothing is applied twice before the points are joined into a path.
        GeneralPath generalPath = ShapeGeometry.pointsToPath(PathSmoother.smooth(PathSmoother.smooth(arrayList)), true);
        return generalPath;
    }

    private static InternalError propagate(InternalError internalError) {
        // Returns its argument unchanged so callers can throw it.
        return internalError;
    }

    static {
        // decodes the packed texts; each segment after the first is preceded by its length
        String[] strings = new String[3];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int segmentLength = 15;
        int position = -1;
        if (packed.length() != 0) while (true) {
            ++position;
            char[] chars = packed.substring(position, position + segmentLength).toCharArray();
            int length = chars.length;
            int index = 0;
            boolean decodeFirst = length <= 1;
            while (decodeFirst || index < length) {
                int key;
                switch (index % 7) {
                    case 0: {
                        key = 12;
                        break;
                    }
                    case 1: {
                        key = 100;
                        break;
                    }
                    case 2: {
                        key = 8;
                        break;
                    }
                    case 3: {
                        key = 20;
                        break;
                    }
                    case 4: {
                        key = 95;
                        break;
                    }
                    case 5: {
                        key = 110;
                        break;
                    }
                    default: {
                        key = 127;
                    }
                }
                chars[index] = (char)(chars[index] ^ (56 ^ key));
                ++index;
                decodeFirst = false;
            }
            strings[count++] = new String(chars).intern();
            position += segmentLength;
            if (position < packedLength) {
                segmentLength = packed.charAt(position);
                continue;
            }
            break;
        }
        stringTable = strings;
        // The constructor takes its name from entry 1; the shared style uses entry 2 and the
        // message looked up by entry 0.
        sharedStyle = new NamedValue2(stringTable[2], Messages.lookup(stringTable[0]));
    }
}
