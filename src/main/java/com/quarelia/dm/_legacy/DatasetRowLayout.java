/*
 * Computes and applies the bounds of one connector row's buttons and name label inside its panel.
 * The cells fall into three groups: a top row, a bottom row and a single-band content group.
 * `update` refreshes preferred sizes. The height getters and `clampHeight` report the heights at
 * which the row expands into two rows. `layout` resets every child's bounds, sets vertical bands,
 * hands out widths per band and then applies the bounds. Widths are first reserved from a shared
 * budget and then placed from the right and left edges.
 */
package com.quarelia.dm._legacy;

import com.quarelia.bean.BeanContext;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

public class DatasetRowLayout {
	
	static final int TOP_GAP = 1;
	static final int MIDDLE_GAP = 1;
	static final int BOTTOM_GAP = 1;
	static final int NO_GAP = 0;

	/**
	 * Cap on the width first reserved for the name label or sidebar cell; leftover budget is
	 * handed back to that cell afterwards, up to its preferred width.
	 */
	private static final int MAX_BAR_WIDTH = 15;
	
	final ConnectorNode model;
	final ErrorValue settings;
	final ConnectorNodePanel panel;
	final DatasetRowPanel theme;
	
	final List<ComponentLayout> children = new ArrayList<ComponentLayout>();
	
	//
	// layout groups
	//
	
	private final ComponentLayout headerTop;
	
	private final ComponentLayout headerLeft;
	private final ComponentLayout headerCenter;
	private final ComponentLayout headerRight;
	private final ComponentLayout headerExtra;

	private final ComponentLayout footerLeft;
	private final ComponentLayout footerRight;
	private final ComponentLayout footerCenter;
	private final ComponentLayout footerExtra;
	
	private final ComponentLayout footerBottom;
	private final ComponentLayout footerLast;
	
	private final ComponentLayout sidebarTop;
	private final ComponentLayout sidebarBottom;
	
	/**
	 * Cells that share the upper band when the row is expanded, sized to the tallest of them.
	 */
	private final ComponentLayout[] topRow;
	private final ComponentLayout[] bottomRow;
	private final ComponentLayout[] allCells;
	private final ComponentLayout sidebar;
	
	DatasetRowLayout(ConnectorNodePanel panel) {
		this.panel = panel;
		model = panel.model;
		settings = model.getPortSettings();
		theme = model.header;

		headerTop = new ComponentLayout(this, theme.statusButton);

		headerLeft = new ComponentLayout(this, panel.linkButton);
		headerCenter = new ComponentLayout(this, panel.nameLabel);
		footerLeft = new ComponentLayout(this, theme.editButton);
		footerBottom = new ComponentLayout(this, theme.detailsButton);
		footerLast = new ComponentLayout(this, theme.maximiseButton);

		footerRight = new ComponentLayout(this, theme.titleButton);
		sidebar = new ComponentLayout(this, theme.errorLinkButton);
		footerExtra = new ComponentLayout(this, theme.previewButton);
		sidebarTop = new ComponentLayout(this, theme.publishButton);
		headerRight = new ComponentLayout(this, theme.refreshButton);
		headerExtra = new ComponentLayout(this, theme.reportButton);
		footerCenter = new ComponentLayout(this, theme.exportButton);
		sidebarBottom = new ComponentLayout(this, theme.boltButton);
		
		//
		
		topRow = new ComponentLayout[] {
				headerLeft,
				headerCenter,
				footerLeft,
				footerBottom,
				footerLast,
				footerRight,
		};
		
		// Cells that share the lower band when expanded, anchored to the bottom edge.
		bottomRow = new ComponentLayout[] {
				sidebar,
				footerExtra,
				sidebarTop,
				headerRight,
				headerExtra,
				footerCenter,
				sidebarBottom,
		};
		
		// Cells that share one band when the row is collapsed; `headerTop` belongs to none of the
		// three groups, so `setVerticalBounds` never moves it.
		allCells = new ComponentLayout[] {
				headerLeft,
				headerCenter,
				footerExtra,
				sidebarTop,
				headerRight,
				headerExtra,
				footerCenter,
				sidebarBottom,
				footerLeft,
				footerBottom,
				footerLast,
				footerRight,
		};
		
		// Installs an empty two-slot array so `DatasetRowPanel.getStrings()` returns non-null when
		// no bean context exists.
		if (BeanContext.getCurrent() == null)
			DatasetRowPanel.setStrings(new String[2]);
	}
	
