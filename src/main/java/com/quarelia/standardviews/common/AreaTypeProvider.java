/*
 * Evaluates to true when the input's secondary view, parsed as a geometry type, is the area type.
 */
package com.quarelia.standardviews.common;

import com.quarelia.DefaultValue;
import com.quarelia.Expression;
import com.quarelia.GeometryType;
import com.quarelia.Key2;
import com.quarelia.PanelSource;
import com.quarelia.TypeRegistry2;

/** Tells whether the geometry type of the input is an area. */
class AreaTypeProvider extends Expression<Boolean> {

	@Override
	public Boolean evaluate(PanelSource input, Key2 clipper) {
		final DefaultValue geometryArgs =
				new DefaultValue(input.getSecondaryView());
		final GeometryType geometry =
				TypeRegistry2.recordType.parseEnum(
						geometryArgs);

		// Calling equals on the constant means a null parse result gives false instead of
		// throwing.
		final boolean areaMark =
				GeometryType.AREA.equals(geometry);
		return areaMark;
	}
}
