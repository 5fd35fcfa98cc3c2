/*
 * Lays out, paints and hit-tests one segment of a stacked bar from the start and end values held
 * by its StackLevelNode chain. relayout maps those values to pixel rows through chartStyle,
 * forcing at least one pixel for non-zero extents, and stores local layoutBounds plus their global
 * viewBounds. Painting, hit tests, connectors and label layout all read these two rectangles, so
 * relayout must run first. A connector joins a segment to the nearest non-empty level beneath it,
 * and log lays the label text into activePopup. The highlight painter is built lazily and dropped
 * on attach.
 */
package com.quarelia.standardviews;

import com.quarelia.Breakdown;
import com.quarelia.SkinPainter;
import com.quarelia.TextFlowLayout;
import com.quarelia.WrappedText;
import com.quarelia.bean.Bean;
import com.quarelia.standardviews.common.azalea.AzaleaLayerRef;
import com.quarelia.standardviews.common.azalea.AzaleaScale;
import com.quarelia.standardviews.common.azalea.ChartHit;
import com.quarelia.standardviews.common.azalea.ItemRenderer;
import com.quarelia.standardviews.common.azalea.ShapeOutlines;
import com.quarelia.util.ColorUtil;
import com.quarelia.util.IntRectangle;
import com.quarelia.util.ShapeGeometry;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;

public class StackLevelView extends PaintableNode implements StackSegment, SummaryLabel {
	public StackLevelView(
		AzaleaLayerRef layerRef,
		int startIndex,
		double value,
		PaintableNode parent
	) {
		super(layerRef, startIndex, value, parent);
	}

	@Override
	protected ItemRenderer createPainter() {
		return new BorderPainter(this);
	}

	@Override
	protected float getAnchorY() {
		// Use the top of the bar rectangle when there is one
		Rectangle rect = LayoutPainter.computeBounds(this);
		if (rect == null) return super.getAnchorY();
		return rect.y;
	}

	@Override
	protected boolean tryPaintShadow(Graphics2D g, Rectangle bounds, Rectangle headerBounds) {
		if (getUnit().isHidden()) {
			// No highlight
			return true;
		}
		ensureHighlight();
		if (highlight != null) highlight.paint(g, viewBounds.x, viewBounds.y);
		return true;
	}

	/**
	 * Returns null for zero-height segments or ones five pixels wide or less. Otherwise it builds
	 * the painter once, sized and fitted to viewBounds, and reuses the cached one afterwards.
	 */
	private SkinPainter ensureHighlight() {
		if (layoutBounds.height == 0) {
			return null;
		}
		int len = layoutBounds.width;
		if (len <= 5) {
			return null;
		}
		if (highlight == null) {
			highlight = SkinPainter.createForSize(
				this.getGraphicsConfig(),
				viewBounds.width, viewBounds.height
			);
			if (highlight != null) highlight.fitBounds(viewBounds.getBounds());
		}
		return highlight;
	}

	public void paintConnector(Graphics2D g) {
		Line2D.Float line = computeConnectorLine();
		if (line == null) return;

		// Hidden units get a lighter line and selected units a darker one; the highlight below is
		// this colour moved 70% toward white.
		Color color = Color.GRAY;
		if (getUnit().isHidden()) color = Color.LIGHT_GRAY;
		else if (getUnit().isSelected()) {
			color = Color.DARK_GRAY;
		}
		// Main line
		g.setPaint(color);
		ShapeGeometry.drawCrispLine(g, line);
		// Light highlight
		g.setPaint(ColorUtil.interpolate(color, Color.white, 0.7f));
		// Only the start point moves, by one pixel along x for horizontal plots and along y
		// otherwise, before the lighter line is drawn.
		if (isHorizontal()) {
			line.x1++;
		} else {
			line.y1++;
		}
		ShapeGeometry.drawCrispLine(g, line);
	}

