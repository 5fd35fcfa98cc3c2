package com.quarelia.standardviews;

import java.awt.Color;

/**
 * The model whose colour effects a {@link ColourEffectsPanel} edits and resets to: its offsets, scales, zoom,
 * layer and spacing, its colours and its description. A {@link StandardView7} is one.
 */
public interface EffectsModel {

	float getOffsetX();

	float getOffsetY();

	float getScaleX();

	float getScaleY();

	float getZoom();

	int getLayer();

	float getSpacing();

	Color getColor();

	Color getBackground();

	boolean hasDescription();

	String getDescription();
}
