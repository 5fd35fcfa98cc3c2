/*
 * Draws a small secondary chart over the main chart for the hit under the pointer, showing that
 * hit's rows with the configured value and split fields. show filters the rows, binds them into a
 * new hidden view, and sizes the box and text. An Animator then drives animate, which grows the
 * box outward from the hit's centre. The chart's paint pass calls paint to draw the background,
 * the title and either the subtitle or the embedded panel. reset tears down the previous view
 * before each new target, and dirtyRegion remembers the last painted area so later changes repaint
 * it.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.AzaleaHoverPlotOptions;
import com.quarelia.Animator;
import com.quarelia.ComponentUtil;
import com.quarelia.DataTable2;
import com.quarelia.DelayedRepaintPanel;
import com.quarelia.FontManager;
import com.quarelia.HoverPlotType;
import com.quarelia.ItemKey;
import com.quarelia.ItemRegistry4;
import com.quarelia.RowSelection2;
import com.quarelia.TextFlowLayout;
import com.quarelia.UiTask;
import com.quarelia.WrappedText;
import com.quarelia.bean.Bean;
import com.quarelia.pub.DialogRegistry;
import com.quarelia.standardviews.ChartSeriesView;
import com.quarelia.standardviews.DataView;
import com.quarelia.standardviews.AbstractGridView;
import com.quarelia.standardviews.FieldBindings;
import com.quarelia.standardviews.StandardView4;
import com.quarelia.standardviews.StandardViewPanel2;
import com.quarelia.util.ColorUtil;
import com.quarelia.util.IntSets;
import com.quarelia.util.MathUtil;
import com.quarelia.util.Messages;
import com.quarelia.util.Palette;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;

/**
 * Hover plot painted over a chart, centred on a chart hit, showing the
 * hit's rows broken down by the configured split field. Grows into view
 * with an animation.
 */
public class HoverOverlay {

	private final AbstractStandardView chartPanel;

	/**
	 * Compared by reference in show, so the same hit object never rebuilds the overlay.
	 */
	private ChartHit hoverTarget;
	private AbstractGridView hoverView;
	private StandardViewPanel2 hoverPanel;
	/**
	 * hoverWidth and hoverHeight are the final size the animation grows toward.
	 */
	private int hoverWidth;
	private int hoverHeight;
	private DataTable2 hoverData;
	/**
	 * Start of the animation clock read by animate.
	 */
	private long showTimeMillis;
	/**
	 * Set only at the end of a successful show and cleared by reset.
	 */
	private boolean active;

	private Animator animator;
	private UiTask animationListener;

	private Rectangle hoverBounds = null;
	private Rectangle dirtyRegion = null;

	protected WrappedText titleLabel;
	protected WrappedText subtitleLabel;

	HoverOverlay(AbstractStandardView chartPanel) {
		this.chartPanel = chartPanel;
	}

	private boolean isShowing() {
		// All four conditions must hold; a view without a panel or a chart without a context
		// suppresses painting and shape reporting.
		return this.active && this.chartPanel.getContext() != null && this.hoverView != null && this.hoverView.getPanel() != null;
	}

	public void hide() {
		this.show(null, null);
	}

