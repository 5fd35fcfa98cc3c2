package com.quarelia;

import java.text.DateFormat;
import java.text.Format;

import com.quarelia.util.DateUtils;

/**
 * Date helpers of the value sliders (ValueFormatter2).
 */
class DateUtil {

	/**
	 * The time that a slider's value stands for under the date format of the provider: the value taken to the
	 * precision that the provider's value format shows ({@link DateUtils#normalize(long, DateFormat)}); the value
	 * itself where the format is no date format or can't read back what it writes.
	 */
	static long timeFor(long value, DateFormatProvider dfp) {
		Format format = dfp.getValueFormat();
		if (format instanceof LenientDateFormat) {
			format = ((LenientDateFormat) format).getDelegate();
		}
		if (!(format instanceof DateFormat)) {
			return value;
		}
		long time = DateUtils.normalize(value, (DateFormat) format);
		return time == Long.MIN_VALUE ? value : time;
	}
}
