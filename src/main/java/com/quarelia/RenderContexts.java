package com.quarelia;

import java.awt.font.FontRenderContext;

public class RenderContexts {

	/** A font render context with no transform, for measuring text away from a graphics context. */
	public static FontRenderContext createRenderContext(boolean antiAliased, boolean fractionalMetrics) {
		return new FontRenderContext(null, antiAliased, fractionalMetrics);
	}
}
