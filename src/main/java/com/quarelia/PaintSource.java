package com.quarelia;

import java.awt.Paint;
import java.awt.Rectangle;

class PaintSource extends PaintProvider {
	
	final ToolbarOwner owner;
	
	PaintSource(ToolbarOwner owner) {
		this.owner = owner;
	}
	
	@Override protected Paint createBackgroundPaint(final Rectangle boundsPx) {
		final Appearance app = owner.toolbar.getAppearance();
		return app==null ? null : owner.toolbar.backgroundPaint(app,boundsPx);
	}
	
	@Override protected Paint getTextPaint() {
		final Appearance app = owner.toolbar.getAppearance();
		return app==null ? null : app.getBlendedToolbarColour();
	}
	
	@Override protected float getAlpha() {
		return owner.toolbar.fader==null ? 1f : owner.toolbar.fader.getAlpha();
	}
	
}
