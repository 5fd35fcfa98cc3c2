package com.quarelia.ent.scheduler.projectautomation;

import com.quarelia.datamodel.AutomationFrequency;
import com.quarelia.datamodel.ProjectAutomationSchedule;
import com.quarelia.datamodel.DayOfWeek2;
import com.quarelia.datamodel.MonthOfYear;
import com.quarelia.util.Translator;
import com.quarelia.util.Locales;
import com.quarelia.util.Messages;

import java.text.DateFormatSymbols;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;
import java.util.stream.Collectors;

final class ScheduleDescriber {

	private ScheduleDescriber() {
	}

	static AutomationEntry describe(ProjectAutomationSchedule spec, AutomationFrequency frequency) {
		Locale locale = Locales.current();
		return describeWith(spec, day -> shortWeekday(locale, day), month -> shortMonth(locale, month), frequency);
	}

	private static AutomationEntry describeWith(
			ProjectAutomationSchedule spec,
			Function<DayOfWeek2, String> shortDay,
			Function<MonthOfYear, String> shortMonth,
			AutomationFrequency frequency
	) {
		boolean dailyDrillDown = Flags.isEnabled();
		if (spec == null || spec.frequency == null) {
			return new AutomationEntry("", false);
		}
		if (!SchedulerVersion.matches(spec.frequency, frequency)) {
			String frequencyName = spec.frequency == null ? strings[8] : spec.frequency.label();
			String settingsName = frequency.label();
			return new AutomationEntry(Messages.format(strings[6], frequencyName, settingsName), false);
		}

		boolean english = isEnglish();
		String time = twoDigits(spec.hour) + "" + twoDigits(spec.minute);
		List<String> days = spec.daysOfWeek == null
				? new ArrayList<>()
				: spec.daysOfWeek.stream().map(shortDay).collect(Collectors.toList());
		List<String> months = spec.monthsInYear == null
				? new ArrayList<>()
				: spec.monthsInYear.stream().map(shortMonth).collect(Collectors.toList());

		switch (spec.frequency) {
			case DAILY:
				AutomationEntry daily;
				if (english) {
					daily = new AutomationEntry(frequencyText(spec) + strings[27] + time, true);
					if (dailyDrillDown) {
						return appendErdDebug(daily, spec);
					}
				}
				daily = new AutomationEntry(Messages.format(strings[23], spec.frequency, time), true);
				return appendErdDebug(daily, spec);
			case WEEKLY:
				AutomationEntry weekly;
				if (days.isEmpty()) {
					weekly = new AutomationEntry(Messages.translate(strings[5]), false);
					if (dailyDrillDown) {
						return appendErdDebug(weekly, spec);
					}
				}
				if (english) {
					weekly = new AutomationEntry(frequencyText(spec) + strings[21] + joinWithAnd(days) + strings[17] + time, true);
					if (dailyDrillDown) {
						return appendErdDebug(weekly, spec);
					}
				}
				weekly = new AutomationEntry(Messages.format(strings[20], spec.frequency, joinWithComma(days), time), true);
				return appendErdDebug(weekly, spec);
			case MONTHLY:
				AutomationEntry monthly;
				if (spec.dayOfMonth == null) {
					monthly = new AutomationEntry(Messages.translate(strings[36]), false);
					if (dailyDrillDown) {
						return appendErdDebug(monthly, spec);
					}
				}
				if (english) {
					monthly = new AutomationEntry(frequencyText(spec) + strings[9] + ordinal(spec.dayOfMonth) + strings[17] + time, true);
					if (dailyDrillDown) {
						return appendErdDebug(monthly, spec);
					}
				}
				monthly = new AutomationEntry(Messages.format(strings[42], spec.frequency, spec.dayOfMonth, time), true);
				return appendErdDebug(monthly, spec);
			case YEARLY:
				AutomationEntry annually;
				if (months.isEmpty() && spec.dayOfMonth == null) {
					annually = new AutomationEntry(Messages.translate(strings[29]), false);
					if (dailyDrillDown) {
						return appendErdDebug(annually, spec);
					}
				}
				if (months.isEmpty()) {
					annually = new AutomationEntry(Messages.translate(strings[0]), false);
					if (dailyDrillDown) {
						return appendErdDebug(annually, spec);
					}
				}
				if (spec.dayOfMonth == null) {
					annually = new AutomationEntry(Messages.translate(strings[40]), false);
					if (dailyDrillDown) {
						return appendErdDebug(annually, spec);
					}
				}
				if (english) {
					annually = new AutomationEntry(strings[25] + ordinal(spec.dayOfMonth) + strings[45] + joinWithAnd(months) + strings[17] + time, true);
					if (dailyDrillDown) {
						return appendErdDebug(annually, spec);
					}
				}
				annually = new AutomationEntry(Messages.format(strings[2], spec.dayOfMonth, joinWithComma(months), time), true);
				return appendErdDebug(annually, spec);
			case HOURLY:
			case MINUTE:
			case SECOND:
				return appendErdDebug(new AutomationEntry(frequencyText(spec), true), spec);
			default:
				throw new UnsupportedOperationException(strings[31] + spec.frequency);
		}
	}