	//
	//
	//
	
	public int getFrameHeight() {
		// Both rows stacked with a one-pixel gap above the top row and below the bottom row, and
		// none between them; e.g. row heights 10 and 12 give 1+10+0+12+1 = 24.
		return frameExtent(TOP_GAP, NO_GAP);
	}
	
	private int frameExtent(int topGap, int bottomGap) {
		return 
				topGap 
				+ maxHeight(topRow) 
				+ bottomGap 
				+ maxHeight(bottomRow) 
				+ topGap;
	}
	
	public int getContentHeight() {
		// Tallest cell plus one pixel above and below; a tallest cell of 20 gives 22.
		return cellExtent(TOP_GAP);
	}
	
	private int cellExtent(int middleGap) {
		return 
				middleGap
				+ maxHeight(allCells) 
				+ middleGap;
	}
	
	/**
	 * Heights at or above the expanded frame snap to exactly the frame height. Heights between the
	 * bare cell height and the content height snap up to the content height. E.g. with a tallest
	 * cell of 20, 21 stays 21, 25 becomes 22, and 24 becomes 24 when the frame extent is 24.
	 */
	public int clampHeight(int h) {
		if (h >= frameExtent(TOP_GAP, NO_GAP))
			return Math.min(h, getFrameHeight());
		if (h >= cellExtent(NO_GAP))
			return Math.min(h, getContentHeight());
		return h;
	}
	
	//
	//
	//
	
	public void layout() {
		Rectangle r = new Rectangle(panel.getSize());
		// a null flag array stops each loop after its first element
		String[] flags = DatasetRowPanel.getStrings();
		// Shifts the area one pixel right and narrows it by the same amount, keeping the right
		// edge where it was.
		r.x += 1;
		r.width -= 1;
		if (r.height<=0)
			return;
		
		for (ComponentLayout p:children) {
			p.resetBounds();
			if (flags==null)
				break;
		}

		// The two-row arrangement is used only when the whole frame extent fits.
		boolean expanded = r.height >= frameExtent(TOP_GAP, NO_GAP);
		
		int h;
		int topGap;
		int maxTopGap;
		
		if (expanded && flags!=null) {
			// spare height beyond the frame, less one for the bottom gap
			h = r.height - frameExtent(TOP_GAP, NO_GAP);
			if (h>=1)
				h--;
			topGap = TOP_GAP;
			maxTopGap = TOP_GAP;
		} else {
			// When collapsed, spare height is only kept if the bare cell band fits; a shorter
			// panel gets no spare height and its cells are cut down to fit.
			float ratio = r.height/(float)cellExtent(NO_GAP);
			h = r.height - cellExtent(NO_GAP);
			if (ratio >= 1f) {
				if (flags==null)
					h = 0;
			} else {
				h = 0;
			}
			topGap = 0;
			maxTopGap = 1;
		}
		
		// distribute remaining height to top and bottom gaps
		while (topGap < maxTopGap && h >= 2) {
			topGap += 1;
			h -= 2;
			if (flags==null)
				break;
		}
		
		// Splits the remainder with the odd pixel going below; 3 gives 1 above and 2 below, so y0
		// = 2 and y1 = 3 in the example above.
		int vTopGap = (int) Math.floor(h/2.0);
		int vBottomGap = h - vTopGap;
		
		int y0 = topGap + vTopGap;
		int y1 = topGap + vBottomGap;

		int headerPreferredWidth = Math.min(MAX_BAR_WIDTH, headerCenter.preferredSize.width);
		int sidebarPreferredWidth = Math.min(MAX_BAR_WIDTH, sidebar.preferredSize.width);
		int contentHeight;
		
		if (expanded)
		{
			int topHeight = maxHeight(topRow);
			setVerticalBounds(r.y+y0, topHeight, topRow);
			int bottomHeight = maxHeight(bottomRow);
			// Bottom row is placed from the panel's bottom edge upward, so spare height ends up
			// between the two rows.
			setVerticalBounds(r.y+r.height-y1-bottomHeight, bottomHeight, bottomRow);
			
			layoutHeader(r, topGap, headerPreferredWidth);
			layoutSidebar(r, topGap, sidebarPreferredWidth);

			if (flags==null) {
				contentHeight = Math.min(maxHeight(allCells), r.height-y0-y1);
				setVerticalBounds(r.y+y0, contentHeight, allCells);
				layoutFooter(r, topGap, sidebarPreferredWidth);
			}
		} else {
			// Content cells are limited to the height left after both gaps; with y0 = 2 and y1 = 3
			// in a 25-pixel panel that is min(20, 20).
			contentHeight = Math.min(maxHeight(allCells), r.height-y0-y1);
			setVerticalBounds(r.y+y0, contentHeight, allCells);
			layoutFooter(r, topGap, sidebarPreferredWidth);
		}
		
		//
		
		for (ComponentLayout p:children) {
			p.applyBounds();
			if (flags==null)
				break;
		}
	}

