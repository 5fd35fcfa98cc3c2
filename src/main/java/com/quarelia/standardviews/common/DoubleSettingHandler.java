/*
 * Expression that yields the double option for a panel source, falling back to the option's
 * default when the source or its stored value is null.
 */
package com.quarelia.standardviews.common;

import com.quarelia.Expression;
import com.quarelia.ChangeEvent2;
import com.quarelia.PanelSource;
import com.quarelia.Key2;

class DoubleSettingHandler extends Expression<Double>
{	

	@Override
	public Double evaluate(PanelSource source, Key2 key) {
		Double value = ViewOptions.DOUBLE_OPTION.getDefault();
		if(source == null) {
			return value;
		}
		Double check = ViewOptions.DOUBLE_OPTION.getValue(source);
		if(check == null) {
			return value;
		} else {
			return check;
		}
	}
	
	@Override
	public boolean dependsOn(ChangeEvent2 event) {
		// Re-evaluates whenever an event touches the option.
		return super.dependsOn(event) || event.affects(ViewOptions.DOUBLE_OPTION);
	}
}