	private Line2D.Float computeConnectorLine() {
		// There is no connector when there is no prior level, the connector width is negative, or
		// the prior level is not a StackLevelView.
		if (parent3 == null) return null;
		if (getMeasures().getConnectorWidth() < 0) return null;

		if (!(parent3 instanceof StackLevelView)) return null;

		// A zero-extent level with a StackLevelView child draws no connector.
		if (extent == 0 && child instanceof StackLevelView) return null;

		StackLevelView neighbor = (StackLevelView)parent3;
		// No connector is drawn when the immediate prior level's right edge reaches this level's
		// left edge. Once there is a gap, the start point comes from the nearest prior level with
		// non-zero extent.
		if (neighbor.layoutBounds.x+neighbor.layoutBounds.width >= layoutBounds.x) return null;
		// Skip zero size blocks:
		while (neighbor.extent == 0 && neighbor.parent3 instanceof StackLevelView) {
			neighbor = (StackLevelView)neighbor.parent3;
		}

		double level;
		boolean inStartBar;
		// A root joins at its end value and counts as the start bar when it rises. A non-root
		// joins at its start value and counts as the start bar when it falls.
		if (isRoot) {
			level = end;
			inStartBar = extent > 0;
		} else {
			level = start;
			inStartBar = extent < 0;
		}

		float lineY;
		// A zero level sits on the chart's zero line, raised half a pixel unless resolveFlag,
		// given whether the unit is inactive, says otherwise. Other levels use the top or bottom
		// edge, nudged half a pixel down for positive levels and up for negative ones.
		if (level == 0) {
			// Baseline:
			if (getMeasures().resolveFlag(Boolean.valueOf(!getPlot().isActive(getUnit())))) {
				lineY = chartStyle.getZeroY();
			} else {
				lineY = chartStyle.getZeroY() - 0.5f;
			}
		} else {
			if (inStartBar) {
				lineY = layoutBounds.y;
			} else {
				lineY = layoutBounds.y+layoutBounds.height;
			}
			if (level > 0) {
				lineY += 0.5f;
			} else {
				lineY -= 0.5f;
			}
		}

		float startX = neighbor.layoutBounds.x + neighbor.layoutBounds.width;
		float endX = layoutBounds.x;
		// A zero-extent level has no left edge to stop at, so the line runs across its whole
		// width.
		if (extent == 0) endX = endX + layoutBounds.width;

		Point2D.Float startPoint = new Point2D.Float(startX, lineY);
		Point2D.Float endPoint = new Point2D.Float(endX, lineY);
		toGlobalInPlace(startPoint);
		toGlobalInPlace(endPoint);
		return new Line2D.Float(startPoint, endPoint);
	}


	@Override
    protected void addChildrenTo(Rectangle hc, Rectangle hr, ArrayList<ChartHit> hits) {
		if (!isVisibleIn(hc)) return;
		hits.add(this);
	}

	private boolean isVisibleIn(Rectangle hc) {
		// A zero-height Rectangle never intersects anything, so one pixel of height is added
		// before the test.
		if (layoutBounds.height == 0) {
			// Zero-height segments are tested one pixel high
			Rectangle rect = layoutBounds.toRectangle();
			rect.height++;
			toGlobalInPlace(rect);
			return hc.intersects(rect);
		}
		return hc.intersects(viewBounds.toRectangle());
	}

	@Override
    protected ChartHit hitTest(Point2D.Float tl, Point2D.Float br, int tc, AzaleaScale as) {
		// A point inside the segment is an exact hit, with scale 0. Hidden units are hit only this
		// way; others may also be hit within tolerance tc of viewBounds, which can set as.
		if (containsPoint(br)) {
			if (as != null) as.scale = 0;
			return this;
		}
		if (getUnit().isHidden()) {
			return null;
		}
		if (!ShapeOutlines.computeRectDistance(viewBounds, br, tc, as)) return null;
		return this;
	}

	@Override
	public void log(String logStringIndented) {
		// The label is included when the first breakdown level's labelled flag is null or true.
		// The value part is the passed text, included only when value labels are on. Both together
		// give the label, the separator, the value and a closing bracket.
		if (!getMeasures().showsLabels()) return;

        String nodeValueString = null;
		if (hasValueLabels(this)) nodeValueString = logStringIndented;

		String fullText = null;
		boolean shouldLabelNode = false;
		Breakdown breakdown = getMeasures().breakdownStacks.levels.get(0);
		if (breakdown.labelled == null) {
			shouldLabelNode = true;
		} else if (breakdown.labelled) {
			shouldLabelNode = true;
		}
        if (shouldLabelNode) {
            fullText = getLabel(true);
        }

        // Skip nulls
        if (fullText == null && nodeValueString == null) return;

        if (fullText == null && nodeValueString == null) {
            // Nothing to show
        } else if (fullText != null && nodeValueString == null) {
            // Just node only
            logStringIndented = fullText;
        } else if (fullText == null && nodeValueString != null) {
            // Just node value only
            logStringIndented = nodeValueString;
        } else {
            // Combine
            logStringIndented = fullText + separator + nodeValueString + ")";
        }


		// Prepare target area for the text
		Rectangle targetView = layoutBounds.toRectangle();
		// Clamp axes to +ve range for when dragging from -ve
		targetView.width = Math.min(targetView.width, 1<<22);
		// 1<<22 is 4194304 pixels.
		targetView.height = Math.min(targetView.height, 1<<22);

		// The text is centred on the segment's middle in global coordinates, ellipsized, and
		// stored as activePopup; a null layout result clears it.
		Point idealTextCentre = new Point(targetView.x + targetView.width/2, targetView.y + targetView.height/2);

		toGlobalInPlace(idealTextCentre);
		toGlobalInPlace(targetView);

		Font font = getStyleConfig().labelFont;

		// Create and lay out the block description
		WrappedText wrappedText = new TextFlowLayout(targetView, idealTextCentre, true, Integer.MAX_VALUE, true, false, font, true, false).layoutText(logStringIndented);
		if (wrappedText != null) wrappedText.ellipsize();
		this.activePopup = wrappedText;
	}

	// Set by the log() method
	volatile WrappedText activePopup = null;
	private SkinPainter highlight;



	/**
	 * The cached highlight depends on viewBounds, so it is rebuilt on the next paint.
	 */
	@Override
	public void onAttached() {
		super.onAttached();

		// Drop the cached highlight
		this.highlight = null;
	}

