/*
 * Paints layout decorations for a chart node's children: divider lines between neighbouring child
 * rectangles, red outlines plus a wrapped warning where stacked children's value ranges overlap,
 * and a skin image over groups of visible stack views. Each public paint method asks the node
 * layout for child indices hit by the inflated clip, walks them from the last index down, and
 * drops null children and those missing the real clip. Rectangles come from recursively uniting
 * StackLevelView bounds. The stroke-control rendering hint is changed only while dividers are
 * drawn and is put back afterwards.
 */
package com.quarelia.standardviews;

import com.quarelia.SkinPainter;
import com.quarelia.TextFlowLayout;
import com.quarelia.WrappedText;
import com.quarelia.standardviews.common.azalea.FlagCodes;
import com.quarelia.standardviews.common.azalea.ShapeOutlines;
import com.quarelia.standardviews.common.azalea.SharedView;
import com.quarelia.util.ColorUtil;
import com.quarelia.util.IntSet;
import com.quarelia.util.Messages;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

/**
 * Paints decorations relating to the view layout
 * (e.g. dividers between segments, overlap warnings).
 */

public class LayoutPainter extends ShapeOutlines {
	
	/**
	 * Orientation codes for drawDivider: VERTICAL draws a line between side-by-side rectangles,
	 * HORIZONTAL between rectangles stacked one above the other.
	 */
	static int HORIZONTAL = 0;
	static int VERTICAL = 1;
	
	/**
	 * Message key for the overlap warning, built once in the static initializer and looked up
	 * through Messages.get in paintOverlapHighlights.
	 */
	private static final String warning;
	
