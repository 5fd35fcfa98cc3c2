package com.quarelia;

import com.quarelia.util.Locales;
import com.quarelia.util.NamedInterval;
import com.quarelia.util.Owner2;

/**
 * The base of the functions whose call names a date interval by a constant unit argument (such as "month"), as the
 * query API's date part renderer (queryapi.DatePartFunction) is: {@link #getInterval} gives the interval of a call.
 */
public class IntervalFunction {

	/**
	 * The interval that the call's unit argument (its second argument, a constant) names, ignoring case, as the date
	 * functions look their units up; null where it names none.
	 */
	protected NamedInterval getInterval(final ExpressionNode call) {
		final Object unit = call.getChild(1).getConstraints().getConstantValue();
		return unit == null ? null : Owner2.instance.find(String.valueOf(unit).toLowerCase(Locales.CASE));
	}
}
