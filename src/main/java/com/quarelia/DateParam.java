package com.quarelia;

/**
 * The date parameter value ({@link DateParamValue}) under the name that ParameterConverter makes it by, beside
 * BooleanParam and StringParam.
 */
public class DateParam extends DateParamValue {

	public DateParam() {
	}
}
