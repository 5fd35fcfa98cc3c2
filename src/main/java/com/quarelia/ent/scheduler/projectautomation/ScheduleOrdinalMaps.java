/*
 * Three lookup tables map the ordinals of MonthOfYear, DayOfWeek2 and AutomationFrequency to fixed
 * case numbers that switches can branch on. Each table is sized from its enum's values() and
 * filled in its own static block, in declaration order, when the class loads.
 */
package com.quarelia.ent.scheduler.projectautomation;

import com.quarelia.datamodel.AutomationFrequency;
import com.quarelia.datamodel.DayOfWeek2;
import com.quarelia.datamodel.MonthOfYear;

// ordinal lookup tables for switches over the month, weekday and frequency enums
class ScheduleOrdinalMaps {
	/**
	 * Months get calendar numbers from January as 1 to December as 12, whatever each constant's
	 * ordinal is. For example, if JANUARY had ordinal 0, monthOrdinals[0] would hold 1.
	 */
	static final int[] monthOrdinals = new int[MonthOfYear.values().length]; static {
		// A NoSuchFieldError for a constant missing at run time is swallowed, which leaves that
		// slot at 0.
		try { monthOrdinals[MonthOfYear.JANUARY.ordinal()] = 1; } catch (NoSuchFieldError e) {}
		try { monthOrdinals[MonthOfYear.FEBRUARY.ordinal()] = 2; } catch (NoSuchFieldError e) {}
		try { monthOrdinals[MonthOfYear.MARCH.ordinal()] = 3; } catch (NoSuchFieldError e) {}
		try { monthOrdinals[MonthOfYear.APRIL.ordinal()] = 4; } catch (NoSuchFieldError e) {}
		try { monthOrdinals[MonthOfYear.MAY.ordinal()] = 5; } catch (NoSuchFieldError e) {}
		try { monthOrdinals[MonthOfYear.JUNE.ordinal()] = 6; } catch (NoSuchFieldError e) {}
		try { monthOrdinals[MonthOfYear.JULY.ordinal()] = 7; } catch (NoSuchFieldError e) {}
		try { monthOrdinals[MonthOfYear.AUGUST.ordinal()] = 8; } catch (NoSuchFieldError e) {}
		try { monthOrdinals[MonthOfYear.SEPTEMBER.ordinal()] = 9; } catch (NoSuchFieldError e) {}
		try { monthOrdinals[MonthOfYear.OCTOBER.ordinal()] = 10; } catch (NoSuchFieldError e) {}
		try { monthOrdinals[MonthOfYear.NOVEMBER.ordinal()] = 11; } catch (NoSuchFieldError e) {}
		try { monthOrdinals[MonthOfYear.DECEMBER.ordinal()] = 12; } catch (NoSuchFieldError e) {}
	}

	/**
	 * Weekdays count from Monday as 1 to Sunday as 7.
	 */
	static final int[] weekdayOrdinals = new int[DayOfWeek2.values().length]; static {
		try { weekdayOrdinals[DayOfWeek2.MONDAY.ordinal()] = 1; } catch (NoSuchFieldError e) {}
		try { weekdayOrdinals[DayOfWeek2.TUESDAY.ordinal()] = 2; } catch (NoSuchFieldError e) {}
		try { weekdayOrdinals[DayOfWeek2.WEDNESDAY.ordinal()] = 3; } catch (NoSuchFieldError e) {}
		try { weekdayOrdinals[DayOfWeek2.THURSDAY.ordinal()] = 4; } catch (NoSuchFieldError e) {}
		try { weekdayOrdinals[DayOfWeek2.FRIDAY.ordinal()] = 5; } catch (NoSuchFieldError e) {}
		try { weekdayOrdinals[DayOfWeek2.SATURDAY.ordinal()] = 6; } catch (NoSuchFieldError e) {}
		try { weekdayOrdinals[DayOfWeek2.SUNDAY.ordinal()] = 7; } catch (NoSuchFieldError e) {}
	}
	
	/**
	 * These numbers differ from FrequencyOrdinalMap. Here DAILY is 1 and MINUTE is 7, while there
	 * SECOND is 1 and DAILY is 4, so each switch must read the table it was written against.
	 */
	static final int[] frequencyOrdinals = new int[AutomationFrequency.values().length]; static {
		try { frequencyOrdinals[AutomationFrequency.DAILY.ordinal()] = 1; } catch (NoSuchFieldError e) {}
		try { frequencyOrdinals[AutomationFrequency.WEEKLY.ordinal()] = 2; } catch (NoSuchFieldError e) {}
		try { frequencyOrdinals[AutomationFrequency.MONTHLY.ordinal()] = 3; } catch (NoSuchFieldError e) {}
		try { frequencyOrdinals[AutomationFrequency.YEARLY.ordinal()] = 4; } catch (NoSuchFieldError e) {}
		try { frequencyOrdinals[AutomationFrequency.SECOND.ordinal()] = 5; } catch (NoSuchFieldError e) {}
		try { frequencyOrdinals[AutomationFrequency.HOURLY.ordinal()] = 6; } catch (NoSuchFieldError e) {}
		try { frequencyOrdinals[AutomationFrequency.MINUTE.ordinal()] = 7; } catch (NoSuchFieldError e) {}
	}
}
