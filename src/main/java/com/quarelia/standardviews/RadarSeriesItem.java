package com.quarelia.standardviews;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.text.Format;
import java.util.ArrayList;
import java.util.Iterator;

public class RadarSeriesItem extends com.quarelia.standardviews.common.azalea.PanelElement {
    boolean filled;
    boolean outlined;
    GeneralPath path;
    private Rectangle2D cachedBounds;
    private static final float[] segmentCoords;
    private volatile boolean built = false;
    private static final String[] strings;

    // decodes the string table
    static {
        String[] decoded = new String[7];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char partLength = '\u0006';
        int offset = -1;
        if (packed.length() == 0) { strings = decoded; segmentCoords = new float[6]; } else decode: while (true) {
            int key = 123;
            offset++;
            String part = packed.substring(offset, offset + partLength);
            int round = -1;
            while (true) {
                char[] chars = part.toCharArray();
                int charCount = chars.length;
                int pos = 0;
                boolean checkEnd;
                if (charCount <= 1) {
                    checkEnd = false;
                } else {
                    checkEnd = true;
                }
                while (true) {
                    if (checkEnd) {
                        if (charCount <= pos) {
                            String value = new String(chars).intern();
                            switch (round) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((offset += partLength) < packedLength) {
                                        partLength = packed.charAt(offset);
                                        break;
                                    }
                                    strings = decoded;
                                    segmentCoords = new float[6];
                                    break decode;
                                default:
                                    decoded[count++] = value;
                                    if ((offset += partLength) < packedLength) {
                                        partLength = packed.charAt(offset);
                                        continue decode;
                                    }
                                    packed = "";
                                    packedLength = "".length();
                                    partLength = '\u0006';
                                    offset = -1;
                                    break;
                            }
                            key = 56;
                            offset++;
                            part = packed.substring(offset, offset + partLength);
                            round = 0;
                            break;
                        }
                        checkEnd = false;
                        continue;
                    }
                    int charKey = key;
                    int charIndex = pos;
                    while (true) {
                        int mask;
                        switch (pos % 7) {
                            case 0:
                                mask = 127;
                                break;
                            case 1:
                                mask = 85;
                                break;
                            case 2:
                                mask = 91;
                                break;
                            case 3:
                                mask = 67;
                                break;
                            case 4:
                                mask = 2;
                                break;
                            case 5:
                                mask = 39;
                                break;
                            default:
                                mask = 77;
                                break;
                        }
                        chars[charIndex] = (char) (chars[charIndex] ^ (charKey ^ mask));
                        pos++;
                        if (key != 0) {
                            checkEnd = true;
                            break;
                        }
                        charKey = key;
                        charIndex = key;
                    }
                }
            }
        }
    }

    public RadarSeriesItem(com.quarelia.standardviews.common.azalea.AzaleaLayerRef repIndex, boolean filled, boolean outlined) {
        super(repIndex);
        this.filled = filled;
        this.outlined = outlined;
        if (!getUnit().hasValue()) {
            getSeries().setUseValueLabels(true);
        }
    }

    @Override
    protected com.quarelia.standardviews.common.azalea.ItemRenderer createDelegate() {
        return new AlphaStrokeRenderer(this);
    }

    @Override
    protected void addChildrenTo(Rectangle viewBounds, Rectangle clipBounds, ArrayList<com.quarelia.standardviews.common.azalea.ChartHit> children) {
        if (this.path == null) {
            super.addChildrenTo(viewBounds, clipBounds, children);
        } else if (this.filled) {
            if (this.path.intersects(viewBounds)) {
                children.add(this);
            }
        } else if (this.outlined && intersectsOutline(viewBounds)) {
            children.add(this);
        }
    }

    @Override
    protected com.quarelia.standardviews.common.azalea.ChartHit hitTest(Point2D.Float screenPt, Point2D.Float dataPt, int slop, com.quarelia.standardviews.common.azalea.AzaleaScale result) {
        com.quarelia.standardviews.common.azalea.ChartHit result2 = super.hitTest(screenPt, dataPt, slop, result);
        if (result2 != null) {
            return result2;
        }
        if (this.path == null) {
            return null;
        }
        if (this.filled && this.path.contains(dataPt)) {
            result.scale = 0.0f;
            return this;
        } else if (this.outlined && hitOutline(dataPt, slop, result)) {
            return this;
        } else {
            return null;
        }
    }

    private boolean hitOutline(Point2D.Float dataPt, int slop, com.quarelia.standardviews.common.azalea.AzaleaScale result) {
        String[] keyStrings = RadarChart.getKeyStrings();
        if (this.path == null) {
            return false;
        }
        Rectangle2D bounds = getCachedBounds();
        if (bounds.getHeight() != 0.0d && !bounds.contains(dataPt)) {
            return false;
        }
        PathIterator iter = this.path.getPathIterator(null);
        iter.currentSegment(segmentCoords);
        float prevX = segmentCoords[0];
        float prevY = segmentCoords[1];
        float startX = prevX;
        float startY = prevY;
        while (!iter.isDone()) {
            int segmentType = iter.currentSegment(segmentCoords);
            checkSegment: {
                if (segmentType == 1) {
                    float distSq = (float) Line2D.ptSegDistSq(prevX, prevY, segmentCoords[0], segmentCoords[1], dataPt.x, dataPt.y);
                    if (distSq <= slop * slop) {
                        result.scale = (int) Math.min(result.scale, distSq);
                        return true;
                    }
                    if (keyStrings != null) {
                        break checkSegment;
                    }
                }
                if (segmentType == 4) {
                    float distSq2 = (float) Line2D.ptSegDistSq(prevX, prevY, startX, startY, dataPt.x, dataPt.y);
                    if (distSq2 <= slop * slop) {
                        result.scale = (int) Math.min(result.scale, distSq2);
                        return true;
                    }
                }
            }
            prevX = segmentCoords[0];
            prevY = segmentCoords[1];
            iter.next();
            if (keyStrings == null) {
                break;
            }
        }
        return false;
    }

    private boolean intersectsOutline(Rectangle dataRect) {
        String[] keyStrings = RadarChart.getKeyStrings();
        if (this.path == null) {
            return false;
        }
        Rectangle2D bounds = getCachedBounds();
        if (bounds.getHeight() != 0.0d && !bounds.intersects(dataRect)) {
            return false;
        }
        PathIterator iter = this.path.getPathIterator(null);
        iter.currentSegment(segmentCoords);
        float prevX = segmentCoords[0];
        float prevY = segmentCoords[1];
        float startX = prevX;
        float startY = prevY;
        while (!iter.isDone()) {
            int segmentType = iter.currentSegment(segmentCoords);
            if (segmentType == 1) {
                if (dataRect.intersectsLine(prevX, prevY, segmentCoords[0], segmentCoords[1])) {
                    return true;
                }
            } else if (segmentType == 4 && dataRect.intersectsLine(prevX, prevY, startX, startY)) {
                return true;
            }
            prevX = segmentCoords[0];
            prevY = segmentCoords[1];
            iter.next();
            if (keyStrings == null) {
                break;
            }
        }
        return false;
    }

    private Rectangle2D getCachedBounds() {
        if (this.cachedBounds == null && this.path != null) {
            this.cachedBounds = this.path.getBounds2D();
        }
        return this.cachedBounds;
    }

    @Override
    protected Shape createOwnShape() {
        if (this.filled) {
            return this.path;
        }
        return com.quarelia.util.ShapeGeometry.strokeOutline(this.path, 2.0f);
    }

    @Override
    protected boolean includeChildShapes() {
        return false;
    }

    RadarChart getSeries() {
        String[] keyStrings = RadarChart.getKeyStrings();
        com.quarelia.standardviews.common.azalea.CompositeView view = this.parent;
        while (view != null) {
            if (view instanceof RadarChart) {
                return (RadarChart) view;
            }
            view = view.parent;
            if (keyStrings == null) {
                break;
            }
        }
        return null;
    }

    @Override
    public void relayout(com.quarelia.util.IntRectangle rect, com.quarelia.util.IntRectangle altRect) {
        super.relayout(rect, altRect);
        if (this.built) {
            buildPath();
        }
    }

    @Override
    public void onUpdate() {
        super.onUpdate();
        if (!this.built) {
            buildPath();
            this.built = true;
        }
    }

    private void buildPath() {
        String[] keyStrings = RadarChart.getKeyStrings();
        GeneralPath newPath = null;
        try {
            RadarChart series = getSeries();
            if (series.getCentre() == null) {
                return;
            }
            com.quarelia.standardviews.common.azalea.Attribute2 unit = getUnit();
            com.quarelia.standardviews.common.azalea.ItemSelection matchingItems = this.context.model.lookup.find(unit, series.breakdownIndex);
            RadarSpokesView plot = (RadarSpokesView) getPlot();
            ArrayList points = new ArrayList<>();
            boolean hasGap = false;
            boolean hasValue = false;
            int index = 0;
            while (index < matchingItems.count) {
                com.quarelia.standardviews.common.azalea.Attribute2 spokeUnit = matchingItems.getValueAt(unit, index);
                DoubleRange2 range = plot.getAxisRange(spokeUnit);
                series.minValue = Math.min(range.min, series.minValue);
                series.maxValue = Math.max(range.max, series.maxValue);
                // only the last child fills in the spoke labels
                if (this.parent.children.count() == this.childIndex + 1) {
                    Format format;
                    if (getMeasures().isMultiMeasure()) {
                        format = this.context.formats.getFormat(spokeUnit);
                    } else {
                        format = series.format;
                        if (format == com.quarelia.AbstractVariable.DEFAULT_FORMAT) {
                            format = this.context.formats.getFormat(spokeUnit);
                        }
                    }
                    if (index == 0) {
                        series.labelFormat = format;
                    }
                    spokeLabel: {
                        if (getMeasures().radarOptions.showDataRangeLabelOnSpokes && !getMeasures().isSpokeLabelsHidden()) {
                            series.spokeLabels[index] = plot.getDataRange(spokeUnit).formatRange(format, this.context.formatOptions);
                            if (keyStrings != null) {
                                break spokeLabel;
                            }
                        }
                        if (!getMeasures().isSpokeLabelsHidden()) {
                            series.spokeLabels[index] = range.formatRange(format, this.context.formatOptions);
                            if (keyStrings == null) {
                                series.spokeLabels[index] = "";
                            }
                        } else {
                            series.spokeLabels[index] = "";
                        }
                    }
                }
                Float value = plot.getNormalisedValue(spokeUnit);
                if (value == null) {
                    hasGap = true;
                    points.add(null);
                    if (keyStrings == null) {
                        hasValue = true;
                        points.add(series.spokePoint(index, value.floatValue(), true));
                    }
                } else {
                    hasValue = true;
                    points.add(series.spokePoint(index, value.floatValue(), true));
                }
                index++;
                if (keyStrings == null) {
                    break;
                }
            }
            if (!hasValue) {
                return;
            }
            // split the points into runs of consecutive values
            ArrayList runs = new ArrayList<>();
            splitRuns: {
                keepWhole: {
                    if (hasGap) {
                        // a run at the end continues into the run at the start
                        if (points.get(0) != null && points.get(points.size() - 1) != null) {
                            ArrayList run = new ArrayList<>();
                            while (points.get(0) != null) {
                                run.add((Point2D.Float) points.remove(0));
                                if (keyStrings == null) {
                                    break;
                                }
                            }
                            while (points.get(points.size() - 1) != null) {
                                run.add(0, (Point2D.Float) points.remove(points.size() - 1));
                                if (keyStrings == null) {
                                    break;
                                }
                            }
                            if (run.size() > 1) {
                                runs.add(run);
                            }
                        }
                        while (!points.isEmpty()) {
                            if (points.get(0) == null) {
                                points.remove(0);
                                if (keyStrings != null) {
                                    continue;
                                }
                            }
                            ArrayList run = new ArrayList<>();
                            while (!points.isEmpty() && points.get(0) != null) {
                                run.add((Point2D.Float) points.remove(0));
                                if (keyStrings == null) {
                                    break;
                                }
                            }
                            if (run.size() > 1) {
                                runs.add(run);
                            }
                            if (keyStrings == null) {
                                break keepWhole;
                            }
                        }
                        break splitRuns;
                    }
                }
                if (points.size() > 1) {
                    runs.add(points);
                }
            }
            if (runs.size() == 0) {
                return;
            }
            if (hasGap) {
                newPath = new GeneralPath();
                Iterator runIterator = runs.iterator();
                do {
                    if (!runIterator.hasNext()) {
                        break;
                    }
                    ArrayList run = (ArrayList) runIterator.next();
                    if (getMeasures().radarOptions.spokesStyle == SpokeStyle.VERTICAL_SPOKES) {
                        short pointCount = 0;
                        Iterator pointIterator = run.iterator();
                        while (pointIterator.hasNext()) {
                            Point2D.Float point = (Point2D.Float) pointIterator.next();
                            if (pointCount == 0) {
                                newPath.moveTo(point.x, point.y);
                                if (keyStrings == null) {
                                    newPath.lineTo(point.x, point.y);
                                }
                            } else {
                                newPath.lineTo(point.x, point.y);
                            }
                            pointCount++;
                            if (keyStrings == null) {
                                break;
                            }
                        }
                        if (keyStrings != null) {
                            continue;
                        }
                    }
                    newPath.moveTo(series.getCentre().x, series.getCentre().y);
                    Iterator pointIterator = run.iterator();
                    while (pointIterator.hasNext()) {
                        Point2D.Float point = (Point2D.Float) pointIterator.next();
                        newPath.lineTo(point.x, point.y);
                        if (keyStrings == null) {
                            break;
                        }
                    }
                    if (this.filled) {
                        newPath.closePath();
                        if (keyStrings == null) {
                            newPath.lineTo(series.getCentre().x, series.getCentre().y);
                        }
                    } else {
                        newPath.lineTo(series.getCentre().x, series.getCentre().y);
                    }
                } while (keyStrings != null);
                return;
            }
            Iterator pointIterator = ((ArrayList) runs.get(0)).iterator();
            while (pointIterator.hasNext()) {
                Point2D.Float point = (Point2D.Float) pointIterator.next();
                if (newPath == null) {
                    newPath = new GeneralPath();
                    newPath.moveTo(point.x, point.y);
                    if (keyStrings == null) {
                        newPath.lineTo(point.x, point.y);
                    }
                } else {
                    newPath.lineTo(point.x, point.y);
                }
                if (keyStrings == null) {
                    break;
                }
            }
            if (newPath != null && getMeasures().radarOptions.spokesStyle != SpokeStyle.VERTICAL_SPOKES) {
                if (this.filled) {
                    newPath.closePath();
                    if (keyStrings == null) {
                        newPath.lineTo(((Point2D.Float) ((ArrayList) runs.get(0)).get(0)).x,
                                ((Point2D.Float) ((ArrayList) runs.get(0)).get(0)).y);
                    }
                } else {
                    newPath.lineTo(((Point2D.Float) ((ArrayList) runs.get(0)).get(0)).x,
                            ((Point2D.Float) ((ArrayList) runs.get(0)).get(0)).y);
                }
            }
        } finally {
            if (newPath != null && com.quarelia.standardviews.common.azalea.ShapeOutlines.hasNaNBounds(newPath)) {
                com.quarelia.util.ErrorReporter2.report((Object) strings[2], (Throwable) null, new Object[]{newPath});
                newPath = new GeneralPath();
            }
            this.path = newPath;
            this.cachedBounds = null;
        }
    }

    @Override
    public String getValueText() {
        if (!getSeries().getMeasures().isMultiMeasure()) {
            return getFullText();
        }
        return buildDescription();
    }

    protected String buildDescription() {
        String[] keyStrings = RadarChart.getKeyStrings();
        if (getSeries().getMeasures().isMultiMeasure()) {
            String value = getUnit().toLabel(false, Integer.MAX_VALUE, getMeasures().measures.measures, false, false);
            String seriesDescription = strings[0] + value + strings[5];
            RadarChart series = getSeries();
            com.quarelia.standardviews.common.azalea.Attribute2 A = getUnit();
            com.quarelia.standardviews.common.azalea.ItemSelection matchingItems = this.context.model.lookup.find(A, series.breakdownIndex);
            RadarSpokesView shared = (RadarSpokesView) getPlot();
            int index = 0;
            while (index < matchingItems.count) {
                com.quarelia.standardviews.common.azalea.Attribute2 B = matchingItems.getValueAt(A, index);
                int msrIndex = B.getMeasureIndex();
                com.quarelia.standardviews.common.azalea.AzaleaSingleMeasureOptions opt;
                if (msrIndex < 0) {
                    opt = getMeasures().measures.defaultMeasure();
                    if (keyStrings == null) {
                        opt = getMeasures().measures.measures.get(msrIndex);
                    }
                } else {
                    opt = getMeasures().measures.measures.get(msrIndex);
                }
                if (opt != null) {
                    seriesDescription = seriesDescription + opt.getDisplayName() + strings[6];
                }
                double spokeValue = shared.getValue(B);
                valueText: {
                    if (spokeValue == -1.7976931348623157E308) {
                        seriesDescription = seriesDescription + com.quarelia.Constants.MISSING_VALUE.get() + strings[1];
                        if (keyStrings != null) {
                            break valueText;
                        }
                    }
                    String valueStr = com.quarelia.standardviews.ValueLabeler.formatValue(spokeValue, this);
                    seriesDescription = seriesDescription + valueStr + strings[4];
                }
                index++;
                if (keyStrings == null) {
                    break;
                }
            }
            return seriesDescription;
        }
        return null;
    }
}