	/**
	 * Budgets the upper band's width. It first gives the name label up to the capped width and
	 * then gives each listed cell its full preferred width only if that still fits. The label then
	 * gets back what is left, up to its preferred width. E.g. preferred 60, capped 15, 20 left
	 * over gives 35. Right-group cells are stacked from the right edge with no gap and the rest
	 * from the left with one-pixel gaps.
	 */
	private void layoutHeader(Rectangle r, int gap, int headerPreferredWidth) {
		int headerW = r.width - gap;
		int headerStartX = r.x + gap;
		
		int needed = headerW;

		needed = reserveWidthFor(needed, gap, false, headerPreferredWidth, headerCenter);
		needed = reserveWidth(needed, gap, true, headerLeft, headerTop, footerRight, footerBottom, footerLast, footerLeft);
		if (headerCenter.bounds.width > 0)
			headerCenter.bounds.width = Math.min(headerCenter.preferredSize.width, headerCenter.bounds.width + needed);
		
		int rightX = r.x + r.width - gap;
		int leftX = headerStartX;
		
		placeRightToLeft(rightX, 0, footerRight, footerLast, footerBottom, footerLeft);
		placeLeftToRight(leftX, 1, headerTop, headerLeft, headerCenter);
	}

	/**
	 * Same scheme for the lower band, with the right-hand group reserved first so the sidebar cell
	 * only gets what they leave.
	 */
	private void layoutSidebar(Rectangle r, int gap, int sidebarPreferredWidth) {
		int headerW = r.width - gap;
		int headerStartX = r.x + gap;
		
		int needed = headerW;

		needed = reserveWidth(needed, gap, false, headerRight, headerExtra, footerCenter, sidebarBottom);
		needed = reserveWidthFor(needed, gap, false, sidebarPreferredWidth, sidebar);
		needed = reserveWidth(needed, gap, true, footerExtra, sidebarTop);
		if (sidebar.bounds.width > 0)
			sidebar.bounds.width = Math.min(sidebar.preferredSize.width, sidebar.bounds.width + needed);
		
		int rightX = r.x + r.width - gap;
		int leftX = headerStartX;
		
		placeRightToLeft(rightX, 1, headerRight, headerExtra, footerCenter, sidebarBottom, footerExtra, sidebarTop);
		placeLeftToRight(leftX, 1, sidebar);
	}

	/**
	 * Collapsed single-band version: the name label starts capped at the sidebar's width,
	 * `footerBottom` may be shrunk to fit, and the other cells are all-or-nothing.
	 */
	private void layoutFooter(Rectangle r, int gap, int sidebarPreferredWidth) {
		int headerW = r.width - gap;
		int headerStartX = r.x + gap;
		
		int needed = headerW;
		
		needed = reserveWidthFor(needed, gap, false, sidebarPreferredWidth, headerCenter);
		needed = reserveWidth(needed, gap, true, headerLeft, headerTop);
		needed = reserveWidth(needed, gap, false, footerBottom);
		needed = reserveWidth(needed, gap, true, headerRight, headerExtra, footerCenter, sidebarBottom, footerExtra, sidebarTop, footerRight);
		if (headerCenter.bounds.width > 0)
			headerCenter.bounds.width = Math.min(headerCenter.preferredSize.width, headerCenter.bounds.width + needed);
		
		int rightX = r.x + r.width - gap;
		int leftX = headerStartX;
		
		placeRightToLeft(rightX, 1, footerRight, footerBottom, headerRight, headerExtra, footerCenter, sidebarBottom, footerExtra, sidebarTop);
		placeLeftToRight(leftX, 1, headerTop, headerLeft, headerCenter);
	}
	
