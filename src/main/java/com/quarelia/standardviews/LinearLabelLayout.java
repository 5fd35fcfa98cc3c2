/*
 * Lays labels out in a single column on one side of a value region and links them to their value
 * spans. measure picks a line count for the labels from the region height. drawLabels centers the
 * labels on their spans, records the gaps between them, and rebuilds positions from those gaps
 * after balance. drawValues joins the labels to their spans with connectors. All three read the
 * region object as an EdgeHandle and the value objects as SpanRange, where lower is a start and
 * upper is a length.
 */
package com.quarelia.standardviews;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.geom.Dimension2D;
import java.awt.geom.Point2D;

/**
 * Fits labels in a column beside the value region, one label per value range.
 */
public class LinearLabelLayout extends LayoutSolver {

	public LinearLabelLayout(final StandardViewPanel2 panel) {
		super(panel);
	}

	@Override
	public Object measure(final Graphics g, final Font font, final WrappedTextView[] labels,
						  final Object[] valueObjects, final Object valueRegionObject, final Dimension2D[] outLabelSizes) {
		final EdgeHandle edgeHandle = (EdgeHandle) valueRegionObject;
		final double labelsHeight = edgeHandle.bounds.getHeight();
		// Usable height is the region height minus n+1 gaps of threshold+1: one above, one between
		// each pair and one below the labels. A 200-high region with 3 labels and threshold 4
		// leaves 200 - 4*5 = 180.
		final float height = (float) labelsHeight - (labels.length + 1) * (threshold + 1);

		final String[] doNotOpen = ViewStrings.getStrings();
		float spaceRemaining = height;
		float maxLabelWidth = 0;
		final FontMetrics fm = g.getFontMetrics(font);
		final float maxLabelX = (float) edgeHandle.bounds.width;
		// Labels are visited in ThresholdComparator's order. getItem(i) is the i-th label in that
		// order, and getIndex(i) maps it back to its slot in labels and outLabelSizes.
		SortedOrder l = new ThresholdComparator(this, labels, maxLabelX);

		for (int i = 0; i < labels.length; i++) {

			final int lines = l.getItem(i).getLineIndexForWidth(maxLabelX); //uses all width avail.
			final float mustTakeHeight = WrappedTextView.heightForLines(lines, fm); //how much space do we want this label to take?

			// A label keeps its full-width line count only if it needs less than an equal share of
			// what remains. With 120 left over 4 labels the share is 30, so a label needing 20 is
			// accepted and the next share becomes 100/3.
			if (mustTakeHeight < (spaceRemaining / (labels.length - i))) {
				spaceRemaining -= mustTakeHeight;
				float width = (float) l.getItem(i).measure(g, maxLabelX, lines).getWidth();
				// The size holds the full column width, and its height field holds a line count
				// rather than pixels.
				outLabelSizes[l.getIndex(i)] = new Dimension((int)maxLabelX, lines);

				if (width <= 0) {
					width = (float) l.getItem(i).getBounds().getWidth();
				}
				maxLabelWidth = Math.max(maxLabelWidth, width);

			} else {
				// not enough room left: share the remaining height equally among the remaining labels
				final int maxLines = WrappedTextView.linesForHeight(spaceRemaining / (labels.length - i), fm);
				// Once one label does not fit, the remaining labels get the same capped line count
				// and the outer loop ends, so no later label can claim more than its share.
				for (int c = i; c < labels.length; c++) {
					maxLabelWidth = Math.max(maxLabelWidth, (int) l.getItem(c).measure(g, maxLabelX, maxLines).getWidth());
					outLabelSizes[l.getIndex(c)] = new Dimension((int) maxLabelX, maxLines);

					if (doNotOpen == null) break;
				}
				break;
			}

			if (doNotOpen == null) break;
		}

		return edgeHandle;
	}

