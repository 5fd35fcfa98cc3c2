/*
 * A leaf of the spatial index that keeps its tiles in a plain list and scans them on each query.
 * Tiles only ever join the list through addTile. Once isDivisible holds, the owning TileSplit
 * swaps this leaf for the result of split(). That result halves the area along its longer side and
 * routes every tile into each half its bounds meet.
 */
package com.quarelia.standardviews;

import java.awt.Rectangle;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;

class TileSplitNode extends SpatialIndex {

	/**
	 * The StandardView tiles of this leaf, in the order they were added.
	 */
	ArrayList tiles = new ArrayList();

	TileSplitNode(final int x,
			final int y,
			final int width,
			final int height) {
		super(x, y, width, height);
	}

	@Override
	public void addTile(final StandardView tile) {
		this.tiles.add(tile);
	}

	@Override
	public StandardView tileAt(final int tx,
			final int ty) {
		// check this node
		{
			// One rectangle is handed to constrainBounds for every tile, and the bounds it returns
			// are tested, so the first tile in list order that holds the point wins.
			Rectangle rect = new Rectangle();
			int __loopCheck = TileView.getFlag2();
			for (int i = 0, n = this.tiles.size(); i < n; i++) {
				StandardView tile = (StandardView) this.tiles.get(i);
				if (tile.constrainBounds(rect).contains(tx, ty)) {
					return tile;
				}
				if (__loopCheck != 0) {
					break;
				}
			}
		}
		return null;
	}

	@Override
	public void collectIntersecting(final Rectangle aa,
			final Collection items) {
		int __loopCheck = TileView.getFlag2();
		// A query area that misses this leaf's area cannot match any of its tiles, so the scan is
		// skipped.
		if (!this.intersects(aa)) {
			return;
		}

		Rectangle bb = new Rectangle();
		for (int i = 0, n = this.tiles.size(); i < n; i++) {
			StandardView tile = (StandardView) this.tiles.get(i);
			tile.constrainBounds(bb);
			if (bb.intersects(aa)) {
				items.add(tile);
			}
			if (__loopCheck != 0) {
				break;
			}
		}
	}

	// collect the tiles whose centre lies inside (aa)
	@Override
	public void collectContained(final Rectangle aa,
			final Collection items) {
		int __loopCheck = TileView.getFlag2();

		if (!this.intersects(aa)) {
			return;
		}

		Rectangle bb = new Rectangle();
		for (int i = 0, n = this.tiles.size(); i < n; i++) {
			StandardView tile = (StandardView) this.tiles.get(i);
			tile.constrainBounds(bb);
			// A tile counts as contained when its integer centre lies in the area. For example,
			// bounds x=10 and width=5 give a centre x of 12.
			if (aa.contains(bb.x + bb.width / 2, bb.y + bb.height / 2)) {
				items.add(tile);
			}
			if (__loopCheck != 0) {
				break;
			}
		}
	}

	@Override
	public boolean isDivisible() {
		// A 200×50 leaf with 101 tiles is divisible, but the same leaf with 100 tiles is not. A
		// leaf one pixel wide or high never is, which stops splitting at unit size.
		return this.width > 1 && this.height > 1 && this.tiles.size() > 100;
	}

	@Override
	public SpatialIndex split() {
		int __loopCheck = TileView.getFlag2();
		TileSplit splitter;
		// split parent into two halves along its longer side
		splitting: {
			if (this.width >= this.height) {
				// An odd width such as 7 gives halves of 3 and 4, the second starting at x+3. The
				// two halves cover the area with no gap or overlap.
				int childWidth = (int) Math.floor(this.width / 2f);
				TileSplitNode first = new TileSplitNode(this.x, this.y, childWidth, this.height);
				TileSplitNode second = new TileSplitNode(this.x + childWidth, this.y, this.width - childWidth, this.height);
				splitter = new TileSplit(this.x, this.y, this.width, this.height, first, second);
				if (__loopCheck == 0) {
					break splitting;
				}
			}
			int childHeight = (int) Math.floor(this.height / 2f);
			TileSplitNode first = new TileSplitNode(this.x, this.y, this.width, childHeight);
			TileSplitNode second = new TileSplitNode(this.x, this.y + childHeight, this.width, this.height - childHeight);
			splitter = new TileSplit(this.x, this.y, this.width, this.height, first, second);
		}
		{
			int i = 0;
			for (int n = this.tiles.size(); i < n; i++) {
				StandardView tile = (StandardView) this.tiles.get(i);
				// Re-adding each tile through the new TileSplit places it in every half its bounds
				// meet. A tile straddling the cut lands in both halves.
				splitter.addTile(tile);
				if (__loopCheck != 0) {
					break;
				}
			}
		}
		return splitter;
	}

	@Override
	void dump(final String prefix) {
		PrintStream err = System.err;
		// Prints the prefix, then a fixed label, then this leaf's tile count.
		err.println(prefix + TileSplitNode.logPrefix + this.tiles.size() + "");
	}

	private static final String logPrefix;

	static {
		char[] chars = "".toCharArray();
		int length = chars.length;
		int index = 0;
		boolean checkFirst = length > 1;
		if (length == 0) logPrefix = new String(chars).intern(); else while (true) {
			if (!checkFirst) {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 52;
						break;
					case 1:
						mask = 37;
						break;
					case 2:
						mask = 29;
						break;
					case 3:
						mask = 25;
						break;
					case 4:
						mask = 37;
						break;
					case 5:
						mask = 16;
						break;
					default:
						mask = 5;
						break;
				}
				chars[index] = (char) (chars[index] ^ (35 ^ mask));
				index++;
				checkFirst = true;
				continue;
			}
			if (length <= index) {
				logPrefix = new String(chars).intern();
				break;
			}
			checkFirst = false;
		}
	}

}
