/*
 * Lays out a row of wrapped text labels along one horizontal edge of a chart region. measure finds
 * the smallest line count at which all labels fit the edge's width; if none fits, it gives narrow
 * columns their own width and splits the rest evenly. It writes a size for each label into the
 * output array and resizes the edge to the resulting height. drawLabels then centers each label
 * over its span and passes the gaps to balance before fixing anchor points, and drawValues builds
 * a connector from each label to its span.
 */
package com.quarelia.standardviews;

import com.quarelia.bean.Bean;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.geom.Dimension2D;
import java.awt.geom.Point2D;

public class TableLayout extends LayoutSolver {
    public TableLayout(final StandardViewPanel2 standardViewPanel2) {
        super(standardViewPanel2);
    }
    
    @Override
    public Object measure(final Graphics graphics, final Font font, final WrappedTextView[] array, final Object[] array2, final Object o, final Dimension2D[] array3) {
        final EdgeHandle edgeHandle = (EdgeHandle)o;
        // Usable width is the edge width minus one gap of columnGap + 1 for each label plus one
        // more: 300 wide with 3 labels and a gap of 4 leaves 300 - 4 * 5 = 280.
        float n = (float)edgeHandle.bounds.getWidth() - (array.length + 1) * (columnGap + 1);
        final FontMetrics fontMetrics = graphics.getFontMetrics(font);
        final String[] strings = StringContext.getStrings();
        // Maximum line count that fits the edge height; the leading is added because the last line
        // needs none: height 46, leading 2 and line height 16 give floor(48 / 16) = 3.
        final int floor = (int)Math.floor((float)(edgeHandle.bounds.getHeight() + fontMetrics.getLeading()) / fontMetrics.getHeight());
        int n2 = 0;
        float n3;
        // Tries 1, 2, 3 and more lines, stopping at the first count whose summed label widths fit,
        // or at the maximum; n3 keeps the width total for the count it stopped at.
        do {
            ++n2;
            n3 = 0.0f;
            for (int i = 0; i < array.length; ++i) {
                n3 += array[i].getLineWidth(n2);
                if (strings == null) {
                    break;
                }
            }
        } while (n3 > n && n2 < floor);
        // Line count to reserve: the largest of the fitting count and each label's preferred
        // height, capped at the maximum lines.
        int n4 = n2;
        for (int j = 0; j < array.length; ++j) {
            n4 = Math.min(floor, Math.max(n4, (int)array[j].getPreferredSize().getHeight()));
            if (strings == null) {
                break;
            }
        }
        int height;
        fit: {
            if (n3 <= n) {
                for (int k = 0; k < array.length; ++k) {
                    // In the fitting case every label gets unbounded width and a line count
                    // between the fitting count and the reserved count.
                    array3[k] = new Dimension(Integer.MAX_VALUE, Math.min(n4, Math.max((int)array[k].getPreferredSize().getHeight(), n2)));
                    if (strings == null) {
                        break;
                    }
                }
                height = WrappedTextView.heightForLines(n4, fontMetrics);
                if (strings != null) {
                    break fit;
                }
            }
            // Columns narrower than an even share keep their width; the rest split what is left.
            final ColumnComparator columnComparator = new ColumnComparator(this, array, floor);
            int l = 0;
            height = 0;
            while (l < array.length) {
                // The even share is recomputed from the width still free and the labels still
                // unplaced: 280 over 3 labels is about 93.3, and if the first label needs only 60
                // the next share is 220 / 2 = 110.
                final float n6 = n / (array.length - l);
                shared: {
                    final float lineWidth;
                    if ((lineWidth = columnComparator.getItem(l).getLineWidth(floor)) < n6) {
                        n -= lineWidth;
                        height = Math.max(height, (int)columnComparator.getItem(l).measure(graphics, lineWidth, floor).getHeight());
                        // getIndex maps the comparator's position back to the label's original
                        // slot, so the output array stays in input order.
                        array3[columnComparator.getIndex(l)] = new Dimension((int)lineWidth, floor);
                        ++l;
                        if (strings != null) {
                            break shared;
                        }
                    }
                    while (l < array.length) {
                        height = Math.max(height, (int)columnComparator.getItem(l).measure(graphics, n6, floor).getHeight());
                        array3[columnComparator.getIndex(l)] = new Dimension((int)n6, floor);
                        ++l;
                        if (strings == null) {
                            break;
                        }
                    }
                }
                if (strings == null) {
                    break;
                }
            }
        }
        // The edge is resized to the height found by either branch: the reserved line height, or
        // the tallest label measured at its assigned width.
        edgeHandle.resize(height);
        if (Bean.getRegistryInstance() == null) {
            StringContext.setStrings(new String[4]);
        }
        return edgeHandle;
    }
    
