/*
 * Maps each AutomationFrequency ordinal to a fixed case number, SECOND as 1 through YEARLY as 7,
 * so switches can branch on these numbers.
 */
package com.quarelia.ent.scheduler.projectautomation;

import com.quarelia.datamodel.AutomationFrequency;

// ordinal lookup table for switches over AutomationFrequency
class FrequencyOrdinalMap {
	/**
	 * Each assignment catches NoSuchFieldError, so a constant missing at run time leaves its slot
	 * 0 rather than failing class loading.
	 */
	static final int[] frequencyOrdinals = new int[AutomationFrequency.values().length]; static {
		try { frequencyOrdinals[AutomationFrequency.SECOND.ordinal()] = 1; } catch (NoSuchFieldError e) {}
		try { frequencyOrdinals[AutomationFrequency.MINUTE.ordinal()] = 2; } catch (NoSuchFieldError e) {}
		try { frequencyOrdinals[AutomationFrequency.HOURLY.ordinal()] = 3; } catch (NoSuchFieldError e) {}
		try { frequencyOrdinals[AutomationFrequency.DAILY.ordinal()] = 4; } catch (NoSuchFieldError e) {}
		try { frequencyOrdinals[AutomationFrequency.WEEKLY.ordinal()] = 5; } catch (NoSuchFieldError e) {}
		try { frequencyOrdinals[AutomationFrequency.MONTHLY.ordinal()] = 6; } catch (NoSuchFieldError e) {}
		try { frequencyOrdinals[AutomationFrequency.YEARLY.ordinal()] = 7; } catch (NoSuchFieldError e) {}
	}
}
