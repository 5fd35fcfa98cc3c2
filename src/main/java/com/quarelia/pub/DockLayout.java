/*
 * Lays out a tree of dock nodes as nested rectangles and lets the owner panel be docked by
 * splitting a node at one of its edges. The constructor records each node's parent once. layout
 * fills a per-node rectangle map that getRectangle, createSnapshot, getEdges and findEdgeAt all
 * read, so it must run before them. moveEdge also needs that map and the stored bounds: it splits
 * the matching node and then lays the tree out again.
 */
package com.quarelia.pub;

import com.quarelia.DockLayoutNode;
import com.quarelia.IDockContainer;
import com.quarelia.ViewSettings;
import com.quarelia.util.ValueUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class DockLayout {
	public final PreviewPanel owner;
	public final DockLayoutNode root;
	public Rectangle bounds;

	/**
	 * Filled by layout for each node reached from root, and cleared on each layout so rectangles
	 * from an earlier tree do not linger.
	 */
	private HashMap<DockLayoutNode, Rectangle> rectangles = new HashMap();
	/**
	 * Child-to-parent links, built only in the constructor; the root has no entry, which is where
	 * getMargin stops recursing.
	 */
	private HashMap<DockLayoutNode, DockLayoutNode> parents = new HashMap();

	public DockLayout(PreviewPanel owner, DockLayoutNode root) {
		this.owner = owner;
		this.root = root;
		this.rectangles.clear();
		this.parents.clear();
		this.mapParents(this.root);
	}

	private void mapParents(final DockLayoutNode node) {
		for (DockLayoutNode ch : node.children) {
			this.parents.put(ch, node);
			this.mapParents(ch);
		}
	}

	public void layout(final Rectangle bounds) {
		this.rectangles.clear();
		this.bounds = bounds;
		this.layoutNode(this.root, this.bounds);
	}

	private void layoutNode(final DockLayoutNode node, final Rectangle rect) {
		this.rectangles.put(node, rect);
		// Orientation 1 places children side by side along x, and any other value stacks them
		// along y; split is where the next child begins.
		int split = (node.getOrientation() == 1) ? rect.x : rect.y;
		double set = 0.0;
		final int minSize = IDockContainer.getMinSize();
		// The gap kept between siblings is at least the container minimum size, and it can be
		// raised from the view configuration when a host exists.
		final int marg = this.owner.host != null
				? Math.max(minSize, ViewSettings.hasVisibleEntry(this.owner.host.getDocument().getViewConfig()))
				: minSize;
		for (int i = 0; i < node.children.size(); ++i) {
			final DockLayoutNode ch = node.children.get(i);
			Rectangle chRect;
			set += node.weights[i];
			if (node.getOrientation() == 1) {
				// Weights accumulate, so each child ends at the running fraction of the parent
				// size: width 300 with weights 0.5 and 0.5 gives splits at x+150 and x+300. The
				// int cast truncates, and the last child reaches the far edge only if the weights
				// sum to 1.
				final int nextSplit = rect.x + (int) (rect.width * set);
				chRect = new Rectangle(split, rect.y, nextSplit - split, rect.height);
				if (node.children.size() > 1) {
					// With marg 10, the 300-wide example gives the first child width 145 and the
					// last child x+155 with width 145, leaving a 10-pixel gap between them.
					if (i == 0) {
						// first of many: take marg/2 size off
						// right
						chRect.width -= (marg / 2);
					} else if (i == node.children.size() - 1) {
						// last of many: shift right and take
						// marg/2 size off
						chRect.x += (marg / 2);
						chRect.width -= (marg / 2);
					} else {
						// middle of more than two:
						// shift right and take marg/2 size off
						chRect.x += (marg / 4);
						chRect.width -= (marg / 2);
					
					}
				}
				split = nextSplit;
			} else {
				final int nextSplit = rect.y + (int) (rect.height * set);
				chRect = new Rectangle(rect.x, split, rect.width, nextSplit - split);
				if (node.children.size() > 1) {
					if (i == 0) {
						// first of many: take marg/2 size off
						// bottom
						chRect.height -= (marg / 2);
					} else if (i == node.children.size() - 1) {
						// last of many: shift down and take
						// marg/2 size off
						chRect.y += (marg / 2);
						chRect.height -= (marg / 2);
					} else {
						// middle of more than two:
						// shift down and take marg/2 size off
						chRect.y += (marg / 2);
						chRect.height -= (marg / 2);
					}
				}
				split = nextSplit;
			}
			this.layoutNode(ch, chRect);
		}
	}

	public void moveEdge(final DockEdge edge) {
		final ArrayList<DockLayoutNode> nodes = this.root.getDescendants();
		// The root is added so that it can also be matched as a split target.
		nodes.add(this.root);
		for (final DockLayoutNode node : nodes) {
			if (ValueUtils.equalObjects(edge.key, node)) {
				this.splitNode(node, edge.index);
			}
		}
		// Lays out again with the stored bounds, so layout must already have been called once.
		this.layout(this.bounds);
	}

	private void splitNode(final DockLayoutNode into, final int edgeIndex) {
		final int orient = DockEdge.sideFor(edgeIndex);
		final int refNum = this.owner.getIndex();
		// The node's rectangle comes from the last layout; a node that was not laid out has none
		// here.
		final double prop = this.computeSplitRatio(this.getRectangle(into), orient);
		// The owner's reference is removed from the tree before into is copied.
		this.root.removeReference(refNum, true);
		final DockLayoutNode old = (DockLayoutNode) into.copy();
		into.children.clear();
		into.wrappedReference = -1;
		into.orientation = orient;
		// Edges 1 (top) and 2 (left) put the new leaf first, while the others put it after the old
		// content; in every case the new leaf gets the weight prop.
		if (edgeIndex == 1 || edgeIndex == 2) {
			into.children.add(new DockLayoutNode(refNum));
			into.children.add(old);
			into.weights = new double[] { prop, 1.0 - prop };
		} else {
			into.children.add(old);
			into.children.add(new DockLayoutNode(refNum));
			into.weights = new double[] { 1.0 - prop, prop };
		}
		this.root.simplify();
	}

	private double computeSplitRatio(final Rectangle within, final int orient) {
		final int artDisp = 40;
		if (orient == 1) {
			// The new pane gets at most 40 pixels and at most half the size: width 300 gives
			// 40/300, about 0.133, and width 60 gives 30/60 = 0.5.
			return Math.min(artDisp, within.width / 2) / (double) within.width;
		}
		return Math.min(artDisp, within.height / 2) / (double) within.height;
	}

	public PageGrid createSnapshot() {
		PageGrid g = new PageGrid(this.owner);
		for (DockLayoutNode nd : this.rectangles.keySet()) {
			// Only nodes that wrap a reference become regions, using rectangles from the last
			// layout.
			if (nd.wrappedReference != -1) {
				g.setRegion(nd.wrappedReference, this.rectangles.get(nd));

			}
		}
		return g;
	}

	public Rectangle getRectangle(final DockLayoutNode node) {
		return this.rectangles.get(node);
	}

	public DockEdge findEdgeAt(final int x, final int y) {
		DockEdge best = null;
		double dist = 0.0;
		for (final DockEdge candidate : this.getEdges(this.root, true)) {
			double ndisp = candidate.line.ptSegDist(x, y);
			// Keeps the first edge at the smallest distance; it returns null when nothing has been
			// laid out, since getEdges then finds no rectangles.
			if (best == null || ndisp < dist) {
				best = candidate;
				dist = ndisp;
			}
		}
		return best;
	}

	public void paintEdges(final Graphics2D g) {
		for (final DockEdge edge : this.getEdges(this.root, true)) {
			edge.paintLine(g, Color.ORANGE);
		}
	}

	public Collection<DockEdge> getEdges(final DockLayoutNode at, final boolean recursive) {
		final ArrayList<DockEdge> result = new ArrayList<DockEdge>();
		final Rectangle r = this.rectangles.get(at);
		if (r != null) {
			final Rectangle rr = new Rectangle(r);
			final Dimension d = this.getMargin(at);
			// Leaves below the root get a margin of -10 on each axis, so their edges sit 10 pixels
			// inside their rectangle.
			rr.grow(d.width, d.height);
			final DockEdge top = new DockEdge(at, 1, new Line2D.Double(rr.x, rr.y, rr.x + rr.width, rr.y));
			final DockEdge left = new DockEdge(at, 2, new Line2D.Double(rr.x, rr.y, rr.x, rr.y + rr.height));
			final DockEdge bottom = new DockEdge(at, 3, new Line2D.Double(rr.x, rr.y + rr.height, rr.x + rr.width, rr.y + rr.height));
			final DockEdge right = new DockEdge(at, 4, new Line2D.Double(rr.x + rr.width, rr.y, rr.x + rr.width, rr.y + rr.height));
			// A leaf yields all four edges, while a split node yields only the pair for its
			// orientation: 0 gives left and right, 1 gives top and bottom.
			if (at.children.size() == 0 || at.orientation == 0) {
				result.add(left);
				result.add(right);
			}
			if (at.children.size() == 0 || at.orientation == 1) {
				result.add(top);
				result.add(bottom);
			}
			if (recursive) {
				for (final DockLayoutNode ch : at.children) {
					result.addAll(this.getEdges(ch, true));
				}
			}
		}
		return result;
	}

	private Dimension getMargin(final DockLayoutNode at) {
		final Dimension d = new Dimension();
		final DockLayoutNode np = this.parents.get(at);
		if (np != null) {
			if (at.getChildren().size() == 0) {
				d.width = -10;
				d.height = -10;
			}
			if (at.getOrientation() == 0 || at.getOrientation() == 1) {
			}
			// Ancestors always have children, so they add 0; the result is -10 on each axis for a
			// non-root leaf and 0 for any other node.
			final Dimension lev = this.getMargin(np);
			d.width += lev.width;
			d.height += lev.height;
		}
		return d;
	}
}
