package com.quarelia.standardviews;

import java.awt.Rectangle;
import java.util.Collection;

/**
 * An inner node of a {@link SpatialIndex}: its area split in two halves, each an index of its own. A tile goes into
 * each half that its bounds meet, so that a tile that straddles the split is found from either side.
 */
class TileSplit extends SpatialIndex {

	private SpatialIndex first;
	private SpatialIndex second;

	TileSplit(final int x, final int y, final int width, final int height,
			final SpatialIndex first, final SpatialIndex second) {
		super(x, y, width, height);
		this.first = first;
		this.second = second;
	}

	@Override
	public void addTile(final StandardView tile) {
		final Rectangle bounds = tile.constrainBounds(null);
		if (bounds == null) {
			return;
		}
		if (this.first.intersects(bounds)) {
			this.first.addTile(tile);
			if (this.first.isDivisible()) {
				this.first = this.first.split();
			}
		}
		if (this.second.intersects(bounds)) {
			this.second.addTile(tile);
			if (this.second.isDivisible()) {
				this.second = this.second.split();
			}
		}
	}

	@Override
	public StandardView tileAt(final int tx, final int ty) {
		if (this.first.contains(tx, ty)) {
			return this.first.tileAt(tx, ty);
		}
		if (this.second.contains(tx, ty)) {
			return this.second.tileAt(tx, ty);
		}
		return null;
	}

	@Override
	public void collectIntersecting(final Rectangle aa, final Collection items) {
		if (!this.intersects(aa)) {
			return;
		}
		this.first.collectIntersecting(aa, items);
		this.second.collectIntersecting(aa, items);
	}

	@Override
	public void collectContained(final Rectangle aa, final Collection items) {
		if (!this.intersects(aa)) {
			return;
		}
		this.first.collectContained(aa, items);
		this.second.collectContained(aa, items);
	}

	@Override
	public boolean isDivisible() {
		return false;
	}

	@Override
	public SpatialIndex split() {
		return this;
	}

	@Override
	void dump(final String prefix) {
		this.first.dump(prefix + ' ');
		this.second.dump(prefix + ' ');
	}
}
