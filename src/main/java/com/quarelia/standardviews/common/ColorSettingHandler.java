/*
 * Expression that reads the color setting for a panel source through Constants.getColor.
 */
package com.quarelia.standardviews.common;

import com.quarelia.Constants;
import com.quarelia.Expression;
import com.quarelia.ChangeEvent2;
import com.quarelia.PanelSource;
import com.quarelia.Key2;

import java.awt.Color;

class ColorSettingHandler extends Expression<Color>
{	

	@Override
	public Color evaluate(PanelSource source, Key2 key) {
		return Constants.getColor(source);
	}
		
	@Override
	public boolean dependsOn(ChangeEvent2 event) {
		// Any event matched by the base rule or by Constants.affectsColor marks the color for
		// re-evaluation.
		return super.dependsOn(event) || Constants.affectsColor(event, true);
	}
}
