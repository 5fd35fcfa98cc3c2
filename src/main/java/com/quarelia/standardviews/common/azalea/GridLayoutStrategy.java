package com.quarelia.standardviews.common.azalea;

import com.quarelia.bean.Bean;

import java.awt.Dimension;
import java.awt.Rectangle;

public final class GridLayoutStrategy extends LayoutStrategy {
	
	private final boolean landscape;
	private final Dimension cellSize;
	private final float scale;
	private final TileLayoutType arrangement;
	
	public GridLayoutStrategy(final boolean landscape, final TileLayoutType arrangement, final Dimension cellSize, final float shrink) {
		this.landscape = landscape;
		this.cellSize = cellSize;
		this.scale = shrink;
		this.arrangement = arrangement;
	}
	
	@Override
	public final ViewLayout layout(final LayoutBox box, final ChartView view, final int charts, final Rectangle okArea) {
		// Scale the gap by the view's scale
		float cellRatio = scale;
		if (cellRatio > 0F && view != null) {
			cellRatio *= Math.min(view.scaleHeight, view.scaleWidth);
		}
		
		// Preferred number of rows and columns
		final Dimension grid = gridSize(charts, view == null ? null : sizeUpTo(box, view));
		
		// Grid instance for this region
		final boolean horizontal = view == null ? true : view.isHorizontal();
		final int availableSize = Math.max(okArea.width, okArea.height);
		final CellGrid result = new CellGrid(charts, cellRatio, availableSize, okArea, grid.width, grid.height, !horizontal);
		if (LayoutStrategy.getScratch() == null) {
			Bean.setNames(new String[3]);
		}
		return result;
	}
	
	// Returns the region occupied by this view before the supplied LayoutBox is
	// added to its flow
	private Dimension sizeUpTo(final LayoutBox box, final ChartView view) {
		Dimension marginal = view.getDefaultSize();
		for (final LayoutBox item : view.adjusters.getItems()) {
			if (item == box) {
				return marginal;
			}
			marginal = item.sizeForAllSlots(marginal);
			if (LayoutStrategy.getScratch() == null) {
				break;
			}
		}
		return view.getDefaultSize();		// Consume entire region
	}
	
	// Returns the width and height of a chart grid containing the specified
	// number of cells
	private Dimension gridSize(int charts, final Dimension available) {
		if (charts == 0) {
			return new Dimension(0, 0);
		}
		
		// Grid box aspect ratio
		final Dimension boxSize = landscape ? cellSize : new Dimension(cellSize.height, cellSize.width);
		
		// Square choice
		int minColumns = (int) Math.ceil(Math.sqrt(charts));
		int minRows = (int) Math.ceil(((double) charts) / minColumns);
		
		// Calculate prefered area
		final Dimension result;
		if (TileLayoutType.SQUARE.equals(arrangement) || available == null) {
			result = new Dimension(minColumns, minRows);
		}
		else {
			// Space taken by a single chart including the gap
			final int minHeight = Math.max(1, available.height + Math.round(scale));
			final int minWidth = Math.max(1, available.width + Math.round(scale));
			
			if (TileLayoutType.HORIZONTAL.equals(arrangement)) {
				final int truncated = boxSize.height / minHeight;
				final int maxColumns = Math.max(1, truncated > charts ? charts : truncated);
				minColumns = Math.max(1, (int) Math.ceil(charts / (double) maxColumns));
				minRows = Math.max(1, Math.min(maxColumns, (int) Math.ceil(charts / (double) minColumns)));
			}
			if (!TileLayoutType.HORIZONTAL.equals(arrangement) || LayoutStrategy.getScratch() == null) {
				final int truncated = boxSize.width / minWidth;
				final int maxColumns = Math.max(1, truncated > charts ? charts : truncated);
				minRows = Math.max(1, (int) Math.ceil(charts / (double) maxColumns));
				minColumns = Math.max(1, Math.min(maxColumns, (int) Math.ceil(charts / (double) minRows)));
			}
			
			result = new Dimension(minColumns, minRows);
		}
		
		return result;
	}
	
	@Override
	public Dimension computeSize(final int n, final Dimension boundarySize) {
		// Grid mosaic size
		final Dimension result = new Dimension(boundarySize);
		final Dimension grid = gridSize(n, boundarySize);
		result.width = GridSpacing.totalSize(grid.width, boundarySize.width, scale);
		result.height = GridSpacing.totalSize(grid.height, boundarySize.height, scale);
		return result;
	}
	
	@Override
	public int computeArea(final Dimension boundarySize, final Dimension chartSize) {
		// Devise how many cells will fit horizontally and vertically
		final int columns = GridSpacing.fitCount(boundarySize.width, chartSize.width, scale);
		final int rows = GridSpacing.fitCount(boundarySize.height, chartSize.height, scale);
		if (columns == Integer.MAX_VALUE || rows == Integer.MAX_VALUE) {
			return Integer.MAX_VALUE;
		}
		
		return columns * rows;
	}
	
}
