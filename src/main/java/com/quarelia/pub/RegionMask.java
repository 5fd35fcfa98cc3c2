/*
 * Shades everything around a rectangle of the owner component with four overlay panels: above,
 * below, left and right of that rectangle. The panels go on the fade layer pane found for the
 * owner. setRegion stores the rectangle and attaches and lays out the panels only while the owner
 * is showing and has such a layer. If that is not yet the case, the dirty flag stays set, so a
 * later call with the same rectangle retries the attach. clear or a change of layer takes the
 * panels back down.
 */
package com.quarelia.pub;

import com.quarelia.FadeLayerPane;
import com.quarelia.ViewRefresh;
import com.quarelia.util.ColorUtil;
import com.quarelia.util.ValueUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

/**
 * Hides everything around a rectangular region of a given component.
 * This can be used to highlight a region of interest.
 */
public class RegionMask {

	private final Component owner;
	private Rectangle region = null;
	/**
	 * Set when a region was stored but not yet laid out on a layer; it makes setRegion retry even
	 * for an unchanged region.
	 */
	private boolean dirty = false;
	private float opacity;
	private Color shadeColor = Color.GRAY;
	private FadeLayerPane layer = null;
	/**
	 * The panels now added to the layer; it is empty while detached, so setOpacity then repaints
	 * nothing.
	 */
	private ArrayList<OverlayPanel> panels = new ArrayList<OverlayPanel>();
	private OverlayPanel top, bottom, left, right;
	private static final String[] STRINGS;

	static {
		String[] strings = new String[4];
		int count = decodeStrings(strings, 0, "", 13, 108);
		decodeStrings(strings, count, "", 14, 41);
		STRINGS = strings;
	}

	/** Decodes length-prefixed chunks of the data, each masked with the seed and a rotating key; returns the next free index. */
	private static int decodeStrings(String[] out, int index, String data, int length, int seed) {
		final int[] key = {120, 116, 13, 123, 84, 60, 17};
		int pos = 0;
		if (data.length() == 0) return index;
		while (true) {
			char[] chars = data.substring(pos, pos + length).toCharArray();
			int i = 0;
			do {
				chars[i] = (char) (chars[i] ^ (seed ^ key[i % 7]));
				i++;
			} while (i < chars.length);
			out[index++] = new String(chars).intern();
			pos += length;
			if (pos >= data.length()) {
				return index;
			}
			length = data.charAt(pos);
			pos++;
		}
	}

	public RegionMask(Component owner, boolean isDimming) {
		this.owner = owner;
		top = new OverlayPanel(this, isDimming, STRINGS[3]);
		bottom = new OverlayPanel(this, isDimming, STRINGS[2]);
		left = new OverlayPanel(this, isDimming, STRINGS[1]);
		right = new OverlayPanel(this, isDimming, STRINGS[0]);
	}

	final Color getShadeColor() {
		return ColorUtil.scaleAlpha(this.shadeColor, this.opacity);
	}

	private void layoutPanels(Container displayedOn) {

		// setRegion(null) reaches here: all four panels collapse to empty bounds, so nothing is
		// shaded.
		if (this.region == null) {
			top.setBounds(0, 0, 0, 0);
			bottom.setBounds(0, 0, 0, 0);
			left.setBounds(0, 0, 0, 0);
			right.setBounds(0, 0, 0, 0);
			return;
		}

		// Converts the region from the owner's coordinates into the layer's; a is the layer's own
		// area at origin 0,0.
		Rectangle r = SwingUtilities.convertRectangle(owner, this.region, displayedOn);
		Rectangle a = new Rectangle(displayedOn.getSize());

		// Each strip runs from the layer's edge to the region's edge; a 100x80 layer and region
		// (20,10,30,40) give top 0,0,100,10, bottom 0,50,100,30, left 0,10,20,40 and right
		// 50,10,50,40.
		top.setBounds(a.x, a.y, a.width, r.y - a.y);
		bottom.setBounds(a.x, r.y + r.height, a.width, (a.y + a.height) - (r.y + r.height));
		left.setBounds(a.x, r.y, r.x - a.x, r.height);
		right.setBounds(r.x + r.width, r.y, (a.x + a.width) - (r.x + r.width), r.height);
	}

	public void setRegion(Rectangle region) {
		// Skips only when nothing is pending and the region is unchanged.
		if (!this.dirty && ValueUtils.equalObjects(region, this.region))
			return;
		this.region = region;
		this.dirty = true;
		attachPanels();
	}

	public void setOpacity(float opacity) {
		if (this.opacity == opacity)
			return;
		// Stored even while detached; only the attached panels are repainted.
		this.opacity = opacity;
		for (OverlayPanel panel : panels) {
			panel.repaint();
		}
	}

	protected void onChanged() {
	}

	public void clear() {
		this.region = null;
		detachPanels();
	}

	private void detachPanels() {
		if (this.layer == null)
			return;

		for (OverlayPanel panel : this.panels) {
			this.layer.hidePanel(panel);
		}
		// Cleared together with layer, so the next attach adds all four panels again.
		this.panels.clear();

		this.layer = null;
	}

	private void attachPanels() {

		// Only attach while the owner is showing and has a layer pane.
		if (!this.owner.isShowing())
			return;
		final FadeLayerPane layerPane = FadeLayerPane.forComponent(this.owner);
		if (layerPane == null)
			return;

		// On a first attach, or when the owner now sits under another layer pane, the panels leave
		// the old layer before joining the new one.
		if (this.layer != layerPane) {
			detachPanels();
			this.layer = layerPane;
			this.layer.addPanel((ViewRefresh) top);
			this.layer.addPanel((ViewRefresh) bottom);
			this.layer.addPanel((ViewRefresh) left);
			this.layer.addPanel((ViewRefresh) right);
			this.panels.add(top);
			this.panels.add(bottom);
			this.panels.add(left);
			this.panels.add(right);
		}

		// Runs on every attach, so an unchanged layer still gets the new region's bounds; dirty is
		// reset only here.
		this.layoutPanels(layerPane);
		this.dirty = false;
	}

	public void setShadeColor(Color shadeColor) {
		this.shadeColor = shadeColor;
	}
}
