/*
 * Builds a LocalisationSettings snapshot for one FormatSettings context. createSettings copies the
 * UI and data locale names, the current formatter's separators, the context's zone and week rules
 * and the default date patterns. It then fills day-name, month-name and per-hour text maps from
 * the context locale's DateFormatSymbols and a calendar configured for the context. The static
 * initState array is created when the class loads and is read on each call.
 */
package com.quarelia.entity;

import com.quarelia.LocalisationSettings;
import com.quarelia.Month2;
import com.quarelia.bean.Bean;
import com.quarelia.util.CalendarFactory;
import com.quarelia.CalendarType;
import com.quarelia.util.DateFormats;
import com.quarelia.util.DatePatterns;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.Locales;
import com.quarelia.util.SizeAndTimeFormatter;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class LocaleSettingsFactory {
    private static int[] initState;

    static {
        // Creates the state array at class load, so createSettings finds it non-null unless
        // setInitState later replaces it with null.
        if (getInitState() == null) {
            setInitState(new int[2]);
        }
    }

    public static LocalisationSettings createSettings(FormatSettings context) {
        final LocalisationSettings settings = new LocalisationSettings();
        // If this is null, each name and hour loop below stops after its first entry.
        int[] init_ = getInitState();
        settings.serverLanguageLocale = Locales.getUiLocale().toString();
        settings.serverDataLocale = context.locale.toString();
        // Appending an empty string turns the separator char into a one-character string, so ','
        // becomes ",".
        settings.decimalSeparator = SizeAndTimeFormatter.getCurrent().getFormatSymbols().getDecimalSeparator() + "";
        settings.thousandSeparator = SizeAndTimeFormatter.getCurrent().getFormatSymbols().getGroupingSeparator() + "";
        settings.timeZoneID = context.getZoneInfo().zoneId;
        settings.defaultDateFormatPattern = DatePatterns.defaultDatePattern();
        settings.defaultDateTimeFormatPattern = DatePatterns.defaultDateTimePattern();
        settings.firstDayInWeek = CalendarType.fromValue(context.format.firstDayOfWeek).name();
        settings.minimalDaysInFirstWeek = context.format.minimalDaysInFirstWeek;
        // Names come from the context locale, not the UI locale, so they match serverDataLocale.
        final DateFormatSymbols symbols = new DateFormatSymbols(context.locale);
        // Both weekday arrays leave slot 0 empty and hold Sunday to Saturday at Calendar.SUNDAY
        // (1) to Calendar.SATURDAY (7), so each type's javaCalendarConstant picks its own entry.
        final String[] weekDaysLongNames = symbols.getWeekdays();
        final String[] weekDaysShortNames = symbols.getShortWeekdays();
        final CalendarType[] values = CalendarType.values();
        int n = 0;
        while (n < values.length) {
            final CalendarType type = values[n];
            settings.weekDaysLongNamesMap.put(type.name(), weekDaysLongNames[type.javaCalendarConstant]);
            settings.weekDaysShortNamesMap.put(type.name(), weekDaysShortNames[type.javaCalendarConstant]);
            ++n;
            if (init_ == null) {
                Bean.setInitState(new String[3]);
                break;
            }
        }
        // Month arrays are indexed from Calendar.JANUARY (0) and carry a thirteenth slot, and both
        // maps are keyed by the Month2 constant names.
        final String[] monthsLong = symbols.getMonths();
        final String[] monthsShort = symbols.getShortMonths();
        final Month2[] values2 = Month2.values();
        int n2 = 0;
        while (n2 < values2.length) {
            final Month2 month2 = values2[n2];
            settings.monthLongNamesMap.put(month2.name(), monthsLong[month2.javaCalendarMonthConstant]);
            settings.monthShortNamesMap.put(month2.name(), monthsShort[month2.javaCalendarMonthConstant]);
            ++n2;
            if (init_ == null) {
                break;
            }
        }
        final Calendar calendar = CalendarFactory.calendarWithConfig(context);
        // clear() resets every field, and fields 11 to 14 (HOUR_OF_DAY, MINUTE, SECOND,
        // MILLISECOND) are then zeroed so the loop starts at hour 0.
        calendar.clear();
        calendar.set(11, 0);
        calendar.set(12, 0);
        calendar.set(13, 0);
        calendar.set(14, 0);
        final SimpleDateFormat minuteAndSecond = DateFormats.patternFormat("", context);
        // formatted text for each hour of the day, keyed by the hour
        int n3 = 0;
        while (n3 < 24) {
            // Keys run from "0" to "23": add(11, 1) moves one hour per pass, so the 24 passes
            // cover one day, and each hour's text comes from minuteAndSecond.
            settings.hourIn24ClockToAmPMMarker.put("" + calendar.get(11), minuteAndSecond.format(calendar.getTime()));
            calendar.add(11, 1);
            ++n3;
            if (init_ == null) {
                break;
            }
        }
        return settings;
    }

    public static void setInitState(final int[] initState) {
        LocaleSettingsFactory.initState = initState;
    }

    public static int[] getInitState() {
        return LocaleSettingsFactory.initState;
    }
}
