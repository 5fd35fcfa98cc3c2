package com.quarelia.standardviews.common;

import com.quarelia.AbstractVisualNode;
import com.quarelia.ChartSeries;
import com.quarelia.CompositeSeries;
import com.quarelia.DataTable2;
import com.quarelia.bean.BeanRegistry;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.Messages;
import com.quarelia.util.PathSmoother;
import com.quarelia.util.PolylineList;
import com.quarelia.util.SplineInterpolator;
import com.quarelia.util.TaskNode;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collection;
import java.util.Collections;

public class MovingAverageArrowView extends AbstractLineChart<PathLayer> {

    protected boolean showAverage, showUpper, showLower, showFlipped, centerArrows, useSimpleAverage, useExponentialAverage, useSmoothing, useWeighting,
            smoothingFlag;
    protected int averagePeriod, smoothPeriod, weightPeriod, priceIndex;
    protected float arrowLength, lineWidth;

    /** The chart's mapping of model points to the screen. */
    public final CoordinateMapper coordinates;

    public MovingAverageArrowView(ChartModel model) {
        super(model, strings[1]);
        this.coordinates = model.coordinates;
    }

    /**
     * The head of an arrow on a screen line, {@code arrowLength} long and as wide: at the line's middle when the arrows
     * are centred, else at its start pointing back ({@code leading}) or at its end. Null for a line of no length.
     */
    Shape arrowShape(Line2D.Float line, boolean leading) {
        final double dx = line.x2 - line.x1, dy = line.y2 - line.y1;
        final double length = Math.sqrt(dx * dx + dy * dy);
        if (length == 0 || arrowLength <= 0) {
            return null;
        }
        double ux = dx / length, uy = dy / length;
        double tipX = line.x2, tipY = line.y2;
        if (centerArrows) {
            tipX = (line.x1 + line.x2) / 2 + ux * arrowLength / 2;
            tipY = (line.y1 + line.y2) / 2 + uy * arrowLength / 2;
        } else if (leading) {
            ux = -ux;
            uy = -uy;
            tipX = line.x1;
            tipY = line.y1;
        }
        final double baseX = tipX - ux * arrowLength, baseY = tipY - uy * arrowLength;
        final double half = arrowLength / 2;
        final GeneralPath head = new GeneralPath();
        head.moveTo((float) tipX, (float) tipY);
        head.lineTo((float) (baseX - uy * half), (float) (baseY + ux * half));
        head.lineTo((float) (baseX + uy * half), (float) (baseY - ux * half));
        head.closePath();
        return head;
    }

    @Override
    protected DataTable2 getData() {
        return model.getModel();
    }

    public void setShowSelectedFill(boolean showSelectedFill) {
        this.showSelectedFill = showSelectedFill;
    }

    /** Whether the point select tool is at work on the chart (PointSelectTool: active, or the pointer over it). */
    public boolean active;

    /** The points picked out: the rows of the selected lines; null while no line is selected. */
    public LineSelection selection;

    /** Whether points can be picked out: the chart shows its lines and has built some. */
    public boolean canSelect() {
        return canBuildSeries();
    }

    /** Whether lines are hovered or one has the focus (the pointer is over a line). */
    public boolean hasHover() {
        return !hoverLines.isEmpty() || focusLine != null;
    }

    /** Hovers the lines that cross the rectangle (a drag's rubber band), the one nearest the point as the focus. */
    public void selectIn(java.awt.Rectangle rectangle, java.awt.Point pt) {
        selectInArea(rectangle, pt);
    }

    /** Selects or unselects the focused line (a click) and takes the selection anew. */
    public void commit() {
        toggleFocus();
        updateSelection();
    }

    /** Selects the hovered lines (the end of a drag) and takes the selection anew. */
    public void finishSelection() {
        selectHovered();
        updateSelection();
    }

    /** The rows of the selected lines as the selection (null where none is selected), counted in the view's statistics. */
    private void updateSelection() {
        if (!hasSelection()) {
            selection = null;
            return;
        }
        BitSet members = new BitSet();
        for (PathLayer line : selectedLines) {
            members.or(line.getSelection());
        }
        selection = new LineSelection(members);
        model.getTable().getView().getStatistics().select(members);
    }

    /** Whether the arrows follow the chart's bounds; off while a drag zooms the chart (ZoomTool2). */
    private boolean enabled = true;
    /** The bounds that changed while the arrows were off: the first old and the last new ones, or null. */
    private Rectangle2D.Float pendingOldBounds, pendingNewBounds;

