package com.quarelia.util;

import java.util.Locale;
import java.util.TimeZone;

/**
 * The format settings (locale, time zone, week rules) that a filter rule's value editor reads and shows its values
 * with, under the name that EnumChoiceModel takes them by (it hands them on to ParameterEditor as FormatSettings);
 * ColumnFilterPanel hands the same settings to FieldSourceBinding as the AppContext.
 */
public class UpdateAction extends AppContext {

	public UpdateAction(Locale locale, TimeZone timeZone, WeekRules weekRules) {
		super(locale, timeZone, weekRules);
	}
}
