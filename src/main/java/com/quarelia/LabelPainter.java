package com.quarelia;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.font.FontRenderContext;

/**
 * How a chart's axis labels are drawn, as the label layout settles it: their font, the space each label takes
 * and whether they are turned across the axis (vertical) or run along it (horizontal).
 */
public class LabelPainter {

	/** The font the labels are drawn in. */
	public final Font font;

	/** The space that one label takes. */
	public final Dimension size;

	/** The space that one level of labels takes, the same as {@link #size}. */
	public final Dimension labelSize;

	/** Whether the labels are turned across the axis. */
	public final boolean vertical;

	/** Whether the labels run along the axis: the opposite of {@link #vertical}. */
	public final boolean horizontal;

	/** The context that the labels' text is measured in. */
	public final FontRenderContext renderContext;

	public LabelPainter(final Font font, final Dimension space, final FontRenderContext renderContext, final boolean turned) {
		this.font = font;
		this.size = new Dimension(space);
		this.labelSize = this.size;
		this.renderContext = renderContext;
		this.vertical = turned;
		this.horizontal = !turned;
	}
}
