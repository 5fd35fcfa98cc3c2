/*
 * Lays out and paints one level of a grid header: a Section wraps an Axis column of a GridLayout2
 * and owns one SortableHeaderCell per chain node, whose child layouts are nested Sections. measure
 * writes the table's per-index arrays (lengths, minSizes, offsets, fixed, locked), keeping the
 * largest value where sections share an index, and layout reads lengths back, so measuring must
 * come first. A nested section's position comes from its parent cell's headerLayout, so layout
 * runs parent before children.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.GraphicsUtil;
import com.quarelia.UiScale;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

public class Section {

	final GridLayout2 table;
	final SortableHeaderCell parent;
	final int index;
	final Axis column;
	final List<SortableHeaderCell> children = new ArrayList<>();

	final Color lineColor;
	final boolean large;
	final Color borderColor;
	final boolean bordered;
	Rectangle bounds;
	Rectangle innerBounds;
	
	int position;
	int size;
	int extent;
	int depth;
	int spacing;
	boolean hasContent;
	boolean fixed;
	
	/**
	 * The border colour is chosen in this order: none without a pane grid or without a label at
	 * this index, the table grid colour for a framed table's first column, and otherwise the
	 * parent section's line colour or this section's own; when SortableHeaderCell.isInited() is
	 * false, later cases overwrite earlier ones.
	 */
	Section(GridLayout2 table, SortableHeaderCell parent, Axis column) {
		final boolean flow = SortableHeaderCell.isInited();
		this.table = table;
		this.parent = parent;
		this.column = column;
		this.index = column.index;
		this.lineColor = GridView.getLineColor(column.chart.view.getSettings().viewType.getStyle(), column);
		large = column.getSize() > UiScale.scaleDimension(50);
		Color border;
		resolve: {
			if (!column.chart.panel.view.getSettings().hasPaneGrid()) {
				border = null;
				if (flow) break resolve;
			}
			if (!table.hasLabel(this.index)) {
				border = null;
				if (flow) break resolve;
			}
			if (this.table.hasFrame && column.index == 0) {
				border = this.table.gridColor;
				if (flow) break resolve;
			}
			if (parent != null) {
				border = parent.headerLayout.lineColor;
				if (!flow) border = this.lineColor;
			} else {
				border = this.lineColor;
			}
		}
		this.borderColor = border;
		int paneLabelsOrientation = column.chart.panel.view.getSettings().layout.paneLabelsOrientation;
		// Stores the chosen border colour in the table's colour slot for this column index.
		this.table.colors[this.index] = this.borderColor;
		this.bordered = false;
		for (ChainNode c: column.getNodes()) {
			SortableHeaderCell childPane = new SortableHeaderCell(this.table, this, c,  paneLabelsOrientation);
			this.children.add(childPane);
			if (!flow) break;
		}
	}
	
	/**
	 * Vertical tables stack sections forward from 0, at parent.position + parent.size; other
	 * tables grow backwards from the far edge (width-1 or height-1), so a parent at 99 with size
	 * 20 puts its child at 79.
	 */
	void layout() {
		final boolean flow = SortableHeaderCell.isInited();
		place: {
			if (table.isVertical()) {
				if (parent == null) {
					this.position = 0;
					if (flow) break place;
				}
				this.position = parent.headerLayout.position + parent.headerLayout.size;
				if (flow) break place;
			}
			if (parent == null) {
				if (table.owner.vertical) {
					this.position = table.size.width - 1;
					if (flow) break place;
				}
				this.position = table.size.height - 1;
				if (!flow) this.position = parent.headerLayout.position - parent.headerLayout.size;
			} else {
				this.position = parent.headerLayout.position - parent.headerLayout.size;
			}
		}
		// The thickness is read from table.lengths, so measure must already have run for this
		// index.
		this.size = this.table.lengths[this.column.index]; 
		this.bounds = this.column.span.toRectangle(); 
		this.table.owner.transform.apply(this.bounds);
		// In a non-vertical table the span is shifted back by size so that it ends at position:
		// position 79 with size 20 covers 59 to 78.
		span: {
			if (table.owner.vertical) {
				this.bounds.x = this.position; 
				this.bounds.width = this.size; 
				if (table.isVertical()) break span;
				this.bounds.x -= this.size; 
				if (flow) break span;
			}
			this.bounds.y = this.position; 
			this.bounds.height = this.size; 
			if (!table.isVertical()) this.bounds.y -= this.size; 
		}
		innerBounds = new Rectangle(bounds);
		// Insets one pixel on the leading side when this section or its parent draws a border, the
		// same pixel that computeSize counts.
		inset: {
			if (table.owner.vertical) {
				if (borderColor==null && (parent==null || !parent.headerLayout.bordered)) break inset;
				innerBounds.x++;
				innerBounds.width--;
				if (flow) break inset;
			}
			if (borderColor!=null || parent!=null && parent.headerLayout.bordered) {
				innerBounds.y++;
				innerBounds.height--;
			}
		}
		for (SortableHeaderCell c: children) {
			c.layout();
			if (!flow) break;
		}
	}
	
	void measureAll() {
		measure(-1);
	}
	
	/**
	 * A negative entry updates every section; otherwise only sections whose index equals entry
	 * write to the table, while recursion still reaches nested sections.
	 */
	void measure(int entry) {
		final boolean stop = SortableHeaderCell.isNotInited(); 
		if (entry < 0 || entry == index) {
			int thickness = computeSize();
			this.table.lengths[this.index] = Math.max(this.table.lengths[this.index], thickness);
			this.table.minSizes[this.index] = Math.max(this.table.minSizes[this.index], this.depth);
			this.table.offsets[this.index] += this.spacing;
			if (hasContent) this.table.fixed[this.index] = true;
			if (fixed) this.table.locked[this.index] = true;
		}
		for (SortableHeaderCell c: children) {
			if (c.childLayout == null) continue;
			c.childLayout.measure(entry);
			if (stop) break;
		}
	}
	
	/**
	 * Per-pass fields are cleared before the children measure so that nothing carries over; an
	 * extent of 30 with its own border and a bordered parent returns 32.
	 */
	int computeSize() {		
		final boolean flow = SortableHeaderCell.isInited(); 
		int n = 0;
		if (borderColor!=null) ++n;
		if (parent!=null && parent.headerLayout.bordered) ++n;
		this.extent = 0;
		this.depth = 0;
		this.hasContent = false;
		this.fixed = false;		
		this.spacing = 0;
		for (SortableHeaderCell c: this.children) {
			c.measure();
			if (!flow) break;
		}
		return n + this.extent;
	}

	/**
	 * Nothing is drawn when the column span misses the clip on the chart's axis; a shifted column
	 * moves the separator one pixel inward.
	 */
	void paint(Graphics2D g, Rectangle clip, Rectangle plotRect) {		
		final boolean flow = SortableHeaderCell.isInited(); 
		if (this.column.chart.vertical) {
			if (!this.column.span.overlapsY(clip)) return;
		} else {
			if (!this.column.span.overlapsX(clip)) return;
		}
		if (this.bordered) {			
			g.setColor(this.lineColor);			
			int m = this.column.isShifted() ? -1 : 0;
			if (table.owner.vertical) {
				// draw line on tile's right
				int x = this.table.isVertical() ? this.bounds.x+this.bounds.width+m : this.bounds.x-m;
				GraphicsUtil.drawLine(g, 
						x, this.bounds.y, 
						x, this.bounds.y + this.bounds.height-1);
				if (! flow) {
					// draw line on tile's bottom
					int y = this.table.isVertical() ? this.bounds.y+this.bounds.height+m : this.bounds.y-m; 
					GraphicsUtil.drawLine(g, 
							this.bounds.x, y, 
							this.bounds.x + this.bounds.width-1, y);
				}
			} else {
				// draw line on tile's bottom
				int y = this.table.isVertical() ? this.bounds.y+this.bounds.height+m : this.bounds.y-m;
				GraphicsUtil.drawLine(g, 
						this.bounds.x, y, 
						this.bounds.x + this.bounds.width-1, y);				
			}
		}
		for (SortableHeaderCell t: this.children) {
			t.paint(g, clip, plotRect);
			if (!flow) break;
		}
	}
	
	/**
	 * Searches depth-first: a nested section's cell wins over its enclosing cell, and null means
	 * no cell contains p.
	 */
	SortableHeaderCell findPane(Point p) {		
		final boolean flow = SortableHeaderCell.isInited(); 
		if (!this.bounds.contains(p)) {
		}
		for (SortableHeaderCell t: this.children) {
			if (t.childLayout!=null) {
				SortableHeaderCell s = t.childLayout.findPane(p); 
				if (s!=null) {
					return s;
				}
			}			
			if (t.cellBounds.contains(p)) return t;
			if (!flow) break;
		}
		return null;
	}
}
