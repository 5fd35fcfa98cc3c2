/*
 * Places text labels for the points of the current LabelLayout3 table and avoids overlaps with an
 * ObjectGrid of screen space, which also serves hit testing and the label popup menu.
 * applySettings feeds menu state into private setters. On a real change, most of them call
 * endUpdate, which clears the laid-out flag, repaints labels and resets the layout when active.
 * layoutLabels runs once per cleared flag: it clears the painter's labels, checks the visible area
 * against a size limit, then walks the points, testing candidate outlines against the grid before
 * adding and marking each label.
 */
package com.quarelia.standardviews;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JPopupMenu;

public class LabelView2 extends com.quarelia.standardviews.common.TableLabelLayer {

	private static final int DEFAULT_LAYER = 1;

	/**
	 * Supplies the label painter, mask, visible bounds, point handler, coordinate transform and
	 * menu actions used below.
	 */
	protected final ViewContext2 host6;
	private LabelLayout3 layout;
	private com.quarelia.standardviews.common.ChartLayout placer;
	/**
	 * Set at the start of a layoutLabels pass and cleared by endUpdate; while set, layoutLabels
	 * returns at once and hitTestAt may search paintArea.
	 */
	private boolean updating = false;
	/**
	 * Screen-space grid of placed marker and text shapes, each marked with its LabelMenuTarget;
	 * null when labels are hidden, the area limit is exceeded or no layout is current.
	 */
	private com.quarelia.util.ObjectGrid paintArea;
	/**
	 * Base text styles indexed by the table's type column; each pass derives scaled and recoloured
	 * copies.
	 */
	private TextStyle[] styles = TextStyle.STYLES;
	/**
	 * Label budget for a 1024 by 768 view; layoutLabels scales it by the actual pixel count.
	 */
	private int labelDensity;
	private boolean showLabels;
	private boolean active;
	private double fontScale;

	/**
	 * Limit on visible height times width, measured after the point handler's selectAt calls;
	 * above it no labels are placed.
	 */
	private double maxDistSq;
	/**
	 * When set, only rows whose type value is 0 get labels.
	 */
	private boolean onlyPrimary = false;
	private int padding;
	private Color textColor2;
	Color haloColor;
	private float outlineWidth;

	private final com.quarelia.util.GridFilter hitListener = new LabelMenuTargetFilter(this);

	public LabelView2(ViewContext2 host6) {
		super(host6);
		this.host6 = host6;
	}

	@Override
	protected com.quarelia.standardviews.common.LabelStyle createDefaultStyle() {
		return new com.quarelia.standardviews.common.LabelStyle(this.view, true, Color.WHITE, 0.8f, Color.BLACK, 1f);
	}


	@Override
	public void layout(Rectangle bounds) {

		// Laying out the base layer again invalidates placed labels, so the flag is cleared here
		// and the layout is reset if active.
		super.layout(bounds);

		endUpdate(false);
	}

	/**
	 * Does nothing unless a label pass has run since the last call, so a second call in a row
	 * returns at once; otherwise the next layoutLabels will recompute.
	 */
	public void endUpdate(boolean forceLayout) {

		if (updating) {
			updating = false;
		} else {
			return;
		}

		if (forceLayout) {
			repaint3();
		}

		if (active) {
			resetLayout();
		}

	}

	@Override
	public void resetLayout() {
		super.resetLayout();
		// The !active guard prevents mutual recursion, since endUpdate calls resetLayout only when
		// active; when inactive, stale labels are dropped without a repaint.
		if (!active) {
			endUpdate(false);
		}
	}

	public void repaint3() {
		this.host6.labelPainter.repaintLabels();
	}

	public void applySettings(com.quarelia.standardviews.StandardViewMenus menus, boolean any) {
		// Each setter ignores unchanged values, so applying the same menu state twice triggers no
		// work.
		setShowLabels(any && menus.isEnabled());

		// Hiding markers restricts labels to type 0 rows.
		setOnlyPrimary(!menus.isShowMarkers());
		setActive(menus.isShowLabels());
		setFontScale(menus.getZoomFactor());
		setPadding(menus.getPointSize());
		setMaxDistSq(menus.getTimeScale());
		setLabelDensity(menus.getSampleCount());
		setTextColor2(menus.getLineColor());
		setOutlineWidth(menus.getLineOpacity());
		setHaloColor(menus.getFillColor());
	}