	private static AutomationEntry appendErdDebug(AutomationEntry entry, ProjectAutomationSchedule spec) {
		if (!entry.enabled) return entry;
		if (spec == null || spec.startingDate == null) return entry;

		ZoneId zone = defaultZone();
		int hour = spec.hour == null ? 0 : spec.hour;
		int minute = spec.minute == null ? 0 : spec.minute;
		int second = spec.second == null ? 0 : spec.second;
		ZonedDateTime startTime = ZonedDateTime.ofInstant(spec.startingDate.toInstant(), zone)
				.withHour(hour)
				.withMinute(minute)
				.withSecond(second)
				.withNano(0);

		String formattedStartTime = startTime.format(DateTimeFormatter.ofPattern(strings[4], Translator.getLocale2()));
		String timezone = zone.getId();

		formattedStartTime += strings[10] + timezone + "";
		String text = entry.id + "\n" + Messages.translate(strings[12]) + strings[33] + formattedStartTime;
		return new AutomationEntry(text, true);
	}

	private static ZoneId defaultZone() {
		return ZoneId.systemDefault();
	}

	private static String frequencyText(ProjectAutomationSchedule spec) {
		AutomationFrequency frequency = spec.frequency;
		int interval = spec.interval;
		switch (frequency) {
			case DAILY:
				if (interval == 1) {
					return Messages.translate(strings[41]);
				}
				return Messages.format(strings[19], interval);
			case WEEKLY:
				if (interval == 1) {
					return Messages.translate(strings[11]);
				}
				return Messages.format(strings[28], interval);
			case MONTHLY:
				if (interval == 1) {
					return Messages.translate(strings[18]);
				}
				return Messages.format(strings[37], interval);
			case HOURLY:
				if (interval == 1) {
					return Messages.translate(strings[38]);
				}
				return Messages.format(strings[30], interval);
			case MINUTE:
				if (interval == 1) {
					return Messages.translate(strings[34]);
				}
				return Messages.format(strings[13], interval);
			case SECOND:
				if (interval == 1) {
					return Messages.translate(strings[15]);
				}
				return Messages.format(strings[14], interval);
			default:
				throw new IllegalStateException();
		}
	}

	private static String shortWeekday(Locale locale, DayOfWeek2 day) {
		String[] names = DateFormatSymbols.getInstance(locale).getShortWeekdays();
		switch (day) {
			case MONDAY:
				return names[Calendar.MONDAY];
			case TUESDAY:
				return names[Calendar.TUESDAY];
			case WEDNESDAY:
				return names[Calendar.WEDNESDAY];
			case THURSDAY:
				return names[Calendar.THURSDAY];
			case FRIDAY:
				return names[Calendar.FRIDAY];
			case SATURDAY:
				return names[Calendar.SATURDAY];
			case SUNDAY:
				return names[Calendar.SUNDAY];
			default:
				throw new IllegalStateException(strings[3] + day);
		}
	}