	/**
	 * Returns before reset when the hover plot is off or lacks split and value fields, so an
	 * overlay already on screen stays as it is. A new target always resets first, so at most one
	 * hover view is registered.
	 */
	public void show(ChartHit chartHit, Point p) {
		Bean[] chartHits = DelayedVisibilityComponent.getSharedProps();
		AzaleaHoverPlotOptions profile = this.chartPanel.getState().hoverPlot;
		if (!profile.showHoverPlot || !profile.hasSplitAndValue()) {
			return;
		}
		if (this.hoverTarget == chartHit) {
			return;
		}
		this.reset();
		this.hoverTarget = chartHit;
		if (chartHit != null && chartHit.measureBinding != null) {
			// Pie uses a DataView unless the shared props are null, in which case a StandardView4
			// replaces it; other plot types always use a StandardView4.
			boolean pie = profile.hoverPlotType == HoverPlotType.PIE;
			if (pie) {
				this.hoverView = new DataView(false);
			}
			if (!pie || chartHits == null) {
				this.hoverView = new StandardView4(false);
				this.hoverView.setInteractive(false);
			}
			// Aggregated data comes from the model and other data from the defaults; null shared
			// props force the defaults.
			DataTable2 data = profile.aggregatedData ? chartPanel.getModel() : chartPanel.getDefaults();
			if (profile.aggregatedData && chartHits == null) {
				data = chartPanel.getDefaults();
			}
			// Restricts the table to the rows the hit's measure reports for this data.
			this.hoverData = new RowSelection2(data, IntSets.ofSorted(chartHit.measureBinding.getMeasure().getIndices(data)), true);
			// An empty-typed selection returns with active still false, so nothing is painted for
			// this target.
			if (this.hoverData.getType() == 0) {
				return;
			}
			ItemKey key = ItemRegistry4.DEFAULT.viewKey;
			FieldBindings.VALUE.bind(this.hoverData, key, profile.valueField);
			FieldBindings.SPLIT.bind(this.hoverData, key, profile.splitField);
			DialogRegistry.register(this.hoverView, key, this.hoverData, null);
			// The panel is never shown as a component: it is hidden, non-opaque and headerless,
			// and paint draws it by hand.
			this.hoverPanel = this.hoverView.getPanel();
			this.hoverPanel.setHeaderVisible(false);
			this.hoverPanel.setOpaque(false);
			this.hoverPanel.setTooltipsEnabled(false);
			this.hoverPanel.setPopup(true);
			this.hoverPanel.setVisible(false);
			this.hoverPanel.setCompact(true);
			// Pie gives 200 high and 200*4/3 = 266 wide. Otherwise the width is min(300, 30 + 40
			// per field counted), so 5 fields give 230 and 7 give 310, capped to 300, with a
			// height of 130.
			if (pie) {
				this.hoverHeight = 200;
				this.hoverWidth = this.hoverHeight * 4 / 3;
				if (chartHits == null) {
					this.hoverWidth = Math.min(300, 30 + this.hoverPanel.getFields().count(true) * 40);
					this.hoverHeight = 130;
				}
			} else {
				this.hoverWidth = Math.min(300, 30 + this.hoverPanel.getFields().count(true) * 40);
				this.hoverHeight = 130;
			}
			// Layout area for the title and subtitle text: 500 by 500, widened when the box is
			// wider; the box then widens to fit the laid-out text.
			Rectangle owner = new Rectangle(0, 0, Math.max(500, this.hoverWidth), 500);
			if (profile.showTitle) {
				Font font = FontManager.deriveSize(1);
				Point origin = new Point(0, 0);
				String message = profile.customTitle;
				// A custom title is used only when it is non-empty and the shared props exist;
				// otherwise the title is built from the value and split field names.
				if (profile.customTitle == null || profile.customTitle.length() <= 0 || chartHits == null) {
					message = profile.valueField + labels[0] + Messages.format(labels[2], new Object[] {profile.splitField});
				}
				this.titleLabel = new TextFlowLayout(owner, origin, true, 1, false, font, true, true).layoutText(message);
				this.hoverWidth = Math.max(this.hoverWidth, this.titleLabel.getBounds().width);
			}
			// A subtitle appears only for a reversed-wrapped ChartSeriesView; when it is present,
			// paint shows it instead of the panel.
			if (this.hoverPanel.getDataSet() instanceof ChartSeriesView && ((ChartSeriesView)this.hoverPanel.getDataSet()).isReversedWrapped()) {
				Font font = FontManager.deriveSize(1);
				Point origin = new Point(0, 0);
				this.subtitleLabel = new TextFlowLayout(owner, origin, true, 2, true, font, false, true).layoutText(Messages.getMessage(labels[1]));
				this.hoverWidth = Math.max(this.hoverWidth, this.subtitleLabel.getBounds().width);
			}
			this.showTimeMillis = System.currentTimeMillis();
			this.active = true;
			// Created once and reused for later targets.
			if (this.animator == null) {
				this.animationListener = new HoverAnimation(this);
				this.animator = new Animator(0.7f, 25, this.animationListener, this.chartPanel, false);
			}
		}
	}

