/*
 * Keeps the current value of one item layer and the painters looked up for it, and paints the
 * primary painter with an optional skin image over its bounds. Changing the value through setValue
 * or reload marks the old and the new painter areas for repaint on the owning layer. The secondary
 * painter only contributes repaint areas; paint never draws it.
 */
package com.quarelia.standardviews.common;

import com.quarelia.SkinPainter;
import com.quarelia.WrappedText;
import com.quarelia.util.ImageUtilities;
import com.quarelia.util.ValueUtils;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

// paints the painters looked up for a value
class ValueRenderer {
	
	final ItemLayer owner;
	
	// the value to display
	private Object value;
	// a painter that displays the value
	private WrappedText primaryPainter;
	// a secondary painter for the value
	private WrappedText secondaryPainter;
	
	private boolean imageEnabled;
	
	private final Color foregroundColor;
	private final Color backgroundColor;

	ValueRenderer(ItemLayer owner, Color foregroundColor, Color backgroundColor) {
		this.owner = owner;
		this.value = null;
		this.primaryPainter = null;
		this.secondaryPainter = null;
		this.imageEnabled = true;
		this.foregroundColor = foregroundColor;
		this.backgroundColor = backgroundColor;
	}

	boolean usesPainter(WrappedText painter) {
		return this.primaryPainter == painter || this.secondaryPainter == painter;
	}
	
	void paint(Graphics2D g2) {
		if(this.primaryPainter != null) {
			this.primaryPainter.paint(g2, this.foregroundColor, this.backgroundColor);
			Rectangle r = this.primaryPainter.getBounds();
			if(r == null || !this.imageEnabled) {
				return;
			}
			SkinPainter sp = SkinPainter.createForSize(g2.getDeviceConfiguration(), r.width, r.height);
			if(sp != null) {
				sp.fitBounds(r);
				sp.paint(g2, r.x, r.y);
			}
		}
	}

	public void reload() {
		this.update(this.value, true);
	}

	public void setValue(Object value) {
		this.update(value, false);
	}

	public void setImageEnabled(boolean imageEnabled) {
		this.imageEnabled = imageEnabled;
	}

	void update(Object value, boolean forced) {
		boolean legacyMode = AbstractGraphRenderer.isLegacyMode();
		// An equal value is ignored unless forced, which is how reload repaints the same value.
		if(!forced && ValueUtils.equalObjects(this.value, value)) {
			return;
		}
		// Old areas are marked before the painters change, so the previous output is cleared on
		// the next paint.
		if(this.secondaryPainter != null) {
			this.owner.repaintArea(this.secondaryPainter.getBounds());
		}
		if(this.primaryPainter != null) {
			this.applyImage(this.primaryPainter);
		}
		this.value = value;
		if(this.value == null) {
			this.primaryPainter = null;
		}
		// Outside legacy mode a null value is looked up too. Without a label source, the earlier
		// primary painter stays for a non-null value.
		if((this.value != null || !legacyMode) && this.owner.labelSource != null) {
			this.primaryPainter = this.owner.labelSource.lookup(this.value);
		}
		this.secondaryPainter = (this.owner.options != null) ? this.owner.options.getLabel(this.value) : null;
		if(this.secondaryPainter == null || this.secondaryPainter.isOverflowed()) {
			this.secondaryPainter = null;
		}
		// A secondary painter survives only in legacy mode, and only when it is not overflowed.
		if(this.secondaryPainter != null && !legacyMode) {
			this.secondaryPainter = null;
		}
		if(this.secondaryPainter != null) {
			this.owner.repaintArea(this.secondaryPainter.getBounds());
		}
		if(this.primaryPainter != null) {
			this.applyImage(this.primaryPainter);
		}
	}

	private void applyImage(WrappedText painter) {
		Rectangle r = painter.getBounds();
		if(r == null || !this.imageEnabled) {
			return;
		}
		SkinPainter sp = SkinPainter.createForSize(ImageUtilities.defaultConfiguration(), r.width, r.height);
		if(sp == null) {
			return;
		}
		sp.fitBounds(r);
		this.owner.repaintArea(sp.getBounds(r.x, r.y));
	}
}