	@Override
    protected Shape createOwnShape() {
		// Widths and heights are raised to at least 1 so empty segments still have a shape.
		Rectangle bounds = new Rectangle(viewBounds.x, viewBounds.y, Math.max(1, viewBounds.width), Math.max(1, viewBounds.height));
		if (Bean.getRegistryInstance() == null) {
			setStringTable(new String[3]);
		}
		return bounds;
	}

	@Override
    public void relayout(IntRectangle dummyB, IntRectangle parentView) {
		super.relayout(dummyB, parentView);

		float startPos;
		float endPos;

		// Zero ends use chartStyle's adjusted Y on the side of the non-zero value instead of the
		// plain mapping of 0. A level from 0 to 5, for example, takes getAdjustedY(true) for its
		// start and valueToY(5) for its end.
		if (start == 0) {
			// Bar starts at 0
			if (end == 0) {
				endPos = startPos = chartStyle.valueToY(0);
			} else {
				endPos = chartStyle.valueToY(end);
				if (end > 0) {
					startPos = chartStyle.getAdjustedY(true);
				} else {
					startPos = chartStyle.getAdjustedY(false);
				}
			}
		} else {
			// Bar starts at non-0
			if (end == 0) {
				endPos = startPos = chartStyle.valueToY(start);
				if (start > 0) {
					endPos = chartStyle.getAdjustedY(true);
				} else {
					endPos = chartStyle.getAdjustedY(false);
				}
			} else {
				startPos = chartStyle.valueToY(start);
				endPos = chartStyle.valueToY(end);
			}
		}

		startPos = chartStyle.removeInsetTop(startPos);
		endPos = chartStyle.removeInsetTop(endPos);

		// Ensure segments are at least 1 pixel
		int startPx = Math.round(startPos);
		int endPx = Math.round(endPos);
		// When both ends round to the same row, they are split around their midpoint. Positions
		// 10.2 and 10.4 have mid 10.3, giving 10 and 11, so the segment is one pixel high.
		if (extent != 0) {
			// 1 pixel minimum
			if (startPx == endPx) {
				float mid = (startPos+endPos)/2;
				if (startPos > endPos) {
					startPos = (float)Math.ceil(mid);
					endPos = (float)Math.floor(mid);
				} else {
					startPos = (float)Math.floor(mid);
					endPos = (float)Math.ceil(mid);
				}
				startPx = Math.round(startPos);
				endPx = Math.round(endPos);
			}
		}

		// Negative values map to ends in either order, so they are swapped to give a non-negative
		// height.
		if (startPx > endPx) {
			int tmp = startPx;
			startPx = endPx;
			endPx = tmp;
		}
		// Order may have been swapped.
		int topPx = startPx;
		int bottomPx = endPx;

		// The x position and width come from dummyB, and the rows are offset from dummyB.y.
		this.layoutBounds = new IntRectangle(dummyB.x, dummyB.y+topPx, dummyB.width, bottomPx-topPx, stackOrder());

		this.viewBounds = toGlobal(layoutBounds);
	}

	// The level's place in its stack (0 for the root level)
	private int stackOrder() {
		int order = 0;
		// Counts steps down through parent3 until a root or a level with no prior node; a root
		// with two levels stacked on it gives 2 for the top level.
		for (StackLevelNode node = this; !node.isRoot && node.parent3 != null; node = node.parent3) {
			order++;
		}
		return order;
	}

	public IntRectangle getLayoutBounds() {
		return layoutBounds;
	}

	public IntRectangle getViewBounds() {
		return viewBounds;
	}


	protected IntRectangle layoutBounds;
	protected IntRectangle viewBounds;

	private static String[] stringTable;
	static {if (getStringTable() == null) {setStringTable(new String[2]);}}

	/**
	 * Placed between the label and the value text in log().
	 */
	private static final String separator;
	// Decodes the separator text
	static {
		char[] chars = "".toCharArray();
		int originalLength;
		int length = chars.length;
		int cursor;
		char[] buffer;
		int pos = 0;
		if (length > 1) {
			cursor = 1;
		} else {
			cursor = 0;
		}
		if (length == 0) separator = new String(chars).intern(); else for (;;) {
			if (cursor == 0) {
				originalLength = length;
				buffer = chars;
				cursor = pos;
				for (;;) {
					buffer[cursor] = (char)(buffer[cursor] ^ (96 ^ (pos%7 == 0 ? 53 : pos%7 == 1 ? 57 : pos%7 == 2 ? 67 : pos%7 == 3 ? 47 : pos%7 == 4 ? 57 : pos%7 == 5 ? 50 : 1)));
					pos++;
					if (pos >= originalLength) {
						break;
					}
					buffer = chars;
					cursor = pos;
				}
				cursor = 1;
			} else {
				originalLength = length;
				if (originalLength > pos) {
					cursor = 0;
				} else {
					String interned = new String(chars).intern();
					length = originalLength;
					separator = interned;
					break;
				}
			}
		}
	}

	public static void setStringTable(String[] psz) {
		stringTable = psz;
	}

	public static String[] getStringTable() {
		return stringTable;
	}
}