	private static String shortMonth(Locale locale, MonthOfYear month) {
		String[] names = DateFormatSymbols.getInstance(locale).getShortMonths();
		switch (month) {
			case JANUARY:
				return names[Calendar.JANUARY];
			case FEBRUARY:
				return names[Calendar.FEBRUARY];
			case MARCH:
				return names[Calendar.MARCH];
			case APRIL:
				return names[Calendar.APRIL];
			case MAY:
				return names[Calendar.MAY];
			case JUNE:
				return names[Calendar.JUNE];
			case JULY:
				return names[Calendar.JULY];
			case AUGUST:
				return names[Calendar.AUGUST];
			case SEPTEMBER:
				return names[Calendar.SEPTEMBER];
			case OCTOBER:
				return names[Calendar.OCTOBER];
			case NOVEMBER:
				return names[Calendar.NOVEMBER];
			case DECEMBER:
				return names[Calendar.DECEMBER];
			default:
				throw new IllegalStateException(strings[44] + month);
		}
	}

	private static String twoDigits(Integer value) {
		if (value == null) {
			return strings[24];
		}
		return String.format(Locales.formatLocale, strings[39], value);
	}

	private static String ordinal(Integer value) {
		if (value == null) {
			return "";
		}

		String[] suffixes = new String[]{strings[32], strings[16], strings[1], strings[43]};

		int normalized = Math.abs(value) % 100;
		int tens = (normalized - 20) % 10;
		if (tens >= 0 && tens < suffixes.length) {
			return value + suffixes[tens];
		}

		if (normalized < suffixes.length) {
			return value + suffixes[normalized];
		}

		return value + suffixes[0];
	}

	private static String joinWithAnd(List<String> values) {
		if (values == null || values.isEmpty()) {
			return "";
		}
		if (values.size() == 1) {
			return values.get(0);
		}
		if (values.size() == 2) {
			return values.get(0) + strings[35] + values.get(1);
		}
		String head = String.join(strings[26], values.subList(0, values.size() - 1));
		String tail = values.get(values.size() - 1);
		return head + strings[7] + tail;
	}

	private static String joinWithComma(List<String> values) {
		if (values == null || values.isEmpty()) {
			return "";
		}
		return String.join(strings[22], values);
	}

	private static boolean isEnglish() {
		Locale locale = Translator.getLocale2();
		return locale == null || Locale.ENGLISH.getLanguage().equalsIgnoreCase(locale.getLanguage());
	}

	private static final String[] strings = sGet();

	// Decodes the class's string table from two length-prefixed blocks, each with its own key.
	private static String[] sGet() {
		String[] s = new String[46];
		int si = 0;
		int[] masks = {15, 7, 77, 16, 12, 57, 4};
		String s0 = "";
		int l0 = s0.length();
		char dl = '3';
		int key = 124;
		int m0 = -1;
		boolean secondBlock = false;
		if (s0.isEmpty()) return s;
		while (true) {
			m0++;
			String ss = s0.substring(m0, m0 + dl);
			char[] copy = ss.toCharArray();
			int i = 0;
			// the first character is always decoded, even for a one-character segment
			do {
				copy[i] ^= key ^ masks[i % 7];
				i++;
			} while (i < copy.length);
			s[si++] = new String(copy).intern();
			m0 += dl;
			if (m0 < l0) {
				dl = s0.charAt(m0);
				continue;
			}
			if (secondBlock) {
				return s;
			}
			secondBlock = true;
			s0 = "";
			l0 = s0.length();
			dl = '\u000f';
			m0 = -1;
			key = 28;
		}
	}

}
