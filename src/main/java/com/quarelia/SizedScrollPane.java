/*
 * A scroll pane without a border that sizes itself from a reference component: the minimum comes
 * from DialogConstants.getMinSize or the caller, the maximum from DialogConstants.maxSize.
 * getPreferredSize clamps each fitted dimension between them, pins unfitted ones at the minimum
 * and adds one pixel each way. The constructor taking one fit flag applies it to both sides.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

/**
 * Sizes itself to be within the requested min/max limits, but with options for whether the width/height is to be within those limits.
 * 
 * A sized scroll pane with no border.
 * 
 */
public class SizedScrollPane extends ScrollPolicyPane {

	private final boolean fitWidth;
	private final boolean fitHeight;
	private final Dimension minSize;
	private final Dimension maxSize;

	public SizedScrollPane(final Component measurable, final JComponent content, final boolean fitWidth) {
		this(measurable, content, fitWidth, fitWidth, DialogConstants.getMinSize(measurable));
	}

	public SizedScrollPane(final Component measurable, final JComponent content, final boolean fitWidth, final boolean fitHeight) {
		this(measurable, content, fitWidth, fitHeight, DialogConstants.getMinSize(measurable));
	}

	public SizedScrollPane(final Component measurable, final JComponent content, final Dimension minSize) {
		this(measurable, content, true, true, minSize);
	}

	private SizedScrollPane(final Component measurable, final JComponent content, final boolean fitWidth, final boolean fitHeight, final Dimension minSize) {
		// Space for the vertical bar is always reserved; the horizontal bar appears only as
		// needed.
		super(content, ScrollPolicy.AS_NEEDED_BUT_ALWAYS_ALLOCATE_SPACE, ScrollPolicy.AS_NEEDED);
		this.fitWidth = fitWidth;
		this.fitHeight = fitHeight;
		// A copy, so later changes to the caller's Dimension do not move the minimum.
		this.minSize = new Dimension(minSize);
		this.maxSize = DialogConstants.maxSize(measurable);
		setBorder(BorderFactory.createEmptyBorder());
	}

	@Override
	public Dimension getPreferredSize() {
		final String key = SizeHelper.getKey();
		final Dimension size = new Dimension(super.getPreferredSize());
		// Example: with min 400×300, max 800×600 and content 1000×200, both fits give 800×300,
		// then 801×301; with fitWidth false the width is 401.
		if (fitWidth) {
			size.width = Math.max(size.width, minSize.width);
			size.width = Math.min(size.width, maxSize.width);
			// When SizeHelper.getKey() returns null the fitted width falls back to the minimum as
			// well.
			if (key == null) {
				size.width = minSize.width;
			}
		} else {
			size.width = minSize.width;
		}
		if (fitHeight) {
			size.height = Math.max(size.height, minSize.height);
			size.height = Math.min(size.height, maxSize.height);
			if (key == null) {
				size.height = minSize.height;
			}
		} else {
			size.height = minSize.height;
		}
		// One pixel of padding in each direction
		size.width++;
		size.height++;
		return size;
	}
}
