/*
 * Shows a stack of grid slots as alternative resolution levels, keeping one CellGrid per slot at
 * the same index. Whenever the bounds change, it picks the current page by comparing each slot's
 * cell resolution with the on-screen width, shows only that page, and lays out cells for pages up
 * to two above it. On paint, the current page draws its cells with up to six nearby loaded pages
 * behind it, plus page 0. Scale changes reach every page view as its alpha. isPainted stays false
 * until every page view is ready.
 */
package com.quarelia.standardviews;

import com.quarelia.TabExporter;
import com.quarelia.standardviews.common.ChartHost;
import com.quarelia.standardviews.common.ViewTransform;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

public class PagedGridLayer extends ScaledView {

	private GridSlot[] pages;
	private CellGrid[] pageViews;

	private int currentIndex;

	private static final String[] STRINGS;

	static {
		// Decode the obfuscated string table
		String[] decoded = new String[2];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		char segmentLength = 'B';
		int pos = -1;
		if (encoded.length() != 0) while (true) {
			pos++;
			char[] chars = encoded.substring(pos, pos + segmentLength).toCharArray();
			int k = 0;
			do {
				int mask;
				switch (k % 7) {
				case 0:
					mask = 20;
					break;
				case 1:
					mask = 98;
					break;
				case 2:
					mask = 2;
					break;
				case 3:
					mask = 97;
					break;
				case 4:
					mask = 40;
					break;
				case 5:
					mask = 71;
					break;
				default:
					mask = 38;
					break;
				}
				chars[k] = (char) (chars[k] ^ (38 ^ mask));
				k++;
			} while (k < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += segmentLength;
			if (pos >= encodedLength) {
				break;
			}
			segmentLength = encoded.charAt(pos);
		}
		STRINGS = decoded;
	}

	public PagedGridLayer(ChartHost chart, StandardView7 settings, int screenWidth, int screenHeight, GridSlot... pages) {
		super(chart, settings, screenWidth, screenHeight);
		
		this.pages = pages;
		
		// One CellGrid per slot, all on the parent's canvas, so pageViews[i] always belongs to
		// pages[i].
		pageViews = new CellGrid[this.pages.length];
		for (int i = 0; i < pageViews.length; i++) {
			pageViews[i] = new CellGrid(this.pages[i], getParent().getCanvas());
		}
		
		// Compute bounds and scales of all contained grid slots
		
		double minSlotScale = Double.MAX_VALUE;
		double maxSlotScale = Double.MIN_VALUE;

		// The layer bounds become the union of every slot's cell bounds; with no pages this stays
		// null when it is passed to setBounds.
		Rectangle2D.Float bounds = null;
		
		for (GridSlot slot : this.pages) {
			
			Rectangle2D.Float cells = slot.getCellBounds();
			if (bounds == null) {
				bounds = ViewTransform.copyToRectangle2DFloat(cells);
			} else {
				bounds.add(cells);
			}

			double imageScale = (double) slot.getColumnCount() / slot.getCellWidth();
			minSlotScale = Math.min(minSlotScale, imageScale);
			maxSlotScale = Math.max(maxSlotScale, imageScale);
		}
		
		setCacheEnabled(false);
		setBounds(bounds);

	}
	
	@Override
	public boolean isPainted() {
		// One page view that is not yet ready is enough to report the whole layer as unpainted.
		if (!super.isPainted()) {
			return false;
		}
		if (pageViews != null) {
			for (CellGrid view : pageViews) {
				if (!view.isReady()) {
					return false;
				}
			}
		}
		return true;
	}

	@Override
	public void setScaleX(float scaleX) {
		// Returning early on an unchanged scale avoids pushing the same alpha to every page view
		// again.
		if (this.scaleX == scaleX) {
			return;
		}
		super.setScaleX(scaleX);
		for (CellGrid view : pageViews) {
			view.setAlpha(scaleX);
		}
	}

	@Override
	public void onBoundsChanged(Rectangle2D.Float bounds, Rectangle2D.Float transformedBounds) {
		super.onBoundsChanged(bounds, transformedBounds);
		if (pages == null) {
			return;
		}
		// The scan walks down from the last page and stops at the first page whose screen-to-page
		// pixel ratio reaches 1.6. The chosen page is therefore the lowest page in that trailing
		// run, or the last page when even it fails. Example: bounds width 1000, transformed width
		// 3000, and a slot with 256 columns and cell width 100 give boundsRes 2560 and r ≈ 1.17,
		// which is accepted; cell width 400 gives boundsRes 640 and r ≈ 4.7, which ends the scan.
		int targetIndex = pages.length-1;
		for (int i=pages.length-1; i>=0; i--) {
			GridSlot slot = pages[i];
			float slotResolution = slot.getCellWidth();
			float boundsRes = slot.getColumnCount() * bounds.width / slotResolution;
			float r = transformedBounds.width / boundsRes;
			if (r < 1.6F) {
				targetIndex = i;
			} else {
				break;
			}
		}
		currentIndex = targetIndex;
		// Only pages up to two above the current one are laid out, which matches the limit
		// addCandidate applies when painting.
		for (int i=0; i<pageViews.length; i++) {
			pageViews[i].setVisible(i == currentIndex);
			if (i <= currentIndex + 2) {
				pageViews[i].layoutCells(transform, bounds, scaleX);
			}
		}
	}

	@Override
	protected void paintContent2(Graphics2D g) {

		// Interactive painting trades quality for speed: nearest-neighbour interpolation and speed
		// rendering, otherwise bilinear and quality.
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, 
				context.isInteractive() ? 
						RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR : 
						RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		
		g.setRenderingHint(RenderingHints.KEY_RENDERING, 
				context.isInteractive() ? 
						RenderingHints.VALUE_RENDER_SPEED : 
						RenderingHints.VALUE_RENDER_QUALITY);
		
		// Candidates are added in priority order (one, two and three below, one above, four below,
		// two above, then five below downward to page 1), and the first six that qualify are kept.
		ArrayList<CellGrid> extras = new ArrayList<CellGrid>();

		// Collect neighbouring pages to paint behind the current page, nearest first
		
		addCandidate(extras, currentIndex-1, true);
		addCandidate(extras, currentIndex-2, true);
		addCandidate(extras, currentIndex-3, true);

		addCandidate(extras, currentIndex+1, true);
		addCandidate(extras, currentIndex-4, true);
		addCandidate(extras, currentIndex+2, true);
		
		// This loop stops before page 0, which is added afterwards without the limit, so the list
		// can hold seven views.
		for (int i=currentIndex-5; i>0; i--) {
			addCandidate(extras, i, true);
		}

		// The base page is added last, without the size limit

		addCandidate(extras, 0, false);

		pageViews[currentIndex].paintCells(g, extras);

		if (TabExporter.isCapturing() && pageViews[currentIndex].hasPendingCells()) {
			// Warn when capturing while cells of the current page are still pending
			MessageDialogs.showMessage(
					getParent().getCanvas(), 
					Messages.get(STRINGS[1]),
					Messages.get(STRINGS[0]));
		}
		
	}
	
	private void addCandidate(ArrayList<CellGrid> extras, int index, boolean limit) {
		
		// A candidate is dropped when the limit applies and six are already chosen, when it is the
		// current page, when its index is out of range, when it is more than two above the current
		// page (never laid out), when it has no content, or when it is already listed (page 0 may
		// be picked up earlier, e.g. as "two below" page 2).
		if (limit && extras.size() >= 6) {
			return;
		}
		
		if (index == currentIndex) {
			return;
		}
		
		if (index < 0 || index >= pageViews.length) {
			return;
		}

		if (index > currentIndex + 2) {
			return;
		}
		
		CellGrid view = pageViews[index];
		
		if (!view.hasContent()) {
			return;
		}
		
		if (extras.contains(view)) {
			return;
		}
		
		extras.add(view);
		
	}

	public void layoutSingle(TaskNode monitor) {
		// Only a single-page layer qualifies; it becomes current, and its one cell is filled at
		// the current scale, reporting to the given monitor.
		if (pages == null || pages.length != 1) {
			return;
		}
		currentIndex = 0;
		CellGrid view = pageViews[currentIndex];
		view.fillSingleCell(scaleX, monitor);
	}

	@Override
	public void reset() {
		super.reset();
		// Unlike clearPages, this also resets the superclass state before freeing each page's
		// cells.
		for (CellGrid view : pageViews) {
			view.disposeCells();
		}
	}

	public void clearPages() {
		for (CellGrid view : pageViews) {
			view.disposeCells();
		}
	}
	
}
