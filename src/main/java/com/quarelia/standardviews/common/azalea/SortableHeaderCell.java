/*
 * Represents one sortable header cell of a GridLayout2 header Section, built for a ChainNode
 * column, with a child Section for column.next and an optional sort direction. measure widens the
 * parent Section's depth, spacing and extent from the wrapped label. layout then works out
 * cellBounds, centre, innerBounds and arrowBounds, and paint uses them to draw the arrow,
 * separator lines, label and child, so layout must run before paint. Many branches read the
 * class-wide static inited flag, which layout flips when Bean.getCurrent() is null.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.AllOption;
import com.quarelia.BaseDataItem;
import com.quarelia.GraphicsUtil;
import com.quarelia.TextFlowLayout;
import com.quarelia.WrappedText;
import com.quarelia.bean.Bean;
import com.quarelia.util.ColorUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;

public class SortableHeaderCell {

	/**
	 * Gap in pixels between the sort arrow and the top and side of innerBounds.
	 */
	private static final int PADDING = 2;

	final GridLayout2 grid;
	final Section headerLayout;
	public final ChainNode column;
	final Section childLayout;
	/**
	 * Selects the rule used by isReversed: 1 depends on orientation and size, 3 is never reversed,
	 * and any other value is always reversed.
	 */
	final int kind;
	/**
	 * Set on the first getRenderer call made while GraphicsUtil.isForced() is false, then returned
	 * by every later unforced call.
	 */
	private WrappedText cachedRenderer;

	/**
	 * True only when needsSeparator returns false.
	 */
	final boolean drawStartEdge;
	/**
	 * Because isEnabled always returns true, this is always false.
	 */
	final boolean drawEndEdge;
	final Color background;
	/**
	 * A null value means no sort arrow. It is set only by initAscending, from matching
	 * AxisSortOptions.
	 */
	public Boolean ascending;

	/**
	 * These four are filled in by layout and stay null until it runs.
	 */
	Rectangle cellBounds;
	Point centre;
	Rectangle innerBounds;
	Rectangle arrowBounds;

	SortableHeaderCell(final GridLayout2 grid, final Section parent, final ChainNode column,
			final int kind) {
		super();
		final boolean inited = isInited();

		this.grid = grid;
		this.kind = kind;
		this.headerLayout = parent;
		this.column = column;
		// The child Section is constructed for the next ChainNode whenever one exists, but it is
		// kept only when the inited flag is set.
		if (column.next != null) {
			final Section child = new Section(this.grid, this, column.next);
			this.childLayout = inited ? child : null;
		} else {
			this.childLayout = null;
		}

		this.drawStartEdge = !needsSeparator();
		this.drawEndEdge = this.drawStartEdge && !isEnabled();

		Color bg = this.grid.background;
		Attribute2 boldAtt = null;
		final BaseDataItem t = getModel().getSelectedItem();
		if (t != null) {
			boldAtt = column.unit.findAttribute(t);
		}
		// The background moves toward white by 0.75f, through ColorUtil.interpolate, only when the
		// selected item maps to an active attribute of this column's unit.
		if (boldAtt != null) {
			if (boldAtt.isActive()) {
				bg = ColorUtil.interpolate(bg, Color.white, 0.75f);
			}
		}
		this.background = bg;

		//set initial sort direction if required:
		initAscending();
	}

	/**
	 * With a vertical owner, the horizontal-pane options are used when the inited flag is set and
	 * the vertical-pane options otherwise; a horizontal owner always uses the vertical-pane
	 * options. If the options are null or do not match this unit and model, ascending stays null.
	 */
	private void initAscending() {
		final boolean inited = isInited();

		final SharedView settings = column.source
				.mapSource.context.owner.settings();
		AxisSortOptions options = null;
		final ChartItemList model = getModel();

		//find the relevant settings:
		if (this.grid.owner.vertical) {
			options = inited ? settings.sorting._sortAxisPaneH
					: settings.sorting._sortAxisPaneV;
		} else {
			options = settings.sorting._sortAxisPaneV;
		}

		//set ascending if required:
		if ((options != null) && options.matches(column.unit, model)) {
			this.ascending = options.ascending;
		}
	}

	public ChartItemList getModel() {
		return column.source
				.mapSource.context.owner.model;
	}

	/**
	 * Sizes the label in a rectangle whose cross-axis size is replaced by grid.startSizes for this
	 * section. It then folds the result into the parent Section: depth becomes the maximum line
	 * count, overflow lengths add up into spacing, and horizontal text sets hasContent while other
	 * text sets fixed.
	 */
	void measure() {
		final boolean notInited = isNotInited();
		final Rectangle labelBounds = column.firstValue.toRectangle();
		if (this.grid.owner.vertical) {
			labelBounds.width = this.grid.startSizes[this.headerLayout.index];
			if (notInited) {
				labelBounds.height = this.grid.startSizes[this.headerLayout.index];
			}
		} else {
			labelBounds.height = this.grid.startSizes[this.headerLayout.index];
		}
		final WrappedText col = buildRenderer(labelBounds, null,
				labelBounds.getLocation());
		if (col != null) {
			this.headerLayout.depth = Math.max(this.headerLayout.depth,
					col.getLineCount());
			this.headerLayout.spacing += col.getOverflowLength();

			if (col.settings.horizontal) {
				this.headerLayout.hasContent = true;
			}
			if (!col.settings.horizontal) {
				this.headerLayout.fixed = true;
			}
			final Rectangle r = col.getBounds();
			if (r != null) {
				if (this.grid.owner.vertical) {
					int extraWidth = 0;
					// Makes room for the arrow. For example, a label 40 wide with an arrow on a
					// reversed cell raises extent to at least 54.
					if (this.ascending != null) {
						if (isReversed()) {
							extraWidth = 14;
						}
					}
					this.headerLayout.extent = Math.max(
							this.headerLayout.extent, r.width + extraWidth);
					// When the inited flag is set, a vertical owner sizes by width only; otherwise
					// the height is folded in too.
					if (!notInited) {
						return;
					}
				}
				this.headerLayout.extent = Math.max(this.headerLayout.extent,
						r.height);
			}
		}
	}

	/**
	 * Snaps cellBounds to the section's innerBounds on the cross axis. The centre then moves to an
	 * edge: the bottom edge when orientation is 0x1, otherwise the top edge. For example, cell
	 * (10,20,100,30) gives midpoint (60,35), and orientation 0x1 moves y to 50.
	 */
	void layout() {
		final boolean inited = isInited();
		this.cellBounds = this.column.firstValue.toRectangle();

		this.grid.owner.context.adjust(this.cellBounds);
		if (this.grid.owner.vertical) {
			this.cellBounds.x = this.headerLayout.innerBounds.x;
			this.cellBounds.width = this.headerLayout.innerBounds.width;
			if (!inited) {
				this.cellBounds.y = this.headerLayout.innerBounds.y;
				this.cellBounds.height = this.headerLayout.innerBounds.height;
			}
		} else {
			this.cellBounds.y = this.headerLayout.innerBounds.y;
			this.cellBounds.height = this.headerLayout.innerBounds.height;
		}

		this.centre = new Point(this.cellBounds.x + (this.cellBounds.width / 2),
				this.cellBounds.y + (this.cellBounds.height / 2));
		if (this.grid.owner.vertical) {
			this.centre.x = this.cellBounds.x;
			if (!inited) {
				this.centre.y = this.grid.orientation == 0x1
						? (this.cellBounds.y + this.cellBounds.height)
						: this.cellBounds.y;
			}
		} else {
			this.centre.y = this.grid.orientation == 0x1
					? (this.cellBounds.y + this.cellBounds.height)
					: this.cellBounds.y;
		}

		// innerBounds loses one pixel on each side where an edge line is drawn. Each break leaves
		// the remaining trimming steps out.
		this.innerBounds = new Rectangle(this.cellBounds);

		loop: {
			if (this.grid.owner.vertical) {
				if (this.grid.orientation == 0x2) {
					if (this.drawStartEdge) {
						this.innerBounds.y++;
						this.innerBounds.height--;
					}
					if (!this.drawEndEdge) {
						break loop;
					}
					this.innerBounds.height--;
					if (inited) {
						break loop;
					}
				}

				if (this.drawStartEdge) {
					this.innerBounds.height--;
				}
				if (!this.drawEndEdge) {
					break loop;
				}
				this.innerBounds.y++;
				this.innerBounds.height--;
				if (inited) {
					break loop;
				}
			}

			if (this.grid.orientation == 0x1) {
				if (this.drawStartEdge) {
					this.innerBounds.x++;
					this.innerBounds.width--;
				}
				if (!this.drawEndEdge) {
					break loop;
				}
				this.innerBounds.width--;
				if (inited) {
					break loop;
				}
			}

			if (this.drawStartEdge) {
				this.innerBounds.width--;
			}
			if (this.drawEndEdge) {
				this.innerBounds.x++;
				this.innerBounds.width--;
			}
		}

		// The arrow sits PADDING pixels inside the top-right corner, or the top-left corner for a
		// vertical owner with orientation 4 when the inited flag is set. For example, with
		// innerBounds x 0 and width 100 and a 10x6 arrow, x is 100-10-2=88.
		if (this.ascending != null) {

			final Dimension s = getArrowSize();
			arrow: {
				if (this.grid.owner.vertical
						&& (this.grid.orientation == 4)) {
					this.arrowBounds = new Rectangle(this.innerBounds.x + PADDING,
							this.innerBounds.y + PADDING, s.width, s.height);
					if (inited) {
						break arrow;
					}
				}
				this.arrowBounds = new Rectangle(
						this.innerBounds.x + this.innerBounds.width - s.width
								- PADDING,
						this.innerBounds.y + PADDING, s.width, s.height);
			}

			// On reversed vertical cells, the text area shrinks by the arrow width plus 4, down to
			// no less than 1, and with orientation 4 it also shifts right past the arrow. For
			// example, width 100 with a 6-wide arrow becomes 90.
			if (this.grid.owner.vertical) {
				if (isReversed()) {
					this.innerBounds.width = Math.max(1,
							this.innerBounds.width - s.width - 4);
					if (this.grid.orientation == 4) {
						this.innerBounds.x += s.width + 4;
					}
				}
			}

		}

		if (this.childLayout != null) {
			this.childLayout.layout();
		}
		// Flips the shared static flag, so every cell follows the other branches on its next call.
		if (Bean.getCurrent() == null) {
			setInited(!inited);
		}
	} // END layout()

	/**
	 * Left and right arrows, used by vertical owners, are 6 by 10; up and down arrows are 10 by 6.
	 */
	private Dimension getArrowSize() {
		if (this.grid.owner.vertical) {
			return new Dimension(6, 10);
		} else {
			return new Dimension(10, 6);
		}
	}

	/**
	 * Returns false only when the section has a lineColor, the settings have a pane grid and the
	 * column index is above 0.
	 */
	boolean needsSeparator() {
		if (this.headerLayout.lineColor == null) {
			return true;
		}

		if (this.grid.owner.context.owner.settings().hasPaneGrid()) {
			return this.column.index > 0 ? false : true;
		}
		return true;
	}

	boolean isEnabled() {
		return true;
	}

	/**
	 * Ellipsizing happens before caching, so a cached renderer is already shortened. While
	 * GraphicsUtil.isForced() is true, a new renderer is built on every call and never stored.
	 */
	WrappedText getRenderer(final Rectangle clip) {
		final boolean useCache = !GraphicsUtil.isForced();
		if ((this.cachedRenderer != null) && useCache) {
			return this.cachedRenderer;
		}
		final WrappedText result = buildRenderer(this.innerBounds, clip,
				this.centre);
		result.ellipsize();
		if (useCache) {
			this.cachedRenderer = result;
		}
		return result;
	}

	private WrappedText buildRenderer(final Rectangle actualBounds,
			final Rectangle clip, final Point centre) {
		final boolean notInited = isNotInited();
		Font f = this.grid.font;
		// Bold text marks SingleValueRow sources and units whose context is AllOption.
		if ((this.column.source instanceof SingleValueRow)
				|| (this.column.unit.getContext() instanceof AllOption)) {
			f = f.deriveFont(Font.BOLD);
		}
		Rectangle r = actualBounds;
		// The clip cuts the text rectangle only along the main axis; the cross-axis extent is
		// restored from actualBounds. Rectangle.intersection returns a new rectangle, so
		// actualBounds itself stays unchanged.
		if (clip != null) {
			r = r.intersection(clip);
			if (this.grid.owner.vertical) {
				r.x = actualBounds.x;
				r.width = actualBounds.width;
				if (notInited) {
					r.y = actualBounds.y;
					r.height = actualBounds.height;
				}
			} else {
				r.y = actualBounds.y;
				r.height = actualBounds.height;
			}
		}
		final WrappedText result = new TextFlowLayout(r, centre,
				isReversed(), 1000, true, false, f, true,
				false).layoutText(this.column.label);
		return result;
	} // END buildRenderer

	/**
	 * For kind 1 the result is !vertical XOR !large. For example, a vertical owner with a section
	 * that is not large gives false ^ true, which is true.
	 */
	private boolean isReversed() {
		final boolean notLarge = !this.headerLayout.large;
		if (this.kind == 1) {
			return !this.grid.owner.vertical ^ notLarge;
		} else if (this.kind == 3) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Draws the arrow first, then returns early when Span2.overlapsRanges reports no overlap
	 * between the cell and the clip along the section layout's axis. Otherwise it draws separator
	 * lines in lineColor, then the label over this cell's background, then the child Section.
	 */
	void paint(final Graphics2D g, final Rectangle clip,
			final Rectangle extantClip) {
		final boolean notInited = isNotInited();

		selection: {
			if (this.ascending != null) {
				if (this.arrowBounds != null) {
					paintArrow(g, Color.DARK_GRAY);
					if (!notInited) {
						break selection;
					}
				}
			}

			if (this.grid.getSelected() == this) {
				if (this.grid.isShowingLabels()) {
					// the selected cell gets no extra decoration
				}
			}
		}

		if (this.headerLayout.column.layout.vertical) {
			if (!Span2.overlapsRanges(this.cellBounds.y,
					this.cellBounds.height, clip.y, clip.height)) {
				return;
			}
		} else {
			if (!Span2.overlapsRanges(this.cellBounds.x, this.cellBounds.width,
					clip.x, clip.width)) {
				return;
			}
		}

		// Separator lines run from the cell's start and end edges. Which edges and how far they
		// reach depend on the owner's and the grid's orientation and on the edge flags.
		loop: if (this.headerLayout.lineColor != null) {

			g.setColor(this.headerLayout.lineColor);

			if (this.grid.owner.vertical) {

				if (this.grid.isVertical()) {
					if (this.drawStartEdge) {
						GraphicsUtil.drawLine(g,
								this.headerLayout.bounds.x + 1,
								this.cellBounds.y, this.grid.size.width - 1,
								this.cellBounds.y);
					}
					if (!this.drawEndEdge) {
						break loop;
					}
					GraphicsUtil.drawLine(g,
							this.headerLayout.bounds.x + 1,
							this.cellBounds.y + this.cellBounds.height,
							this.grid.size.width,
							this.cellBounds.y + this.cellBounds.height);
					if (!notInited) {
						break loop;
					}
				}
				if (this.drawStartEdge) {
					GraphicsUtil.drawLine(g,
							this.headerLayout.bounds.x
									+ this.headerLayout.bounds.width - 1,
							this.cellBounds.y, 0, this.cellBounds.y);
				}
				if (!this.drawEndEdge) {
					break loop;
				}
				GraphicsUtil.drawLine(g,
						this.headerLayout.bounds.x
								+ this.headerLayout.bounds.width - 1,
						this.cellBounds.y + this.cellBounds.height, 0,
						this.cellBounds.y + this.cellBounds.height);
				if (!notInited) {
					break loop;
				}
			}

			if (this.grid.isVertical()) {
				if (this.drawStartEdge) {
					GraphicsUtil.drawLine(g, this.cellBounds.x,
							this.headerLayout.bounds.y + 1, this.cellBounds.x,
							this.grid.size.height - 1);
				}
				if (!this.drawEndEdge) {
					break loop;
				}
				GraphicsUtil.drawLine(g,
						this.cellBounds.x + this.cellBounds.width,
						this.headerLayout.bounds.y + 1,
						this.cellBounds.x + this.cellBounds.width,
						this.grid.size.height - 1);
				if (!notInited) {
					break loop;
				}
			}
			if (this.drawStartEdge) {
				GraphicsUtil.drawLine(g, this.cellBounds.x,
						this.headerLayout.bounds.y
								+ this.headerLayout.bounds.height - 1,
						this.cellBounds.x, 0);
			}
			if (this.drawEndEdge) {
				GraphicsUtil.drawLine(g,
						this.cellBounds.x + this.cellBounds.width,
						this.headerLayout.bounds.y
								+ this.headerLayout.bounds.height - 1,
						this.cellBounds.x + this.cellBounds.width, 0);
			}

		}

		final WrappedText text = getRenderer(extantClip);
		if (text != null) {
			text.paint(g, this.background, null);
		}

		if (this.childLayout != null) {
			this.childLayout.paint(g, clip, extantClip);
		}
	}

	/**
	 * Draws on a copy of the Graphics2D, so the antialiasing hint and paint are released by
	 * dispose without changing the caller's context. When the inited flag is set, a vertical
	 * owner's arrow points LEFT for ascending and RIGHT for descending, and other owners use UP
	 * and DOWN.
	 */
	private void paintArrow(final Graphics2D gg, final Paint cl) {
		final boolean notInited = isNotInited();
		final Graphics2D g = (Graphics2D) gg.create();

		if (this.ascending == null) {
			return;
		}

		//determine the direction:
		ArrowDirection dir = null;
		loop: {
			if (this.grid.owner.vertical) {
				if (this.ascending) {
					dir = ArrowDirection.LEFT;
					if (!notInited) {
						break loop;
					}
				}
				dir = ArrowDirection.RIGHT;
				if (!notInited) {
					break loop;
				}
			}

			if (this.ascending) {
				dir = ArrowDirection.UP;
				if (notInited) {
					dir = ArrowDirection.DOWN;
				}
			} else {
				dir = ArrowDirection.DOWN;
			}
		}

		//prepare the arrow:
		final Polygon arrow = new Polygon();
		// Each direction adds a triangle with its tip on one side of arrowBounds. For example,
		// LEFT in (88,2,6,10) gives the points (88,7), (94,2) and (94,12).
		loop: {
			if (dir == ArrowDirection.LEFT) {
				arrow.addPoint(this.arrowBounds.x,
						this.arrowBounds.y + (this.arrowBounds.height / 2));
				arrow.addPoint(this.arrowBounds.x + this.arrowBounds.width,
						this.arrowBounds.y);
				arrow.addPoint(this.arrowBounds.x + this.arrowBounds.width,
						this.arrowBounds.y + this.arrowBounds.height);
				if (!notInited) {
					break loop;
				}
			}
			if (dir == ArrowDirection.RIGHT) {
				arrow.addPoint(this.arrowBounds.x, this.arrowBounds.y);
				arrow.addPoint(this.arrowBounds.x + this.arrowBounds.width,
						this.arrowBounds.y + (this.arrowBounds.height / 2));
				arrow.addPoint(this.arrowBounds.x,
						this.arrowBounds.y + this.arrowBounds.height);
				if (!notInited) {
					break loop;
				}
			}
			if (dir == ArrowDirection.UP) {
				arrow.addPoint(this.arrowBounds.x,
						this.arrowBounds.y + this.arrowBounds.height);
				arrow.addPoint(this.arrowBounds.x + this.arrowBounds.width,
						this.arrowBounds.y + this.arrowBounds.height);
				arrow.addPoint(this.arrowBounds.x + (this.arrowBounds.width / 2),
						this.arrowBounds.y);
				if (!notInited) {
					break loop;
				}
			}
			if (dir == ArrowDirection.DOWN) {
				arrow.addPoint(this.arrowBounds.x, this.arrowBounds.y);
				arrow.addPoint(this.arrowBounds.x + this.arrowBounds.width,
						this.arrowBounds.y);
				arrow.addPoint(this.arrowBounds.x + (this.arrowBounds.width / 2),
						this.arrowBounds.y + this.arrowBounds.height);
			}
		}

		//draw:
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		g.setPaint(cl);
		g.fill(arrow);
		g.dispose();
	}

	/**
	 * A single flag shared by all cells. It starts false, and the static block below sets it to
	 * true when the class loads.
	 */
	static private boolean inited = false;

	static {
		if (SortableHeaderCell.isNotInited()) {
			SortableHeaderCell.inited = true;
		}
	}

	public static void setInited(final boolean val) {
		SortableHeaderCell.inited = val;
	}

	public static boolean isInited() {
		return SortableHeaderCell.inited;
	}

	public static boolean isNotInited() {
		return SortableHeaderCell.isInited() == false;
	}

}