    public boolean isEnabled() {
        return enabled;
    }

    /** Turns following the chart's bounds off or on; back on, the lines are built for the bounds changed meanwhile. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (enabled && pendingNewBounds != null) {
            Rectangle2D.Float oldBounds = pendingOldBounds;
            Rectangle2D.Float newBounds = pendingNewBounds;
            pendingOldBounds = null;
            pendingNewBounds = null;
            super.onBoundsChanged(oldBounds, newBounds);
        }
    }

    @Override
    public void onBoundsChanged(Rectangle2D.Float oldBounds, Rectangle2D.Float newBounds) {
        if (enabled) {
            super.onBoundsChanged(oldBounds, newBounds);
            return;
        }
        if (pendingNewBounds == null) {
            pendingOldBounds = oldBounds;
        }
        pendingNewBounds = newBounds;
    }

    @Override
    public boolean hasPoints() {
        if (!isAvailable()) {
            return true;
        }
        if (model.options.isLineWidthEnabled()) {
            return true;
        }
        if (!isFillArea()) {
            return true;
        }
        return false;
    }

    @Override
    protected ChartLayout createLocator() {
        return model.analysis.locator;
    }

    @Override
    public void update() {
        int[] guard = getGuard();
        if (model.getModel().getBinding().isEmpty()) {
            EdtUtil.invokeLater2(new RefreshRunnable(this));
            if (guard == null) {
                return;
            }
        }

        model.setSeries(buildSeries());
    }

    @Override
    protected PathLayer createLine() {
        return new PathLayer(this);
    }

    /** Whether there are lines to make the series of: the chart shows its lines and has built some. */
    private boolean canBuildSeries() {
        return isAvailable() && !lines.isEmpty();
    }

    private ChartSeries buildSeries() {
        int[] guard = getGuard();
        if (!canBuildSeries()) {
            return null;
        }
        ArrayList alineseries = new ArrayList<>(lines.size());
        BitSet indices = new BitSet();
        for (SeriesLine line : lines) {
            alineseries.add(line.createPath(model.analysis.locator));
            indices.or(line.getSelection());
            if (guard != null) {
                break;
            }
        }
        if (alineseries.isEmpty()) {
            return null;
        }
        if (alineseries.size() == 1) {
            ChartSeries single = (ChartSeries) alineseries.get(0);
        }
        ChartSeries series = new CompositeSeries(alineseries);
        series.fill(model.getModel(), indices);
        return series;
    }

    @Override
    public void buildLines(TaskNode supertask) {
        int[] guard = getGuard();
        TaskNode task = null;
        if (supertask != null) {
            String n = model.options.isLineWidthEnabled() ? Messages.format(strings[0]) : Messages.format(strings[2]);
            if (guard != null) {
                n = Messages.format(strings[2]);
            }
            task = supertask.startChild(n);
        }
        super.buildLines(task);
        if (task != null) {
            task.finish();
        }
    }

    @Override
    protected void resetState() {
        this.showAverage = model.options.isShowAverage();
        int[] guard = getGuard();
        groupColumns = model.options.getGroupColumns();
        priceIndex = model.options.getPriceIndex();
        invert = model.options.isInvert();
        lineSize = model.options.getLineSize();
        showUpper = model.options.isShowUpper();
        showLower = model.options.isShowLower();
        showFlipped = model.options.isShowFlipped();
        centerArrows = model.options.isCenterArrows();
        lineWidth = model.options.isLineWidthEnabled() ? model.getWidthValue() : 0f;
        stroke = createStroke(lineSize);
        lineScale = model.options.getLineScale();
        valueIndex = model.options.getValueIndex();
        antiAlias = model.options.isAntiAlias();

        useSimpleAverage = model.options.isUseSimpleAverage();
        useExponentialAverage = model.options.isUseExponentialAverage();
        averagePeriod = model.options.getAveragePeriod();
        useSmoothing = model.options.isUseSmoothing();
        useWeighting = model.options.isUseWeighting();
        smoothPeriod = model.options.getSmoothPeriod();
        smoothingFlag = model.options.isSmoothingFlag();
        weightPeriod = model.options.getWeightPeriod();
        colorByGroup = model.options.isColorByGroup();

        strokeColorRule = createArrowFill();
        fillColorRule = null;
        strokeWidth = 0;
        arrowLength = 0;
        if (model.options.isFillArrowEnabled()) {
            strokeWidth = model.options.getStrokeWidthValue();
            arrowLength = 0f;
            if (strokeWidth > 0) {
                fillColorRule = strokeColorRule;
            }
            fillArea = true;
            if (guard == null) {
                return;
            }
        }
        if (model.options.isArrowEnabled()) {
            arrowLength = model.options.getArrowLength();
            strokeWidth = 0f;
            if (arrowLength > 0) {
                fillColorRule = strokeColorRule;
            }
            fillArea = false;
            if (guard == null) {
                return;
            }
        }
        fillArea = false;
    }

