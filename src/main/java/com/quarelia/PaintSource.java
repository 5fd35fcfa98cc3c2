/*
 * Supplies paints for a panel menu by reading the appearance and fader of that menu's own owner.
 * With no appearance set, both the background paint and the text paint are null.
 */
package com.quarelia;

import java.awt.Paint;
import java.awt.Rectangle;

class PaintSource extends PaintProvider {
	
	final PanelMenu owner;
	
	PaintSource(PanelMenu owner) {
		this.owner = owner;
	}
	
	@Override protected Paint createBackgroundPaint(final Rectangle boundsPx) {
		final Appearance app = owner.owner.getAppearance();
		return app==null ? null : owner.owner.backgroundPaint(app,boundsPx);
	}
	
	@Override protected Paint getTextPaint() {
		final Appearance app = owner.owner.getAppearance();
		return app==null ? null : app.getBlendedToolbarColour();
	}
	
	@Override protected float getAlpha() {
		// Without a fader the paint stays fully opaque.
		return owner.owner.fader==null ? 1f : owner.owner.fader.getAlpha();
	}
	
}
