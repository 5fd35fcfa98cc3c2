/*
 * Paints a scroll bar as rounded, translucent shapes with zero-size arrow buttons. Thumb and track
 * colors come from client properties, with white and black as defaults. Sizing, layout, painting
 * and hit testing all consult SplitDivider.getSharedValue(). Bars that ScrollBarOverlay accepts as
 * eligible can shrink to zero thickness and get a ScrollBarOverlay attached during layout. When
 * the bar is itself a ScrollBarOverlay, its show and hide timers set the opacity, and its clip
 * follows the shape of an ancestor that contains it.
 */
package com.quarelia;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicScrollBarUI;

public class CustomScrollBarUI extends BasicScrollBarUI {

	/**
	 * Client-property key for the thumb Color read by thumbColor(); TRACK_KEY plays the same role
	 * for trackColor().
	 */
	public static final Object THUMB_KEY;
	public static final Object TRACK_KEY;

	static {
		String[] table = new String[2];
		int index = 0;
		String input = "";
		int len = "".length();
		char chunkLen = 13;
		int pos = -1;
		if (input.length() > 0) while (true) {
			pos++;
			char[] chars = input.substring(pos, pos + chunkLen).toCharArray();
			int j = 0;
			do {
				int key;
				switch (j % 7) {
					case 0:
						key = 8;
						break;
					case 1:
						key = 91;
						break;
					case 2:
						key = 45;
						break;
					case 3:
						key = 64;
						break;
					case 4:
						key = 30;
						break;
					case 5:
						key = 108;
						break;
					default:
						key = 29;
						break;
				}
				chars[j] ^= 92 ^ key;
				j++;
			} while (j < chars.length);
			table[index++] = new String(chars).intern();
			if ((pos += chunkLen) >= len) {
				break;
			}
			chunkLen = input.charAt(pos);
		}
		THUMB_KEY = table[0];
		TRACK_KEY = table[1];
	}

	/**
	 * Created in layoutContainer the first time the bar needs an overlay, then reused for each
	 * later attach and detach.
	 */
	private ScrollBarOverlay overlay = null;

	@Override
	protected void installDefaults() {
		super.installDefaults();
		// Non-opaque, so only the translucent shapes are painted and what lies behind shows
		// through.
		scrollbar.setOpaque(false);
		scrollbar.setBackground(thumbColor());
	}

	public Color thumbColor() {
		if (scrollbar != null) {
			Color c = (Color) scrollbar.getClientProperty(THUMB_KEY);
			if (c != null) {
				return c;
			}
		}
		return Color.WHITE;
	}

	public Color trackColor() {
		if (scrollbar != null) {
			Color c = (Color) scrollbar.getClientProperty(TRACK_KEY);
			if (c != null) {
				return c;
			}
		}
		return Color.BLACK;
	}

	@Override
	protected JButton createDecreaseButton(int orientation) {
		return new ZeroSizeButton(this);
	}

	@Override
	protected JButton createIncreaseButton(int orientation) {
		return new ZeroSizeButton(this);
	}

	public ScrollBarOverlay overlay() {
		return overlay;
	}

	private boolean isOverlayScrollbar() {
		// A bar that is itself an overlay never counts as needing one, so an overlay never gets an
		// overlay of its own.
		if (scrollbar instanceof ScrollBarOverlay) {
			return false;
		}
		return ScrollBarOverlay.isEligibleForOverlay(scrollbar);
	}

	@Override
	public Dimension getPreferredSize(JComponent c) {
		Dimension pref = super.getPreferredSize(c);
		adjustSize(pref);
		return pref;
	}

	@Override
	public Dimension getMinimumSize(JComponent c) {
		Dimension min = super.getMinimumSize(c);
		adjustSize(min);
		return min;
	}

	/**
	 * Sets the bar's thickness on the given dimension. An overlay-eligible bar gets zero when the
	 * shared value is non-null, and every other bar gets defaultWidth(). With a non-null shared
	 * value, a vertical bar has only its width set and a horizontal bar only its height.
	 */
	private void adjustSize(Dimension d) {
		String featurePropName = SplitDivider.getSharedValue();
		int myWidth;
		if (isOverlayScrollbar()) {
			myWidth = 0;
			if (featurePropName == null) {
				myWidth = defaultWidth();
			}
		} else {
			myWidth = defaultWidth();
		}
		if (scrollbar.getOrientation() == JScrollBar.VERTICAL) {
			d.width = myWidth;
			if (featurePropName != null) {
				return;
			}
		}
		d.height = myWidth;
	}