    private ColorStyle createArrowFill() {
        return createFill(model.options.getColor(), model.options.isColorByGroup(), getData(), model.getColorIndex());
    }

    public static ColorStyle createFill(Color color, boolean colorByGroup, DataTable2 source, int colorIndex) {
        if (colorByGroup) {
            return new NullColorStyle(color);
        }
        AbstractVisualNode colorLookup = colorIndex < 0 ? null : source.getColorLookup(colorIndex);
        return new LookupColorFill(source, colorLookup, color);
    }

    @Override
    protected void drawLines(Graphics2D g, boolean opaque) {
        int[] guard = getGuard();
        if (!opaque) {
            if (arrowLength > 0) {
                for (PathLayer curve : linesForDrawing(lines)) {
                    curve.drawSelection(g);
                    if (guard != null) {
                        break;
                    }
                }
            }
        }
        super.drawLines(g, opaque);
    }

    private Iterable<PathLayer> linesForDrawing(final Collection<PathLayer> lines2) {
        if (arrowLength <= 0) {
            return lines2;
        }
        ArrayList<PathLayer> list = new ArrayList<PathLayer>(lines2);
        Collections.sort(list, new ByValueComparator(this));
        return list;
    }

    @Override
    protected PolylineList collectPoints(DataTable2 data) {
        int[] guard = getGuard();
        if (priceIndex < 0) {
            return super.collectPoints(data);
        }

        PolylineList list = new PolylineList();
        int[] pricetable = data.getColumn(priceIndex).getFieldInfo().getIndices();
        for (int row : pricetable) {
            addPoint(data, list, row);
            if (guard != null) {
                break;
            }
        }
        list.breakPolyline();
        return list;
    }

    @Override
    protected ArrayList copyList(ArrayList list) {
        int[] guard = getGuard();
        averaging:
        if (showAverage) {
            if (useSimpleAverage) {
                list = simpleAverageOf(list, averagePeriod);
                if (guard == null) {
                    break averaging;
                }
            }
            if (useExponentialAverage) {
                list = exponentialAverageOf(list, averagePeriod);
            }
        }
        if (useSmoothing) {
            if (useWeighting) {
                list = SplineInterpolator.interpolatePoints(list, weightPeriod);
                if (guard == null) {
                    return list;
                }
            }
            list = PathSmoother.smoothIterations(list, smoothPeriod, smoothingFlag);
            if (guard == null) {
                return list;
            }
        }
        list = PathSmoother.removeCollinear(list);
        return list;
    }

    @Override
    protected void prepareLinePoints(ArrayList list, PathLayer curve) {
        int[] guard = getGuard();
        if (showFlipped) {
            if (showUpper) {
                curve.lines = appendSegments(list, curve.lines);
            }
            if (!showLower) {
                return;
            }
            curve.extraLines = appendLastSegments(list, curve.extraLines);
            if (guard == null) {
                return;
            }
        }
        if (showUpper) {
            Line2D.Float segment = firstSegment(list);
            if (segment != null) {
                if (curve.lines == null) {
                    curve.lines = new ArrayList<Line2D.Float>();
                }
                curve.lines.add(segment);
            }
        }
        if (showLower) {
            Line2D.Float segment = lastSegment(list);
            if (segment != null) {
                if (curve.extraLines == null) {
                    curve.extraLines = new ArrayList<Line2D.Float>();
                }
                curve.extraLines.add(segment);
            }
        }
    }

    @Override
    public void onLineBuilt(PolylineList list, PathLayer curve) {
        curve.path2 = null;
        if (arrowLength > 0 && list.getPointCount() >= 2) {
            curve.thickness = PathLayer.averageY(list);
            curve.path2 = (GeneralPath) curve.path.clone();
            Point2D last = list.getLastPoint();
            Point2D first = list.getFirstPoint();
            curve.path2.lineTo((float) last.getX(), 0f);
            curve.path2.lineTo((float) first.getX(), 0f);
            curve.path2.closePath();
        }
    }