	/**
	 * Stops once the panel has reached its target size. For the first 400 ms the box is
	 * zero-sized, unless the shared props are null. From 400 to 650 ms the progress rises from 0.3
	 * to 1.0; for example, 525 ms gives 125/250 = 0.5, so progress is 0.65 and a 130 height
	 * becomes 84. Elapsed time is capped at 650, so later calls reach full size.
	 */
	final void animate() {
		Bean[] chartHits = DelayedVisibilityComponent.getSharedProps();
		if (!this.isShowing()) {
			return;
		}
		Rectangle measuredSize = this.hoverPanel.getBounds();
		if (measuredSize.width == this.hoverWidth && measuredSize.height == this.hoverHeight) {
			return;
		}
		long timeShine = 400;
		long timeFade = 650;
		long elapsed = Math.max(0, Math.min(650, System.currentTimeMillis() - this.showTimeMillis));
		if (elapsed < 400) {
			this.updateBounds(0, 0);
			if (chartHits != null) {
				return;
			}
		}
		float progress = 0.3f + 0.7f * MathUtil.clamp((float)(elapsed - 400) / 250.0f, 3.0f, 0.0f);
		int width = this.hoverWidth;
		// Only a DataView grows in width; the other views open at full width and grow in height
		// only.
		if (this.hoverView instanceof DataView) {
			width = (int)(progress * (float)this.hoverWidth);
			if (chartHits == null) {
				width = this.hoverWidth;
			}
		}
		int height = (int)(progress * (float)this.hoverHeight);
		this.updateBounds(width, height);
	}

	/**
	 * Centres the box on the hit's anchor and adds half the title height above and below, then
	 * clamps the box to the window. The panel gets the animated size at the clamped x, centred
	 * vertically in the box. For example, anchor centre (100,80) with size 230 by 84 gives
	 * (-15,38) before clamping.
	 */
	private void updateBounds(int width, int height) {
		Rectangle bounds = this.getAnchorBounds();
		int cx = bounds.x + bounds.width / 2;
		int cy = bounds.y + bounds.height / 2;
		this.hoverBounds = new Rectangle(cx - width / 2, cy - height / 2, width, height);
		if (this.titleLabel != null) {
			this.hoverBounds.grow(0, this.titleLabel.getBounds().height / 2);
		}
		DelayedRepaintPanel.clampToBounds(this.hoverBounds, ComponentUtil.getWindowBounds(this.chartPanel));
		Rectangle pb = new Rectangle(this.hoverBounds.x, this.hoverBounds.y + this.hoverBounds.height / 2 - height / 2, width, height);
		// The area painted last time is repainted before moving, so no stale pixels remain.
		if (this.isShowing()) {
			if (this.dirtyRegion != null) {
				this.chartPanel.repaint(this.dirtyRegion);
			}
			this.dirtyRegion = null;
		}
		this.hoverPanel.setBounds(pb);
		// The repaint covers the anchor grown by 3 plus the new box, matching the area paint
		// records.
		bounds.grow(3, 3);
		Rectangle cr = bounds.union(this.hoverBounds);
		this.chartPanel.repaint(cr);
	}

	private Rectangle getAnchorBounds() {
		// Converts the hit's bounds to global coordinates, then fits them into the chart's content
		// pane.
		Rectangle b = this.hoverTarget.toGlobalRectangle(this.hoverTarget.bounds);
		return ComponentUtil.fitRectangle(this.chartPanel.contentPane, b, this.chartPanel);
	}

