package com.quarelia.standardviews.common.azalea;

import com.quarelia.ColourScale;
import com.quarelia.LegendEntries;
import com.quarelia.SwatchStyle;

import java.awt.Color;
import java.util.List;

class LevelColourSource extends ColorSwatch {
	final boolean levelsFixed;
	final ColourLegend owner;

	LevelColourSource(final ColourLegend owner, final Object value, final SwatchStyle style, final boolean levelsFixed) {
		// fields are set first because the superclass constructor may already ask for the colour
		this.owner = owner;
		this.levelsFixed = levelsFixed;
		super(value, style);
	}

	@Override
	protected Color createColor() {
		if (!this.levelsFixed) {
			final List listItemsFor = LegendEntries.listItemsFor(this.owner.dataModel, this.owner.styler, (ColourScale)this.owner.scale, this.owner.minValue, (this.owner.maxValue + this.owner.minValue) / 2.0, this.owner.maxValue);
			this.owner.addEntries(listItemsFor);
		}
		return super.createColor();
	}
}