    private static Line2D.Float firstSegment(ArrayList list) {
        int[] guard = getGuard();
        if (list.size() < 2) {
            return null;
        }
        Point2D.Float first = (Point2D.Float) list.get(0);
        for (int c = 1; c < list.size(); c++) {
            Point2D.Float point = (Point2D.Float) list.get(c);
            if (point.x != first.x || point.y != first.y) {
                return new Line2D.Float(first, point);
            }
            if (guard != null) {
                return null;
            }
        }
        return null;
    }

    private static ArrayList appendSegments(ArrayList list, ArrayList lines) {
        int[] guard = getGuard();
        if (list.size() < 2) {
            return lines;
        }
        Point2D.Float prev = (Point2D.Float) list.get(0);
        for (int c = 1; c < list.size(); c++) {
            Point2D.Float point = (Point2D.Float) list.get(c);
            if (point.x != prev.x || point.y != prev.y) {
                if (lines == null) {
                    lines = new ArrayList<Line2D.Float>();
                }
                lines.add(new Line2D.Float(prev, point));
                prev = point;
            }
            if (guard != null) {
                return lines;
            }
        }
        return lines;
    }

    private static Line2D.Float lastSegment(ArrayList list) {
        int[] guard = getGuard();
        if (list.size() < 2) {
            return null;
        }
        final int iLast = list.size() - 1;
        Point2D.Float last = (Point2D.Float) list.get(iLast);
        for (int c = iLast - 1; c >= 0; c--) {
            Point2D.Float point = (Point2D.Float) list.get(c);
            if (point.x != last.x || point.y != last.y) {
                return new Line2D.Float(last, point);
            }
            if (guard != null) {
                return null;
            }
        }
        return null;
    }

    private static ArrayList appendLastSegments(ArrayList list, ArrayList lines) {
        int[] guard = getGuard();
        if (list.size() < 2) {
            return lines;
        }
        final int iLast = list.size() - 1;
        Point2D.Float prev = (Point2D.Float) list.get(iLast);
        for (int c = iLast - 1; c >= 0; c--) {
            Point2D.Float point = (Point2D.Float) list.get(c);
            if (point.x != prev.x || point.y != prev.y) {
                if (lines == null) {
                    lines = new ArrayList<Line2D.Float>();
                }
                lines.add(new Line2D.Float(prev, point));
                prev = point;
            }
            if (guard != null) {
                return lines;
            }
        }
        return lines;
    }

    Shape buildArrow(Line2D.Float s, boolean discrete) {
        final int size = Math.max(lineSize, 2);
        float w = size * 5f;
        int[] guard = getGuard();
        float h = size * 6f;
        float sLen = (float) Math.sqrt(Math.pow(s.x2 - s.x1, 2) + Math.pow(s.y2 - s.y1, 2)) - lineWidth / 2;
        if (showUpper && showLower) {
            sLen /= 2f;
        }
        if (h > sLen) {
            float sf = sLen / h;
            w *= sf;
            h *= sf;
        }
        GeneralPath path = new GeneralPath();
        Point2D.Float origin;
        placement:
        {
            if (centerArrows && showUpper && showLower) {
                origin = new Point2D.Float(0, -w / 10f);
                if (guard == null) {
                    break placement;
                }
            }
            origin = new Point2D.Float(0, h);
            origin.y += lineWidth / 2;
        }

        path.moveTo(-w / 2f, -w / 10f);
        path.quadTo(0, 0, w / 2f, -w / 10f);
        outline:
        {
            if (lineSize <= 1) {
                path.quadTo(w / 5f, h / 3f, 0, h);
                path.quadTo(-w / 5f, h / 3f, -w / 2f, -w / 10f);
                if (guard == null) {
                    break outline;
                }
            }
            float s2 = lineSize / 2;
            path.quadTo(w / 5f + s2 / 2f, h / 3f, s2, h);
            path.lineTo(-s2, h);
            path.quadTo(-w / 5f - s2 / 2f, h / 3f, -w / 2f, -w / 10f);
        }
        path.closePath();
        rotation:
        {
            if (s.y2 == s.y1) {
                if (s.x1 >= s.x2) {
                    AffineTransform rot = AffineTransform.getRotateInstance(-Math.PI / 2, 0, 0);
                    path.transform(rot);
                    rot.transform(origin, origin);
                    if (guard == null) {
                        break rotation;
                    }
                }
                AffineTransform rot = AffineTransform.getRotateInstance(Math.PI / 2, 0, 0);
                path.transform(rot);
                rot.transform(origin, origin);
                if (guard == null) {
                    break rotation;
                }
            }
            double angle = Math.atan((s.x2 - s.x1) / (s.y2 - s.y1));
            if (s.y2 < s.y1) {
                angle += Math.PI;
            }

            AffineTransform rot = AffineTransform.getRotateInstance(Math.PI - angle, 0, 0);
            path.transform(rot);
            rot.transform(origin, origin);
        }

        AffineTransform move = AffineTransform.getTranslateInstance(s.getX1(), s.getY1());
        path.transform(move);
        move.transform(origin, origin);
        double newx, newy;
        if (centerArrows) {
            newx = (s.x1 + s.x2) / 2f;
            newy = (s.y1 + s.y2) / 2f;
            if (guard != null) {
                newx = s.x1;
                newy = s.y1;
            }
        } else {
            newx = s.x1;
            newy = s.y1;
        }
        path.transform(AffineTransform.getTranslateInstance(newx - origin.x, newy - origin.y));

        if (BeanRegistry.getRegistryInstance() == null) {
            setGuard(new int[1]);
        }
        return path;
    }