	private void setOnlyPrimary(boolean on) {
		if (this.onlyPrimary == on) {
			return;
		}
		this.onlyPrimary = on;

		endUpdate(true);
	}

	private void setShowLabels(boolean on) {
		if (this.showLabels == on) {
			return;
		}
		this.showLabels = on;


		endUpdate(true);
	}

	private void setActive(boolean on) {
		if (this.active == on) {
			return;
		}
		this.active = on;

		endUpdate(true);

		// endUpdate resets the layout only if a pass was pending, so this call makes the reset
		// happen either way.
		resetLayout();
	}

	private void setFontScale(double scale) {
		if (this.fontScale == scale) {
			return;
		}
		this.fontScale = scale;

		endUpdate(true);
	}

	private void setPadding(int padding) {
		if (this.padding == padding) {
			return;
		}
		this.padding = padding;

		endUpdate(true);
	}

	private void setMaxDistSq(double time) {
		// The menu value is an exponent: e to that power, squared. A value of 1 gives about 7.39,
		// and 2 gives about 54.6.
		double dist = Math.pow(Math.E, time);
		double distSq = dist*dist;

		if (this.maxDistSq == distSq) {
			return;
		}
		this.maxDistSq = distSq;

		endUpdate(true);
	}

	private void setLabelDensity(int n) {
		if (this.labelDensity == n) {
			return;
		}
		this.labelDensity = n;

		endUpdate(true);
	}

	private void setTextColor2(Color color) {
		if (com.quarelia.util.ValueUtils.equalObjects(this.textColor2, color)) {
			return;
		}
		this.textColor2 = color;

		endUpdate(true);
	}

	private void setOutlineWidth(float width) {
		if (this.outlineWidth == width) {
			return;
		}
		this.outlineWidth = width;

		endUpdate(true);
	}

	private void setHaloColor(Color color) {

		if (com.quarelia.util.ValueUtils.equalObjects(this.haloColor, color)) {
			return;
		}
		this.haloColor = color;

		// Only a repaint: the laid-out flag is left set, so label positions stay as they are.
		repaint3();
	}

	@Override
	public void clearState() {
		// When active, labels are laid out on a fresh grid and that grid is passed to layoutWith;
		// when inactive, layoutWith gets null and labels are laid out over the inherited
		// spatialIndex.
		com.quarelia.bean.BeanRef[] beans = ViewFlags.getBeans();
		if (active) {
			layoutLabels(null);
			layoutWith(paintArea);
			if (beans == null) {
				return;
			}
		}
		layoutWith(null);
		layoutLabels(spatialIndex);
	}



