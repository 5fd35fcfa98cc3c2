/*
 * Supplies an item's colour from the shared constants helper and reports a dependency on
 * colour-affecting events.
 */
package com.quarelia.standardviews.common;

import com.quarelia.ChangeEvent2;
import com.quarelia.Constants;
import com.quarelia.Expression;
import com.quarelia.Key2;
import com.quarelia.PanelSource;

import java.awt.Color;

/** Selects the colour of an item. */
class ColorValueProvider extends Expression<Color> {

	@Override
	public Color evaluate(PanelSource input, Key2 clipper) {
		return Constants.colorOf(input);
	}

	@Override
	public boolean dependsOn(ChangeEvent2 event) {
		// Colour changes are added to whatever the base expression already depends on.
		return super.dependsOn(event)
				|| Constants.affectsColor(event, true);
	}
}