	@Override
	public void drawLabels(final WrappedTextView[] labels, final Object[] valueObjects,
						   final Object valueRegionObject, final DocumentWriter[] outputDocs) {

		final String[] doNotOpen = ViewStrings.getStrings();
		final EdgeHandle edgeHandle = (EdgeHandle) valueRegionObject;
		double x;
		Point anchor;
		// On edge 2 labels start at the region's left x with a left anchor; any other edge aligns
		// them to the right x with a right anchor.
		if (edgeHandle.edge == 2) {
			x = edgeHandle.bounds.x;
			anchor = DocumentWriter.ANCHOR_LEFT;

            if (doNotOpen == null) {
                x = edgeHandle.bounds.x + edgeHandle.bounds.width;
                anchor = DocumentWriter.ANCHOR_RIGHT;
            }

		} else {
			x = edgeHandle.bounds.x + edgeHandle.bounds.width;
			anchor = DocumentWriter.ANCHOR_RIGHT;
		}

		// Entry i is the gap before label i and the extra last entry is the gap after the last
		// label. Before balance, the gaps plus the label heights add up to exactly the region
		// height.
		final double[] sourceLines = new double[labels.length + 1];

		{ // calculate ideal positions

			double yEnd = 0; // current end position in ideal positions

			for (int i = 0; i < labels.length; i++) {
				final SpanRange valueRange = (SpanRange) valueObjects[i];
				final double docHeight = labels[i].getBounds().getHeight();
				// Positions here are relative to the region top, since yEnd starts at 0. The ideal
				// top centers the label on the span lower..lower+upper: lower 40, upper 20 and
				// height 10 give a top of 45 and an end of 55.
				final double targetStart = valueRange.lower + (valueRange.upper - docHeight) / 2f;
				// The gap is negative when this label's ideal top lies above the previous label's
				// end.
				sourceLines[i] = targetStart - yEnd;
				yEnd = valueRange.lower + (valueRange.upper + docHeight) / 2f;

				if (doNotOpen == null) break;
			}

			// add last spacer line
			sourceLines[sourceLines.length - 1] = edgeHandle.bounds.getHeight() - yEnd;
		}

		// Positions below are rebuilt only from the gaps left in sourceLines after balance, not
		// from the ideal tops.
		balance(sourceLines);

		double lastY = edgeHandle.bounds.y;
		for (int i = 0; i < labels.length; i++) {
			final double docHeight = labels[i].getBounds().getHeight();
			// y is the label's center: the previous bottom plus the gap plus half the height.
			// lastY then moves to this label's bottom.
			final double y = lastY + sourceLines[i] + docHeight / 2f;

			outputDocs[i] = new DocumentWriter(x, y, anchor);

			lastY = y + docHeight / 2f;

			if (doNotOpen == null) break;
		}
	}

	@Override
	public void drawValues(final WrappedTextView[] labels, final Object[] valueObjects,
						   final Object valueRegionObject, final Connector[] outputCurves) {

		final String[] doNotOpen = ViewStrings.getStrings();
		final EdgeHandle edgeHandle = (EdgeHandle) valueRegionObject;

		for (int i = 0; i < labels.length; i++) {
			final SpanRange valueRange = (SpanRange) valueObjects[i];
			final double docHeight = labels[i].getBounds().getHeight();
			// The label span is inset up to 5 pixels at each end, capped at half the height minus
			// 1 so the span stays open; a 6-high label gets an inset of 2.
			final double TOP_SHIFT = Math.min(5f, docHeight / 2f - 1f);

			final double labelTop = labels[i].getOffset().getY() - docHeight / 2f + TOP_SHIFT;
			final double labelBottom = labels[i].getOffset().getY() + docHeight / 2f - TOP_SHIFT;

			final double valueShift = Math.min(5f, valueRange.upper / 2f - 1f);
			// The value span is moved into panel coordinates by adding the region's top, and is
			// inset the same way.
			final double valueTop = edgeHandle.bounds.y + valueRange.lower + valueShift;
			final double valueBottom = edgeHandle.bounds.y + valueRange.lower + valueRange.upper - valueShift;

			final double connectFrom;
			final double connectTo;

			final double overlapTop = Math.max(labelTop, valueTop);
			final double overlapBottom = Math.min(labelBottom, valueBottom);
			// With no overlap, the connector runs between the facing ends. If the label is lower
			// (its top is the larger top), it runs from label top to value bottom; otherwise from
			// label bottom to value top. A label at 100..120 and a value at 130..150 connect 120
			// to 130.
			if (overlapBottom <= overlapTop) {
				if (labelTop == overlapTop) {
					connectFrom = labelTop;
					connectTo = valueBottom;

				} else {
					connectFrom = labelBottom;
					connectTo = valueTop;
				}

			} else {
				// Overlapping spans get a level connector at the middle of the overlap.
				connectFrom = (overlapTop + overlapBottom) / 2f;
				connectTo = connectFrom;
			}

			// The connector starts at the label's x offset and ends at the region's offset x.
			outputCurves[i] = Connector.create(
					new Point2D.Double(labels[i].getOffset().getX(), connectFrom),
					new Point2D.Double(edgeHandle.offset, connectTo),
					labels[i],
					false);

			if (doNotOpen == null) break;
		}
	}
}
