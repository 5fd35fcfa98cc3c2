package com.quarelia.standardviews.common;

import java.awt.BasicStroke;
import java.awt.Stroke;

/**
 * The strokes that the views' tools draw with.
 */
public final class Strokes {

	/** The dashed line of a rubber band or a drag outline (as {@link RectangleTool#dashedStroke}). */
	public static final Stroke dashedStroke = new BasicStroke(1.0F, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 3.0F, new float[] { 4.0F, 4.0F }, 0.0F);

	private Strokes() {
	}
}
