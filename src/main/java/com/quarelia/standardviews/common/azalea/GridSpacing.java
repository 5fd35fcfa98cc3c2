package com.quarelia.standardviews.common.azalea;

/**
 * The spacing arithmetic of the tiled and scaled layout strategies: cells of one size side by side along an axis,
 * {@code gap} pixels apart (the strategies' scale; GridLayoutStrategy counts a chart as its size plus the gap).
 */
final class GridSpacing {

	private GridSpacing() {
	}

	/** The length that {@code count} cells of {@code cellSize} take, with a gap between each two. */
	static int totalSize(int count, int cellSize, float gap) {
		if (count <= 0) {
			return 0;
		}
		return count * cellSize + Math.round((count - 1) * gap);
	}

	/** How many cells of {@code cellSize} fit in {@code length} with their gaps; Integer.MAX_VALUE when a cell takes no room. */
	static int fitCount(int length, int cellSize, float gap) {
		float pitch = cellSize + gap;
		if (pitch <= 0f) {
			return Integer.MAX_VALUE;
		}
		return Math.max(0, (int) Math.floor((length + gap) / pitch));
	}
}