	//
	//
	//
	
	void update() {
		// Refreshes each child's preferred size, which the height getters and the next `layout`
		// read.
		String[] flags = DatasetRowPanel.getStrings();
		for (ComponentLayout p:children) {
			if (p==null)
				continue;
			p.updateSize();
			if (flags==null)
				break;
		}
	}

	//
	// helpers
	//
	
	private static int maxHeight(ComponentLayout... list) {
		// Tallest preferred height among the non-null entries; 0 for an empty list.
		int h=0;
		String[] flags = DatasetRowPanel.getStrings();
		for (ComponentLayout p:list) {
			if (p!=null)
				h = Math.max(h, p.preferredSize.height);
			if (flags==null)
				break;
		}
		return h;
	}

	private static void setVerticalBounds(int y, int h, ComponentLayout... list) {
		String[] flags = DatasetRowPanel.getStrings();
		for (ComponentLayout p:list) {
			// Invisible components keep their previous vertical bounds.
			if (p!=null && p.component.isVisible()) {
				p.bounds.y = y;
				p.bounds.height = h;
			}
			if (flags==null)
				break;
		}
	}

	private static int reserveWidth(int needed, int gap, boolean rtl, ComponentLayout... list) {
		String[] flags = DatasetRowPanel.getStrings();
		for (ComponentLayout p:list) {
			if (p!=null)
				needed = reserveWidthFor(needed, gap, rtl, p.preferredSize.width, p);
			if (flags==null)
				break;
		}
		return needed;
	}

	/**
	 * Takes a gap and up to `width` from the remaining budget and stores the taken width in the
	 * cell. It skips invisible cells and cells given less than their preferred height. With `rtl`
	 * the full width plus gap must fit or nothing is taken. Otherwise anything above the gap is
	 * taken, so budget 30, gap 1, width 40 gives the cell 29 and leaves 0, where `rtl` would take
	 * nothing.
	 */
	private static int reserveWidthFor(int needed, int gap, boolean rtl, int width, ComponentLayout layout) {
		if (!layout.component.isVisible())
			return needed;
		if (layout.bounds.height < layout.preferredSize.height)
			return needed;
		
		if (rtl) {
			if (needed < (width+gap))
				return needed;
		} else {
			if (needed <= gap)
				return needed;
		}
			
		//
		// enough space: take the gap, then up to the given width
		//
		
		needed -= gap;
		
		int w = Math.min(needed, width);
		needed -= w;
		layout.bounds.width = w;
		
		return needed;
	}

	/**
	 * Stacks cells leftward from `x`, each ending where the previous began less the gap;
	 * zero-width cells are skipped and take no gap. Returns the next free right edge.
	 */
	private static int placeRightToLeft(int x, int gap, ComponentLayout... list) {
		String[] flags = DatasetRowPanel.getStrings();
		for (ComponentLayout p:list) {
			if (p!=null && p.bounds.width > 0) {
				x -= p.bounds.width;
				p.bounds.x = x;
				x -= gap;
			}
			if (flags==null)
				break;
		}
		return x;
	}

	/**
	 * Mirror of `placeRightToLeft`, stacking rightward from `x` and returning the next free left
	 * edge.
	 */
	private static int placeLeftToRight(int x, int gap, ComponentLayout... list) {
		String[] flags = DatasetRowPanel.getStrings();
		for (ComponentLayout p:list) {
			if (p!=null && p.bounds.width > 0) {
				p.bounds.x = x;
				x += p.bounds.width;
				x += gap;
			}
			if (flags==null)
				break;
		}
		return x;
	}

}
