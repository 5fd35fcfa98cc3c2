/*
 * Field policy that excludes every field except those whose fieldName argument is a hover plot
 * options or click action object; the panel given to the constructor is kept but not read here.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.AzaleaHoverPlotOptions;
import com.quarelia.bean.DeprecatedFieldPolicy;

import java.lang.reflect.Field;

class FieldFilterReflection extends DeprecatedFieldPolicy {

	final ChartPanel context;

	FieldFilterReflection( ChartPanel log2 ) {
		this.context = log2;
	}
	
	@Override
	public boolean excludesField( Class objectClass, Field field, Object fieldName, Object object ) {
		// exclude unless one of the kept option types
		boolean isHoverPlot =  fieldName instanceof AzaleaHoverPlotOptions;
		boolean isReportTypeSetting = fieldName instanceof OnClickAction;
		// The tests apply to the object passed as fieldName, not to the Field itself, so a null
		// value fails both tests and is excluded.
		if( isHoverPlot || isReportTypeSetting ) {
			return false;
		}
		return true;
	}
}
