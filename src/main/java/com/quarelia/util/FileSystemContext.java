package com.quarelia.util;

import java.util.Locale;
import java.util.TimeZone;

/**
 * The format settings that a filter rule card (AbstractFilterPanel) is made with and hands on to its value editor
 * (as the UpdateAction of EnumChoiceModel, and as the FormatSettings of the other editors).
 */
public class FileSystemContext extends UpdateAction {

	public FileSystemContext(Locale locale, TimeZone timeZone, WeekRules weekRules) {
		super(locale, timeZone, weekRules);
	}
}