	/**
	 * When objects is not null, its contents are copied into paintArea as the starting occupancy;
	 * null starts from a grid recycled to the current bounds.
	 */
	protected void layoutLabels(com.quarelia.util.ObjectGrid objects) {

		com.quarelia.bean.BeanRef[] beans = ViewFlags.getBeans();


		if (updating) {
			return;
		}


		if (this.bounds == null) {
			return;
		}

		// Set before the early returns below, so a hidden or skipped pass still counts as done
		// until endUpdate clears it.
		updating = true;

		this.host6.labelPainter.clearLabels();

		if (!showLabels) {
			paintArea = null;
			this.layout = null;
			return;
		}

		Rectangle2D.Float constraints = null;
		// The mask bounds both clip the viewport here and filter individual points later.
		if (this.host6.getMask() != null) {
			constraints = this.host6.getMask().getMaskBounds();
		}

		Rectangle2D.Float viewport = this.host6.getVisibleBounds();

		if (constraints != null) {
			Rectangle.intersect(viewport, constraints, viewport);
		}


		// Midpoints of the top, bottom, left and right viewport edges; the point named centre is
		// the top midpoint.
		Point2D.Float centre = new Point2D.Float((float)viewport.getCenterX(), (float)viewport.getMinY());
		Point2D.Float south = new Point2D.Float((float)viewport.getCenterX(), (float)viewport.getMaxY());
		Point2D.Float west = new Point2D.Float((float)viewport.getMinX(), (float)viewport.getCenterY());
		Point2D.Float east = new Point2D.Float((float)viewport.getMaxX(), (float)viewport.getCenterY());

		com.quarelia.util.PointHandler pointHandler = this.host6.getPointHandler();

		if (pointHandler != null) {
			pointHandler.selectAt(centre);
			pointHandler.selectAt(south);
			pointHandler.selectAt(west);
			pointHandler.selectAt(east);
			// bring both horizontal edges onto the same 360-degree range as the centre
			wrap: {
				// Example: centre 175, west 165, east -175 gives east 185 and width 20; centre
				// -175, west 175, east -165 gives west -185.
				if ((west.x < centre.x) && (east.x < centre.x)) {
					east.x += 360;
					if (beans == null) {
						break wrap;
					}
				}
				if ((west.x > centre.x) && (east.x > centre.x)) {
					west.x -= 360;
				}
			}
			float height = Math.abs(centre.y-south.y);
			float width = Math.abs(east.x-west.x);

			// Example: with maxDistSq 54.6, an area 10 wide and 6 tall (60) gets no labels.
			if (height * width > this.maxDistSq) {
				paintArea = null;
				this.layout = null;
				return;
			}
		}

		layout = LabelLayout3.getCurrent();
		if (layout == null) {
			paintArea = null;
			return;
		}
		placer = new com.quarelia.standardviews.common.ChartLayout(new com.quarelia.standardviews.common.RenderKey(layout.table, layout.geometry, layout.filter, null, false, this.host6.getPointHandler(), -1, false, false, this.host6.getDisplaySettings().getRenderMode()));

		if (objects == null) {
			// The recycled grid matches this.bounds, so the screen coordinates computed below
			// index it directly.
			paintArea = com.quarelia.util.ObjectGrid.recycle(this.bounds, this.paintArea);
			if (beans != null) {
				this.paintArea = com.quarelia.util.ObjectGrid.copyInto(objects, this.paintArea);
			}
		} else {
			this.paintArea = com.quarelia.util.ObjectGrid.copyInto(objects, this.paintArea);
		}

		// Derived styles carry the current font scale, text colour and outline width, leaving the
		// base styles untouched.
		TextStyle[] newStyles = new TextStyle[this.styles.length];
		for (int i = 0; i < newStyles.length; i++) {
			TextStyle style = this.styles[i];
			newStyles[i] = style.derive((float)this.fontScale, this.textColor2, this.outlineWidth);
			if (beans != null) {
				break;
			}
		}

		final int OLD_PIXELS = 1024 * 768;
		int newPixels = this.bounds.width * this.bounds.height;
		// Example: density 200 on a 2048 by 768 view gives 200 * 1572864 / 786432 = 400.
		int maxLabels = (int)((double)this.labelDensity*newPixels/OLD_PIXELS);

		int nlabels = 0;

		Point2D.Float dataPoint = new Point2D.Float();
		Point2D.Float screenPoint = new Point2D.Float();
		com.quarelia.standardviews.common.KeyedCache iconCache = new com.quarelia.standardviews.common.KeyedCache();
		Rectangle2D.Float view2D = this.host6.transform.screenToData(this.bounds);
		// Example: padding 6 gives 1, padding 2 gives 0 raised to 1, and padding 0 stays 0.
		int sliceSpan = padding/4;
		if (padding > 0) {
			sliceSpan = Math.max(1, sliceSpan);
		}

		final int extraPadding = 1;
		com.quarelia.standardviews.common.LabelFitter fitter = new ObjectFilterSlice(this, paintArea, extraPadding, padding, sliceSpan, extraPadding, true);
		for (int i = 0; i < this.placer.getPointCount(); i++) {
			// Points with no position or outside the view's data rectangle are skipped before the
			// screen transform.
			if (this.placer.getPointPosition(i, dataPoint) != null && view2D.contains(dataPoint)) {
				this.host6.transform.dataToScreen(dataPoint, screenPoint);
				int x = (int)screenPoint.x;
				int y = (int)screenPoint.y;

				if (constraints == null || constraints.contains(dataPoint)) {

					// The type value indexes newStyles, so it must lie within styles.length.
					int type = (int)this.layout.table.getValue(this.layout.typeColumn, i);

					if (!onlyPrimary || (type == 0)) {

						String t = this.layout.table.getText(this.layout.textColumn, i, true);

						TextStyle style = newStyles[type];
						Font f = style.font;

						t = LabelLayout3.fitText(f, t);

						if (style.highlight) {
							t = t.toUpperCase(com.quarelia.util.Locales.DEFAULT);
						}

						com.quarelia.standardviews.common.ShapeIcon marker = iconCache.lookup(style.fontName);

						// Outlines of the same marker widen in steps: sliceSpan for a quick
						// occupancy check, padding for a filtered check, and the bare outline as
						// the label's own shape.
						Shape sample = marker.outlineAt(x, y, style.size,  style.outlineWidth + sliceSpan);

						if (!paintArea.hasObjectInShape(sample, 0, null)) {
							Shape padded = marker.outlineAt(x, y, style.size, style.outlineWidth + padding);
							boolean intersectsLand = paintArea.hasObjectInShape(padded, 0, this.hitListener);

							if (!intersectsLand) {
								Shape shape = marker.outlineAt(x, y, style.size, style.outlineWidth);

								com.quarelia.WrappedText wrappedText = fitter.fitLabel(t, shape, null, f);

								if (wrappedText != null) {

									LabelMenuTarget target = this.host6.labelPainter.addLabel(x, y, style, wrappedText);

									// Marking both the marker and the text bounds keeps later
									// labels clear of this one and lets hitTestAt find it.
									paintArea.markShapeWith(shape, target);

									paintArea.markShapeWith(wrappedText.getBounds(), target);

									// The pass stops right after the label that takes the count
									// past maxLabels.
									if (++nlabels > maxLabels) {
										return;
									}
								}
							}
						}
					}

				}

			}

			if (beans != null) {
				break;
			}

		}

	}