	public void paint(Graphics2D g) {
		if (!this.isShowing()) {
			return;
		}
		if (this.hoverBounds == null) {
			return;
		}
		// Records exactly what this pass covers, so the next updateBounds or reset call can
		// repaint it.
		this.dirtyRegion = this.getAnchorBounds();
		this.dirtyRegion.grow(3, 3);
		this.dirtyRegion = this.dirtyRegion.union(this.hoverBounds);
		AzaleaHoverPlotOptions profile = this.chartPanel.getState().hoverPlot;
		// The transparency value scales the alpha of both the fill and the border; zero skips the
		// background entirely.
		if (profile.backgroundTransparency > 0.0f) {
			Rectangle glassPane = new Rectangle(this.hoverBounds);
			glassPane.grow(2, 2);
			this.dirtyRegion = this.dirtyRegion.union(glassPane);
			g.setColor(ColorUtil.scaleAlpha(profile.backgroundColour, (double)profile.backgroundTransparency));
			g.fill(this.hoverBounds);
			g.setColor(ColorUtil.scaleAlpha(Color.LIGHT_GRAY, (double)profile.backgroundTransparency));
			g.draw(this.hoverBounds);
		}
		if (this.titleLabel != null) {
			g.setColor(Color.BLACK);
			g.setClip(this.hoverBounds);
			// The title is centred horizontally at the top of the box, and the clip keeps it
			// inside the box.
			int x = this.hoverBounds.x + this.hoverBounds.width / 2 - this.titleLabel.getBounds().width / 2;
			int y = this.hoverBounds.y;
			this.titleLabel.paintAt(g, x, y);
			g.setClip(null);
		}
		if (this.subtitleLabel != null) {
			g.setColor(Palette.TEXT);
			g.setClip(this.hoverBounds);
			int textX = this.hoverBounds.x + this.hoverBounds.width / 2 - this.subtitleLabel.getBounds().width / 2;
			// Places the subtitle's bottom edge on the box's vertical centre.
			int textY = this.hoverBounds.y + this.hoverBounds.height / 2 - this.subtitleLabel.getBounds().height;
			this.subtitleLabel.paintAt(g, textX, textY);
			g.setClip(null);
		}
		// Layout and update run on every paint, then the graphics origin moves to the panel's
		// corner and is restored after painting.
		if (this.subtitleLabel == null) {
			this.hoverPanel.updateLayout();
			this.hoverView.update(false);
			this.hoverPanel.layoutContent();
			int ox = this.hoverPanel.getX();
			int oy = this.hoverPanel.getY();
			g.translate(ox, oy);
			Rectangle actualSize = this.hoverPanel.getBounds();
			// Antialiasing is turned on only once the panel is at full size, so frames that are
			// still growing use the hints already set.
			if (actualSize.width == this.hoverWidth && actualSize.height == this.hoverHeight) {
				g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE);
				g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			}
			this.hoverPanel.paintComponent(g);
			g.translate(-ox, -oy);
		}
	}

	/**
	 * active is cleared first, so isShowing is false even when there is no view to tear down. The
	 * panel is then emptied and the view unregistered before the row selection is released.
	 */
	private void reset() {
		this.active = false;
		if (this.hoverView == null) {
			return;
		}
		if (this.hoverPanel != null) {
			if (this.dirtyRegion != null) {
				this.chartPanel.repaint(this.dirtyRegion);
			}
			this.dirtyRegion = null;
			this.hoverPanel.setBounds(0, 0, 0, 0);
		}
		DialogRegistry.unregister(this.hoverView);
		this.hoverPanel = null;
		if (this.hoverData != null) {
			this.hoverData.release();
		}
		this.hoverData = null;
		this.hoverView = null;
		this.titleLabel = null;
		this.subtitleLabel = null;
	}

	public Shape getShape() {
		if (!this.isShowing()) {
			return null;
		}
		// May still be null after show and before the first animate call sets the box.
		return this.hoverBounds;
	}

	/**
	 * Holds the title's joining text and format key and the subtitle's message key.
	 */
	private static final String[] labels;

	// Decodes the message keys used by this class.
	static {
		String[] decoded = new String[3];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		int chunkLength = 2;
		int pos = -1;
		if (data.length() != 0) while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
					case 0:
						key = 22;
						break;
					case 1:
						key = 27;
						break;
					case 2:
						key = 44;
						break;
					case 3:
						key = 36;
						break;
					case 4:
						key = 54;
						break;
					case 5:
						key = 31;
						break;
					default:
						key = 87;
						break;
				}
				chars[index] = (char)(chars[index] ^ (105 ^ key));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos >= dataLength) {
				break;
			}
			chunkLength = data.charAt(pos);
		}
		labels = decoded;
	}
}