    private static ArrayList simpleAverageOf(ArrayList list, int period) {
        int[] guard = getGuard();
        if (list.size() < period) {
            return new ArrayList();
        }
        float sum = 0f;
        int count = 0;

        ArrayList smoothed = new ArrayList();
        for (int c = 0; c < list.size(); c++) {
            if (count == period) {
                sum -= ((Point2D.Float) list.get(c - period)).y / period;
                count--;
            }
            Point2D.Float p = (Point2D.Float) list.get(c);
            sum += p.y / period;
            count++;
            if (count == period) {
                smoothed.add(new Point2D.Float(p.x, sum));
            }
            if (guard != null) {
                return smoothed;
            }
        }
        return smoothed;
    }

    private static ArrayList exponentialAverageOf(ArrayList list, int period) {
        int[] guard = getGuard();
        if (list.size() < period) {
            return new ArrayList();
        }
        float sum = 0f;
        Point2D.Float p = null;
        for (int c = 0; c < period; c++) {
            p = (Point2D.Float) list.get(c);
            sum += p.y;
            if (guard != null) {
                break;
            }
        }
        float sma = sum / period;

        ArrayList smoothed = new ArrayList();
        smoothed.add(new Point2D.Float(p.x, sma));
        float prev = sma;
        float fact = 2f / (1 + period);
        for (int c = period; c < list.size(); c++) {
            p = (Point2D.Float) list.get(c);
            float val = prev + fact * (p.y - prev);
            smoothed.add(new Point2D.Float(p.x, val));
            prev = val;
            if (guard != null) {
                return smoothed;
            }
        }
        return smoothed;
    }

    private static final String strings[];

    // Decodes the string table used by this view
    static {
        String[] decoded = new String[3];
        int index = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\u000b';
        int offset = -1;
        outer:
        if (encoded.length() == 0) strings = decoded; else while (true) {
            offset++;
            char[] chunk = encoded.substring(offset, offset + chunkLength).toCharArray();
            int chunkSize = chunk.length;
            int position = 0;
            int limit = chunkSize;
            char[] buffer = chunk;
            int seed = 111;
            int state;
            if (chunkSize <= 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    int currentSeed = seed;
                    char[] source = buffer;
                    int sourceIndex = position;
                    while (true) {
                        char[] target = source;
                        int targetIndex = sourceIndex;
                        int mask = currentSeed;
                        char value = source[sourceIndex];
                        int key;
                        switch (position % 7) {
                            case 0:
                                key = 95;
                                break;
                            case 1:
                                key = 116;
                                break;
                            case 2:
                                key = 65;
                                break;
                            case 3:
                                key = 73;
                                break;
                            case 4:
                                key = 99;
                                break;
                            case 5:
                                key = 108;
                                break;
                            default:
                                key = 85;
                                break;
                        }
                        target[targetIndex] = (char) (value ^ (mask ^ key));
                        position++;
                        if (seed != 0) {
                            break;
                        }
                        currentSeed = seed;
                        source = buffer;
                        sourceIndex = seed;
                    }
                    state = 1;
                    continue;
                }
                int remaining = limit;
                char[] current = buffer;
                int currentSeed = seed;
                limit = remaining;
                if (remaining <= position) {
                    String text = new String(buffer).intern();
                    int lastLimit = limit;
                    decoded[index++] = text;
                    if ((offset += chunkLength) < encodedLength) {
                        chunkLength = encoded.charAt(offset);
                        break;
                    }
                    strings = decoded;
                    break outer;
                }
                state = 0;
            }
        }
    }
}