    @Override
    public void drawLabels(final WrappedTextView[] array, final Object[] array2, final Object o, final DocumentWriter[] array3) {
        final String[] strings = StringContext.getStrings();
        final EdgeHandle edgeHandle = (EdgeHandle)o;
        double y;
        Point point;
        if (edgeHandle.edge == 0) {
            y = edgeHandle.bounds.y;
            point = DocumentWriter.TOP;
            if (strings == null) {
                y = edgeHandle.bounds.y + edgeHandle.bounds.height;
                point = DocumentWriter.BOTTOM;
            }
        }
        else {
            // Any edge other than 0 anchors labels at the bottom of its bounds.
            y = edgeHandle.bounds.y + edgeHandle.bounds.height;
            point = DocumentWriter.BOTTOM;
        }
        // One gap per label plus a trailing gap to the right end of the edge.
        final double[] array4 = new double[array.length + 1];
        double n = 0.0;
        for (int i = 0; i < array.length; ++i) {
            final SpanRange spanRange = (SpanRange)array2[i];
            if (spanRange != null) {
                final double width = array[i].getBounds().getWidth();
                // upper is used as the span's length: a span at 40 with length 100 and a label 60
                // wide, after a previous end of 0, gives a gap of 60 and a new end of 120.
                array4[i] = spanRange.lower + (spanRange.upper - width) / 2.0 - n;
                n = spanRange.lower + (spanRange.upper + width) / 2.0;
            }
            if (strings == null) {
                break;
            }
        }
        // The trailing gap is the edge width minus the right end of the last placed label.
        array4[array4.length - 1] = edgeHandle.bounds.getWidth() - n;
        balance(array4);
        double n2 = edgeHandle.bounds.x;
        for (int j = 0; j < array.length; ++j) {
            final double width2 = array[j].getBounds().getWidth();
            // Each label's center is the previous label's right end plus its gap plus half its
            // width, measured from the edge's left x.
            final double n3 = n2 + array4[j] + width2 / 2.0;
            array3[j] = new DocumentWriter(n3, y, point);
            n2 = n3 + width2 / 2.0;
            if (strings == null) {
                break;
            }
        }
    }
    
    @Override
    public void drawValues(final WrappedTextView[] array, final Object[] array2, final Object o, final Connector[] array3) {
        final String[] strings = StringContext.getStrings();
        final EdgeHandle edgeHandle = (EdgeHandle)o;
        for (int i = 0; i < array.length; ++i) {
            final SpanRange spanRange = (SpanRange)array2[i];
            if (spanRange != null) {
                final double width = array[i].getBounds().getWidth();
                // The label side keeps its middle span of about half width - 5: a label 30 wide
                // gives ±10 around its center.
                final double n2 = width / 2.0 - Math.min(5.0, width / 2.0 - 1.0);
                final double n3 = array[i].getOffset().getX() - n2;
                final double n4 = array[i].getOffset().getX() + n2;
                final double upper = spanRange.upper;
                // The span side is inset by up to 5 at each end, and by less for spans shorter
                // than 12.
                final double n5 = Math.min(5.0, upper / 2.0 - 1.0);
                final double n6 = edgeHandle.bounds.x + spanRange.lower + n5;
                final double n7 = edgeHandle.bounds.x + spanRange.lower + upper - n5;
                // n8 to n9 is the overlap of the label's range and the span's range.
                final double n8 = Math.max(n3, n6);
                final double n9 = Math.min(n4, n7);
                double start;
                double end;
                choose: {
                    if (n9 <= n8) {
                        // With no overlap and the label's left at or past the span's left, the
                        // label lies to the right, so the connector runs from the label's left end
                        // to the span's right end.
                        if (n3 == n8) {
                            start = n3;
                            end = n7;
                            if (strings != null) {
                                break choose;
                            }
                        }
                        start = n4;
                        end = n6;
                        if (strings == null) {
                            start = (n8 + n9) / 2.0;
                            end = start;
                        }
                    }
                    else {
                        // With an overlap the connector is vertical, at the overlap's midpoint.
                        start = (n8 + n9) / 2.0;
                        end = start;
                    }
                }
                // The connector runs from the label's vertical offset down or up to the edge's
                // offset line.
                array3[i] = Connector.create(new Point2D.Double(start, array[i].getOffset().getY()), new Point2D.Double(end, edgeHandle.offset), array[i], true);
            }
            if (strings == null) {
                break;
            }
        }
    }
}
