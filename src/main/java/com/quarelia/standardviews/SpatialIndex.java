package com.quarelia.standardviews;

import java.awt.Rectangle;
import java.util.Collection;

/**
 * The index of the tiles laid out in one area of a tile view, by their bounds: it finds the tile at a point and the
 * tiles that meet a rectangle. A laid-out tile keeps the index of its children as its style
 * ({@link StandardView#setStyle(SpatialIndex)}); {@link AbstractTileLayout} fills it as it places the tiles.
 * <p>
 * A node of the index covers the rectangle (x, y, width, height). A leaf ({@link TileSplitNode}) holds its tiles in a
 * list; once it holds too many ({@link #isDivisible()}) it is replaced by its {@link #split()}, a {@link TileSplit}
 * whose two halves share its tiles.
 */
public abstract class SpatialIndex {

	protected final int x;
	protected final int y;
	protected final int width;
	protected final int height;

	protected SpatialIndex(final int x, final int y, final int width, final int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	/** An empty index over the area (x, y, width, height). */
	public static SpatialIndex create(final int x, final int y, final int width, final int height) {
		return new TileSplitNode(x, y, width, height).split();
	}

	/** Adds a placed tile (one whose bounds are set) to the index. */
	public void add(final StandardView tile) {
		addTile(tile);
	}

	/** Whether the area of this node meets the rectangle. */
	public boolean intersects(final Rectangle r) {
		return r.x < this.x + this.width && this.x < r.x + r.width
				&& r.y < this.y + this.height && this.y < r.y + r.height;
	}

	/** Whether the point lies in the area of this node. */
	protected boolean contains(final int px, final int py) {
		return px >= this.x && px < this.x + this.width && py >= this.y && py < this.y + this.height;
	}

	/** Adds the tile to this node. */
	public abstract void addTile(StandardView tile);

	/** The tile that holds the point, or null. */
	public abstract StandardView tileAt(int tx, int ty);

	/** Adds to items the tiles whose bounds meet the rectangle. */
	public abstract void collectIntersecting(Rectangle aa, Collection items);

	/** Adds to items the tiles whose centre lies inside the rectangle. */
	public abstract void collectContained(Rectangle aa, Collection items);

	/** Whether this node holds so many tiles that it should be split. */
	public abstract boolean isDivisible();

	/** The node that takes this one's place, its area and its tiles split in two. */
	public abstract SpatialIndex split();

	/** Prints the node and what it holds to the error stream, each line after the prefix. */
	abstract void dump(String prefix);
}
