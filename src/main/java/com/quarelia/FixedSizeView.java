package com.quarelia;

import javax.swing.text.ComponentView;
import javax.swing.text.Element;

/**
 * A text view that shows a component over a range of its element, at the component's preferred size scaled by
 * the renderer's zoom; it neither grows nor shrinks with the layout.
 */
public abstract class FixedSizeView extends ComponentView {

	private final Renderer renderer;
	private final int startOffset;
	private final int endOffset;

	protected FixedSizeView(Renderer renderer, Element element, int startOffset, int endOffset) {
		super(element);
		this.renderer = renderer;
		this.startOffset = startOffset;
		this.endOffset = endOffset;
	}

	@Override
	public int getStartOffset() {
		return startOffset;
	}

	@Override
	public int getEndOffset() {
		return endOffset;
	}

	@Override
	public float getPreferredSpan(int axis) {
		return (float) (super.getPreferredSpan(axis) * renderer.getScale());
	}

	@Override
	public float getMinimumSpan(int axis) {
		return getPreferredSpan(axis);
	}

	@Override
	public float getMaximumSpan(int axis) {
		return getPreferredSpan(axis);
	}
}