	@Override
	public void layoutContainer(Container scrollbarContainer) {
		boolean skipFurtherProcessing = false;
		String featurePropName = SplitDivider.getSharedValue();
		if (scrollbar.getOrientation() == JScrollBar.VERTICAL) {
			// The minimum thumb is twice the bar's thickness along its length, so a vertical bar
			// 12 pixels wide gets a thumb of at least 12 by 24. This is set before
			// super.layoutContainer sizes the thumb.
			minimumThumbSize = new Dimension(scrollbar.getWidth(), scrollbar.getWidth() * 2);
			skipFurtherProcessing = (featurePropName != null);
		}
		if (!skipFurtherProcessing) {
			minimumThumbSize = new Dimension(scrollbar.getHeight() * 2, scrollbar.getHeight());
		}
		super.layoutContainer(scrollbarContainer);
		// With a non-null shared value, an overlay is attached only while the bar is eligible and
		// can scroll, and it is detached in every other case.
		if (isOverlayScrollbar() && ScrollBarOverlay.isScrollable(scrollbar)) {
			if (overlay == null) {
				overlay = new ScrollBarOverlay(scrollbar);
			}
			overlay.attach();
			if (featurePropName != null) {
				return;
			}
		}
		if (overlay != null) {
			overlay.detach();
		}
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		String featurePropName = SplitDivider.getSharedValue();
		Graphics2D g2 = (Graphics2D) g;
		// An overlay bar's opacity blends its timers: 0.45 of the show position plus 0.55 of the
		// hide position. Both at 1 give 1.0; show 1 with hide 0 gives 0.45. The extra 0.6 factor
		// applies to ordinary bars always, and to overlays when the shared value is null.
		float alpha = 1;
		boolean skipFurtherProcessing = (featurePropName != null);
		if (scrollbar instanceof ScrollBarOverlay) {
			ScrollBarOverlay overlay = (ScrollBarOverlay) scrollbar;
			alpha *= (overlay.showTimer.getPosition() * 0.45f //
					+ overlay.hideTimer.getPosition() * 0.55f);
			if (!skipFurtherProcessing) {
				alpha *= 0.6f;
			}
		} else {
			alpha *= 0.6f;
		}
		// The old composite and clip are put back after painting, so the translucency and clipping
		// do not carry over to later drawing with this Graphics.
		Composite oldAlpha = g2.getComposite();
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
		Rectangle bounds = new Rectangle(c.getSize());
		Shape clip = clipShape();
		Shape oldClip = null;
		if (clip != null) {
			oldClip = g2.getClip();
			g2.clip(clip);
		}
		new SliderPainter(this, c).paint((Graphics2D) g, bounds);
		g2.setComposite(oldAlpha);
		if (oldClip != null) {
			g2.setClip(oldClip);
		}
	}

	final void paintBase(Graphics g, JComponent c, Rectangle bounds) {
		// Draws an outline only, in the thumb color at full alpha with no inset.
		paintRounded(g, c, bounds, null, com.quarelia.util.ColorUtil.scaleAlpha(thumbColor(), 1.0), 0);
	}

	@Override
	protected void paintThumb(Graphics g, JComponent c, Rectangle thumbBounds) {
		// Draws a fill with no outline, inset by half a pixel, using the thumb and track colors
		// interpolated with factor 0.6.
		paintRounded(g, c, thumbBounds, com.quarelia.util.ColorUtil.interpolate(thumbColor(), trackColor(), 0.6f), null, 0.5f);
	}

	@Override
	protected void paintTrack(Graphics g, JComponent c, Rectangle trackBounds) {
		// An overlay's track fades with its hide timer, while an ordinary bar keeps alpha 1. The
		// outline uses the track color at a quarter of that alpha.
		float alpha = 1;
		if (scrollbar instanceof ScrollBarOverlay) {
			ScrollBarOverlay sbo = (ScrollBarOverlay) scrollbar;
			alpha = sbo.hideTimer.getPosition();
		}
		paintRounded(g, c, trackBounds, com.quarelia.util.ColorUtil.scaleAlpha(thumbColor(), alpha), com.quarelia.util.ColorUtil.scaleAlpha(trackColor(), alpha * 0.25f), 0);
	}