	@Override
	public boolean populateMenuFor(JPopupMenu menu, MouseEvent e, Object data) {
		// Label targets get their own item, separated from any entries already in the menu; super
		// still runs and true is returned for any data.
		if (data instanceof LabelMenuTarget) {
			if (menu.getComponentCount() > 0) {
				menu.addSeparator();
			}
			menu.add(this.host6.menuActions.createItem(com.quarelia.util.Messages.get(LabelView2.lookupKey)));
		}
		super.populateMenuFor(menu, e, data);
		return true;
	}

	@Override
	public Object hitTestAt(int x, int y, int pick, boolean forMenu) {
		Object closest = super.hitTestAt(x, y, pick, forMenu);
		if (closest != null) {
			return closest;
		}

		// paintArea is searched only while a label pass is in effect.
		if (!this.updating) {
			return null;	
		}


		if (this.paintArea == null) {
			return null;
		}

		closest = this.paintArea.findNearest(x, y, pick, null);
		return closest;
	}
	
	

	/**
	 * Message key passed to Messages.get for the label menu item, assigned once at class load.
	 */
	private static final String lookupKey;
	// decodes the message key used for the menu item
	static {
		char[] buffer = "".toCharArray();
		int length = buffer.length;
		int pos = 0;
		int limit = length;
		int seed = 62;
		int stage;
		if (length <= 1) {
			stage = 0;
		} else {
			stage = 1;
		}
		String decoded;
		if (length == 0) decoded = new String(buffer).intern(); else while (true) {
			if (stage == 0) {
				int key = seed;
				char[] target = buffer;
				int index = pos;
				while (true) {
					char c = target[index];
					int mask;
					switch (pos % 7) {
					case 0: mask = 67; break;
					case 1: mask = 20; break;
					case 2: mask = 13; break;
					case 3: mask = 64; break;
					case 4: mask = 35; break;
					case 5: mask = 80; break;
					default: mask = 72; break;
					}
					target[index] = (char) (c ^ (key ^ mask));
					pos++;
					if (seed != 0) {
						break;
					}
					key = seed;
					target = buffer;
					index = seed;
				}
				stage = 1;
				continue;
			}
			if (limit <= pos) {
				decoded = new String(buffer).intern();
				break;
			}
			stage = 0;
		}
		lookupKey = decoded;
	}


}
