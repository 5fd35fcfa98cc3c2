package com.quarelia.dm._legacy;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;

/**
 * The breakdown of a Spotlight report ({@link SpotlightReportDefinition#breakdownType}): one entity item of the
 * report, chosen like its advertiser.
 */
public class BreakdownType extends EntityItem {

	public BreakdownType() {
	}

	public BreakdownType(BreakdownType copyFrom, ArgumentHolder holder) {
		super(copyFrom, holder);
	}

	@MethodAnnotation
	@Override
	public Bean createCopy() {
		return new BreakdownType(this, null);
	}

}