	private void paintRounded(Graphics g, JComponent c, Rectangle bounds, Color fill, Color stroke, float insets) {
		RoundRectangle2D.Float r = roundedFrame(bounds, insets);
		((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		((Graphics2D) g).setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
		if (fill != null) {
			g.setColor(fill);
			((Graphics2D) g).fill(r);
		}
		if (stroke != null) {
			g.setColor(stroke);
			// The outline's rectangle moves half a pixel inward and shrinks by one, so a one-pixel
			// stroke lands on whole pixels inside the bounds.
			r.x += 0.5f;
			r.width -= 1;
			r.y += 0.5f;
			r.height -= 1;
			((Graphics2D) g).draw(r);
		}
		((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);
		((Graphics2D) g).setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_DEFAULT);
	}

	/**
	 * Shrinks the bounds by the inset on every side. A vertical bar then loses one pixel at the
	 * top, one at the bottom and one on the right, and its arc equals its width; for example, 12
	 * by 100 bounds with no inset become 11 by 98. The horizontal trim follows when the shared
	 * value is null.
	 */
	private RoundRectangle2D.Float roundedFrame(Rectangle bounds, float insets) {
		boolean skipFurtherProcessing = false;
		String featurePropName = SplitDivider.getSharedValue();
		RoundRectangle2D.Float r = new RoundRectangle2D.Float();
		r.setFrame(bounds);
		r.x += insets;
		r.y += insets;
		r.width -= (insets * 2);
		r.height -= (insets * 2);
		if (scrollbar.getOrientation() == JScrollBar.VERTICAL) {
			r.y += 1;
			r.height -= 2;
			r.width -= 1;
			r.arcwidth = r.archeight = r.width;
			skipFurtherProcessing = (featurePropName != null);
		}
		if (!skipFurtherProcessing) {
			r.x += 1;
			r.width -= 2;
			r.height -= 1;
			r.arcwidth = r.archeight = r.height;
		}
		return r;
	}

	/**
	 * Returns null unless the bar is a ScrollBarOverlay. From the target's parent it climbs to an
	 * ancestor whose bounds, in the bar's coordinates, contain the whole bar; with a null shared
	 * value it climbs at most one step. It returns that ancestor's clip shape, or its default
	 * shape, in the bar's coordinates.
	 */
	private Shape clipShape() {
		String featurePropName = SplitDivider.getSharedValue();
		if (!(scrollbar instanceof ScrollBarOverlay)) {
			return null;
		}
		ScrollBarOverlay overlay = (ScrollBarOverlay) scrollbar;
		Rectangle barBounds = new Rectangle(overlay.getSize());
		Component clipComp = overlay.target.getParent();
		while (clipComp != null) {
			Rectangle parentBounds = new Rectangle(clipComp.getSize());
			parentBounds = SwingUtilities.convertRectangle(clipComp, parentBounds, overlay);
			if (parentBounds.contains(barBounds)) {
				break;
			}
			clipComp = clipComp.getParent();
			if (featurePropName == null) {
				break;
			}
		}
		if (clipComp == null) {
			return null;
		}
		if (!(clipComp instanceof JComponent)) {
			return null;
		}
		Shape rounding = ComponentUtil.getClipShape((JComponent) clipComp, false);
		if (rounding == null) {
			rounding = ComponentUtil.getDefaultShape((JComponent) clipComp);
		}
		return ComponentUtil.convertShape(clipComp, rounding, overlay);
	}

	@Override
	public boolean contains(JComponent c, int x, int y) {
		// Points outside the clip shape, such as in a rounded-off corner, do not count as part of
		// the bar.
		if (!super.contains(c, x, y)) {
			return false;
		}
		Shape clip = clipShape();
		if (clip != null) {
			if (!clip.contains(x, y)) {
				return false;
			}
		}
		return true;
	}

	public static ComponentUI createUI(JComponent c) {
		return new CustomScrollBarUI();
	}

	/**
	 * Returns 14 scaled pixels when not in mouse mode and 12 scaled pixels in mouse mode.
	 */
	public static int defaultWidth() {
		if (!InputModeManager.isMouseMode()) {
			return UiScale.scaleSize(14);
		} else {
			return UiScale.scaleSize(12);
		}
	}

	// exposes the protected bounds to helper classes in this package
	static Rectangle thumbBounds(CustomScrollBarUI ui) {
		return ui.getThumbBounds();
	}

	static Rectangle trackBounds(CustomScrollBarUI ui) {
		return ui.getTrackBounds();
	}

}
