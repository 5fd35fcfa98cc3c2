/*
 * Legend colour swatch: unless levels are fixed, creating its colour first adds LegendEntries
 * items for the owner's minimum, midpoint and maximum to the owner, then returns the parent's
 * colour.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.AbstractVisualNode;
import com.quarelia.ColourScale;
import com.quarelia.LegendEntries;

import java.awt.Color;
import java.util.List;

class LevelColourSource extends ColorSwatch {
	final boolean levelsFixed;
	final ColourLegend owner;

	LevelColourSource(final ColourLegend owner, final Object value, final AbstractVisualNode style, final boolean levelsFixed) {
		super(value, style);
		this.owner = owner;
		this.levelsFixed = levelsFixed;
	}

	@Override
	protected Color createColor() {
		if (!this.levelsFixed) {
			// The midpoint is the mean, e.g. a minimum of 2 and a maximum of 8 give 5.
			final List listItemsFor = LegendEntries.listItemsFor(this.owner.dataModel, this.owner.styler, (ColourScale)this.owner.scale, this.owner.minValue, (this.owner.maxValue + this.owner.minValue) / 2.0, this.owner.maxValue);
			this.owner.addEntries(listItemsFor);
		}
		return super.createColor();
	}
}