	// Decodes the key of the overlap warning text
	static {
		char[] chars = "".toCharArray();
		// Each char is XORed with 69 combined with a per-position key that repeats every 7 chars,
		// and the result is interned.
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 7) {
				case 0:
					key = 90;
					break;
				case 1:
					key = 112;
					break;
				case 2:
					key = 10;
					break;
				case 3:
					key = 118;
					break;
				case 4:
					key = 99;
					break;
				case 5:
					key = 14;
					break;
				default:
					key = 103;
					break;
			}
			chars[i] = (char) (chars[i] ^ (69 ^ key));
		}
		warning = new String(chars).intern();
	}
	
	/**
	 * Does nothing when split spacing is negative or the unit is hidden, and otherwise only when
	 * values are visible or both node and view are stacked.
	 */
	public static void paintDividers(ChartValueLabel node, SharedView view, Graphics2D g, Rectangle clip, Rectangle inflatedClip) {
		
		if (view.getSplitSpacing() < 0) return;
		if (node.getUnit().isHidden()) return; // don't paint dividers for hidden units
		
		// Do we need to paint dividers between sibling nodes?
		boolean viewStacked = view.isStacked();
		boolean paintDividers = node.valuesVisible || (node.stacked && viewStacked);
		if (!paintDividers) {
			return;
		}
		
		// Save and set rendering hints and then later restore
		Object oldStrokeControlHint = g.getRenderingHint(RenderingHints.KEY_STROKE_CONTROL);
		// Normalized strokes keep the one-pixel divider lines on whole pixels; the previous hint
		// is restored at the end of this method.
		g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE);

		ArrayList<ChartValueLabel> siblings = new ArrayList<ChartValueLabel>();
		IntSet ix = node.layout.getHitTarget(inflatedClip, false);
		// The loop stops once previous() yields a negative index, so siblings end up in descending
		// index order.
		for (int i = ix.last(); i >= 0; i = ix.previous()) {
			ChartValueLabel c = (ChartValueLabel) node.children.getItem(i);
			if (c == null) continue;
			if ((c instanceof StackLevelNode) && viewStacked) {
				StackLevelNode sn = (StackLevelNode) c;
				if (sn.extent == 0) continue; // zero extent, so no divider around it
			}
			if (!c.intersectsClip(clip)) {
				continue;
			}
			siblings.add(c);
		}
		
		// Paint dividers between the collected siblings
		if (node.valuesVisible) {
			if (viewStacked) {
				drawDividers(g, siblings, false, node.isAscending());
			}
			else {
				drawDividers(g, siblings, true, false);
			}
		}

		// Paint dividers that are immediate children of this node
		if (node.stacked && viewStacked) {
			drawDividers(g, siblings, true, false);
		}
		
		// Restore original rendering hints
		g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, oldStrokeControlHint);
	}
	
	/**
	 * Pairs each sibling with its neighbour, walking pairs from the end when ignoreScale is true
	 * and from the start otherwise; a pair is skipped if either unit is hidden, and fewer than two
	 * siblings draw nothing. The orientation is VERTICAL when n1.isAscending() equals descending,
	 * so descending=true with an ascending n1 gives VERTICAL.
	 */
	private static void drawDividers(Graphics2D g, ArrayList<ChartValueLabel> siblings, boolean descending, boolean ignoreScale) {
		int size = siblings.size();
		
		if (ignoreScale) {
			for (int j = size - 1; j > 0; j--) { // reverse order
				ChartValueLabel n1 = siblings.get(j);
				if (n1.getUnit().isHidden()) {
					continue;
				}

				Rectangle r1 = computeOuterBounds(n1);

				Color c1 = null;
				if (n1 instanceof StackLevelView) {
					StackLevelView sv = (StackLevelView) n1;
					c1 = sv.painter.color;
				}

				ChartValueLabel n2 = siblings.get(j - 1);
				if (n2.getUnit().isHidden()) {
					continue;
				}

				Rectangle r2 = computeOuterBounds(n2);

				Color c2 = null;
				if (n2 instanceof StackLevelView) {
					StackLevelView sv = (StackLevelView) n2;
					c2 = sv.painter.color;
				}

				drawDivider(g, r1, r2, c1, c2, n1.isAscending() == descending ? VERTICAL : HORIZONTAL);
			}
		}
		else {
			for (int j = 0; j < size - 1; j++) { // normal order
				ChartValueLabel n1 = siblings.get(j);
				if (n1.getUnit().isHidden()) {
					continue;
				}

				Rectangle r1 = computeOuterBounds(n1);

				Color c1 = null;
				if (n1 instanceof StackLevelView) {
					StackLevelView sv = (StackLevelView) n1;
					c1 = sv.painter.color;
				}

				ChartValueLabel n2 = siblings.get(j + 1);
				if (n2.getUnit().isHidden()) {
					continue;
				}

				Rectangle r2 = computeOuterBounds(n2);

				Color c2 = null;
				if (n2 instanceof StackLevelView) {
					StackLevelView sv = (StackLevelView) n2;
					c2 = sv.painter.color;
				}

				drawDivider(g, r1, r2, c1, c2, n1.isAscending() == descending ? VERTICAL : HORIZONTAL);
			}
		}
	}
	
	/**
	 * Draws only when the rectangles touch or overlap along the orientation axis and share span on
	 * the other axis. Example VERTICAL: r1 x=0 w=10 gives x1=10, r2 x=10 gives x2=10; y spans
	 * 0..20 and 5..30 give y1=5, y2=20, so a line runs from y 5 to 19.
	 */
	private static void drawDivider(Graphics2D g, Rectangle r1, Rectangle r2, Color c1, Color c2, int orientation) {
		if ((r1 == null) || (r2 == null)) {
			return;
		}
		
		if (orientation == VERTICAL) {
			int x1 = r1.x + r1.width;
			int x2 = r2.x;
			int y1 = Math.max(r1.y, r2.y);
			int y2 = Math.min(r1.y + r1.height, r2.y + r2.height);
			if ((x1 < x2) || (y1 >= y2)) {
				// Don't draw divider if r1 and r2 do not overlap
			}
			else {
				Color c = blendColors(c1, c2);
				if (c != null) {
					g.setColor(c);
					// The line sits inside the shorter rectangle: r1's last column when r1 is
					// shorter, else r2's first column.
					int x = (r1.height < r2.height) ? x1 - 1 : x2;
					g.drawLine(x, y1, x, y2 - 1);
				}
			}
		}
		
		if (orientation == HORIZONTAL) {
			int y1 = r1.y + r1.height;
			int y2 = r2.y;
			int x1 = Math.max(r1.x, r2.x);
			int x2 = Math.min(r1.x + r1.width, r2.x + r2.width);
			if ((y1 < y2) || (x1 >= x2)) {
				// Don't draw divider if r1 and r2 do not overlap
			}
			else {
				Color c = blendColors(c1, c2);
				if (c != null) {
					g.setColor(c);
					// Same rule as the vertical case: r1's last row when r1 is narrower, else r2's
					// first row.
					int y = (r1.width < r2.width) ? y1 - 1 : y2;
					g.drawLine(x1, y, x2 - 1, y);
				}
			}
		}
		
	}

	/**
	 * A missing color yields black at alpha 16 of 255; two colors that ColorUtil does not find
	 * close yield null, which suppresses the divider.
	 */
	private static Color blendColors(Color a, Color b) {
		if ((a == null) || (b == null)) return new Color(0x10000000, true); // translucent black
		if (!ColorUtil.isClose(a, b)) return null; // no divider when the two colors are not close
		Color c = ColorUtil.midpoint(a, b);
		c = ColorUtil.desaturate(c);
		return c;
	}
	
	/**
	 * Runs only for clean, visible-unit nodes with visible values in a stacked view; the optional
	 * culling filter narrows the hit indices before collecting siblings.
	 */
	public static void paintOverlapHighlights(ChartValueLabel node, SharedView view, Graphics2D g, Rectangle clip, Rectangle inflatedClip) {
		
		if (node.isDirty()) return;
		if (node.getUnit().isHidden()) return; // don't paint for hidden units
		boolean viewStacked = view.isStacked();
		if (!viewStacked) return;
		if (!node.valuesVisible) return;
		
		ArrayList<StackLevelView> siblings = new ArrayList<StackLevelView>();
		IntSet ix = node.layout.getHitTarget(inflatedClip, false);
		if (node.cullingFilter != null) ix = node.cullingFilter.filter(ix);
		for (int i = ix.last(); i >= 0; i = ix.previous()) {
			StackLevelView c = (StackLevelView) node.children.getItem(i);
			if (c == null) continue;
			if (!c.intersectsClip(clip)) {
				continue;
			}
			siblings.add(c);
		}
		
		int numOverlaps = 0;
		// Each sibling is outlined once if any later sibling overlaps its range; the last sibling
		// is never outlined itself. Example: A, B, C where only A overlaps C outlines A and counts
		// 1.
		for (int i = 0, n = siblings.size(); i < n - 1; i++) {
			StackLevelView parent = siblings.get(i);
			boolean overlapsChild = false;
			for (int j = i + 1; j < n; j++) {
				StackLevelView child = siblings.get(j);
				if (rangesOverlap(parent, child)) {
					overlapsChild = true;
					break;
				}
			}
			if (!overlapsChild) {
				continue; // no overlapping children
			}

			numOverlaps++;
			
			g.setColor(Color.RED);
			// Width and height minus one keep the outline inside viewBounds.
			g.drawRect(parent.viewBounds.x, parent.viewBounds.y, parent.viewBounds.width - 1, parent.viewBounds.height - 1);
		}
		
		if (numOverlaps > 0) {
			// The node's bounds become the union of child layout bounds, then shrink 2 pixels per
			// side to leave a margin for the 9-point text.
			Rectangle bounds = computeBounds(node);
			node.setBounds(bounds);
			bounds.grow(-2, -2);
			g.setColor(Color.RED);
			String text = Messages.get(warning);
			Point anchor = new Point((int) bounds.getCenterX(), (int) bounds.getCenterY());
			TextFlowLayout layout = new TextFlowLayout(bounds, anchor, true, Integer.MAX_VALUE, g.getFont().deriveFont(9f));
			WrappedText t = layout.layoutText(text);
			// The text is painted in dark red over half-transparent white only when the layout
			// reports it overflowed.
			if ((t != null) && (t.isOverflowed())) {
				Color fg = new Color(0xcc0000);
				Color bg = new Color(0x88ffffff, true);
				t.paint(g, fg, bg);
			}
		}
		
	}

	/**
	 * Zero-extent ranges never overlap; start and end are ordered first so reversed ranges compare
	 * alike, and strict comparisons mean a=0..5, b=5..8 does not overlap.
	 */
	private static boolean rangesOverlap(StackLevelNode a, StackLevelNode b) {
		if (a.extent == 0) return false;
		if (b.extent == 0) return false;
		double aMin = Math.min(a.start, a.end);
		double aMax = Math.max(a.start, a.end);
		double bMin = Math.min(b.start, b.end);
		double bMax = Math.max(b.start, b.end);
		return (aMax > bMin) && (aMin < bMax);
	}
	
	/**
	 * Uses a StackLevelView's layoutBounds directly; otherwise unites its children's results
	 * recursively, returning null when no child yields a rectangle.
	 */
	public static Rectangle computeBounds(ChartValueLabel node) {
		if (node instanceof StackLevelView) {
			return ((StackLevelView) node).layoutBounds.toRectangle();
		}
		else {
			Rectangle r = null;
			for (int i = 0, n = node.children.size(); i < n; i++) {
				ChartValueLabel c = (ChartValueLabel) node.children.getItem(i);
				if (c == null) continue;
				Rectangle r2 = computeBounds(c);
				if (r2 == null) continue;
				if (r == null) {
					r = r2;
				}
				else {
					r.add(r2);
				}
			}
			return r;
		}
	}

	/**
	 * Like computeBounds but from viewBounds; these outer rectangles feed the divider geometry.
	 */
	static Rectangle computeOuterBounds(ChartValueLabel node) {
		if (node instanceof StackLevelView) {
			return ((StackLevelView) node).viewBounds.toRectangle();
		}
		else {
			Rectangle r = null;
			for (int i = 0, n = node.children.size(); i < n; i++) {
				ChartValueLabel c = (ChartValueLabel) node.children.getItem(i);
				if (c == null) continue;
				Rectangle r2 = computeOuterBounds(c);
				if (r2 == null) continue;
				if (r == null) {
					r = r2;
				}
				else {
					r.add(r2);
				}
			}
			return r;
		}
	}

	/**
	 * Returns false when nothing should be painted here and true when the node is handled,
	 * including a hidden unit that paints nothing.
	 */
	public static boolean paintIfVisible(ChartValueLabel node, SharedView view, Graphics2D g, Rectangle clip, Rectangle inflatedClip) {
		
		if (!node.valuesVisible) {
			return false;
		}
		
		// Unless the filter's extraValueD flag is positive, a unit hidden by the plot or a split
		// spacing above -1 also returns false.
		if (!(node.context.filter.lookup(FlagCodes.extraValueD) > 0)) {
			if (node.getPlot().isHiddenBy(node.getUnit())) {
				return false;
			}
			float padding = view.getSplitSpacing();
			if (padding > -1) {
				return false;
			}
		}
		
		if (node.getUnit().isHidden()) {
			return true;
		}
		
		boolean split = view.isNegativeSeparated();
		// negative=true keeps children with extent >= 0 and false keeps extent < 0, so each sign
		// gets its own skin.
		if (split) {
			paintGroup(node, g, clip, inflatedClip, true);
			paintGroup(node, g, clip, inflatedClip, false);
		}
		else {
			paintGroup(node, g, clip, inflatedClip, null);
		}
		
		return true;
	}
	
	/**
	 * Unites viewBounds of StackLevelView children hit by the padded inflated clip that pass the
	 * sign filter and meet the clip; null negative keeps all signs.
	 */
	private static void paintGroup(ChartValueLabel node, Graphics2D g, Rectangle clip, Rectangle inflatedClip, Boolean negative) {
		Rectangle bounds = null;
		IntSet ix = node.layout.getHitTarget(ShapeOutlines.getPaddedBounds((Rectangle2D) inflatedClip), false);
		for (int i = ix.last(); i >= 0; i = ix.previous()) {
			PaintableNode pn0 = (PaintableNode) node.children.getItem(i);
			if (pn0 == null) continue;
			if (!(pn0 instanceof StackLevelView)) {
				continue;
			}
			StackLevelView c = (StackLevelView) pn0;
			if (negative != null) {
				if (negative && c.extent < 0)
					continue;
				if (!negative && c.extent >= 0)
					continue;
			}
			if (!c.intersectsClip(clip)) {
				continue;
			}
			Rectangle r2 = c.viewBounds.toRectangle();
			if (bounds == null) {
				bounds = r2;
			}
			else {
				bounds.add(r2);
			}
		}
		
		if (bounds == null) {
			return;
		}
		
		// A skin sized to the united group is fitted and drawn at its top-left; no group or no
		// painter means nothing is drawn.
		SkinPainter sp = SkinPainter.createForSize(node.getGraphicsConfig(), bounds.width, bounds.height);
		if (sp == null) {
			return;
		}
		
		sp.fitBounds(bounds);
		sp.paint(g, bounds.x, bounds.y);
	}

	/**
	 * Widens a zero width or height to 1 so the rectangle is not empty; negative sizes are left as
	 * they are.
	 */
	static void ensureNonEmpty(Rectangle bounds) {
		if (bounds.width == 0) {
			bounds.width++;
		}
		if (bounds.height == 0) {
			bounds.height++;
		}
	}
	
}
