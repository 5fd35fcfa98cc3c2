/*
 * Implements a date-difference expression function that returns, as a Double, how many units lie
 * between two dates. Judging by the arithmetic, unit amounts 1 to 8 mean years, months, weeks,
 * days, hours, minutes, seconds and milliseconds. The result is negated when the second date
 * precedes the first. resolveType checks argument types, and the two-argument evaluate caches a
 * ZoneArithmetic on the node. evaluateDates validates values and orders the times, then
 * computeDiff either divides milliseconds, steps with ChronoUnit and adds a fractional remainder,
 * or falls back to the Calendar walk in diffCalendar near offset changes, month ends or leap days.
 */
package com.quarelia;

import com.quarelia.util.CalendarFactory;
import com.quarelia.util.DateFormatCache;
import com.quarelia.util.DateRangeSeries;
import com.quarelia.util.NamedInterval;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.Messages;
import com.quarelia.util.Owner2;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TextUtil;
import com.quarelia.util.ZoneArithmetic;

import java.time.Instant;
import java.time.LocalDate;
import java.time.Month;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.chrono.IsoChronology;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DateDiffFunction implements Function2 , DescribedFunction , Evaluator , EvaluatorFunction {
	/**
	 * One day is 86,400,000 ms, which still fits in an int. It is used for the 27-hour buffer in
	 * computeDiff.
	 */
	private static final int MILLIS_PER_DAY = 24 * 3600 * 1000;

	/**
	 * While this is false, every switch case below either returns or breaks, so no case falls
	 * through into the next.
	 */
	static final boolean DEBUG_FLAG = false;

	/**
	 * The allowed unit names, offered as enum values for the third argument in createDescriptor.
	 */
	public static final String[] argumentNames;

	private static final String[] strings;

	static {
		// Decodes the string table: entries are length-prefixed and XOR-masked per position
		String[] decoded = new String[35];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		int chunkLength = 2;
		int position = -1;
		int mask = 61;
		boolean lastPart = false;
		if (encoded.length() != 0) while (true) {
			position++;
			char[] chars = encoded.substring(position,position + chunkLength).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
					case 0:
						key = 6;
						break;
					case 1:
						key = 61;
						break;
					case 2:
						key = 31;
						break;
					case 3:
						key = 100;
						break;
					case 4:
						key = 52;
						break;
					case 5:
						key = 53;
						break;
					default:
						key = 119;
						break;
				}
				chars[index] = (char)(chars[index] ^ (mask ^ key));
				index++;
			} while (index<chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position+=chunkLength)<encodedLength) {
				chunkLength = encoded.charAt(position);
				continue;
			}
			if (lastPart) {
				break;
			}
			encoded = "";
			encodedLength = "".length();
			chunkLength = 5;
			position = -1;
			mask = 6;
			lastPart = true;
		}
		strings = decoded;
		// Entry order is fixed by these index picks from the string table.
		argumentNames = new String[] {strings[29],strings[14],strings[4],strings[8],strings[11],strings[1],strings[32],strings[5]};
	}

	@Override
	public Class resolveType(List args,ExpressionNode resolver) throws ResolutionException {
		{
			// The first two arguments must be date-typed. failWithNode reports against the
			// offending node.
			final TreeNode2 date1 = (TreeNode2)args.get(0);
			if (!ValueType2.DATE.accepts(date1.getMespType())) { resolver.failWithNode(date1,Messages.getString(strings[27])); }
		}
		{
			final TreeNode2 date2 = (TreeNode2)args.get(1);
			if (!ValueType2.DATE.accepts(date2.getMespType())) { resolver.failWithNode(date2,Messages.getString(strings[24])); }
		}
		if (args.size()>2) {
			final TreeNode2 unit = (TreeNode2)args.get(2);
			// A unit whose type is still unknown (null) passes. It is only rejected if a type is
			// known and is not a string.
			if ((unit.getMespType()!=null && !ValueType2.STRING.accepts(unit.getMespType()))) { resolver.failWithNode(unit,Messages.getString(strings[25])); }
		}
		if (args.size()>3) {
			final TreeNode2 fixedLength = (TreeNode2)args.get(3);
			// The fixed-length flag is checked with matches rather than accepts, unlike the other
			// arguments.
			if ((fixedLength.getMespType()!=null && !ValueType2.BOOLEAN.matches(fixedLength.getMespType()))) { resolver.failWithNode(fixedLength,Messages.getString(strings[21])); }
		}
		// The result type is Double whatever unit is chosen.
		return Double.class;
	}


	@Override
	public void evaluate(ExpressionNode resolver,AbstractEvaluator evaluator) throws ResolutionException {
		// Stores zone arithmetic for the session zone on the node, so evaluateDates can read it
		// through getUserData in the calendar-aware path.
		resolver.setUserData(ZoneArithmetic.of(evaluator.getSession().zoneId));
	}

	@Override
	public Object evaluate(Object[] args,ExpressionNode resolver) throws EvalException {
		return evaluateDates(args,resolver,resolver.context);
	}

	@Override
	public Object invoke(Object[] args,AbstractEvaluator evaluator) {
		try {
			// Passes a null resolver. A checked EvalException is rethrown wrapped in
			// RuntimeException.
			return evaluateDates(args,null,evaluator);
		} catch (EvalException ex) { throw new RuntimeException(ex); 			}
	}

	@Override
	public String getName() {
		return strings[3];
	}

	@Override
	public int getRank() {
		return 4;
	}

	private Object evaluateDates(Object[] args,ExpressionNode resolver,AbstractEvaluator evaluator) throws EvalException , LocalizedException2 {
		// A null date gives a null result rather than an error.
		if (args[0]==null) { return null; }
		if (!(args[0] instanceof Date)) { ErrorReporter.invoke(this,1,args,resolver,evaluator,Messages.getString(strings[18])); }

		if (args[1]==null) { return null; }
		if (!(args[1] instanceof Date)) { ErrorReporter.invoke(this,2,args,resolver,evaluator,Messages.getString(strings[30])); }

		Object unitArg = args.length<3 ? null : args[2];
		// The unit defaults to the name from getDefaultFormat. A non-string unit argument is
		// reported as argument 3.
		String unit = DateDiffFunction.getDefaultFormat();
		if ((unitArg instanceof String)) {
			unit = (String)unitArg;
		} else if ((unitArg!=null)) {
			ErrorReporter.invoke(this,3,args,resolver,evaluator,Messages.getString(strings[12]));
		}
		// Unknown unit names come back as null and are reported with the name appended.
		NamedInterval unitInfo = Owner2.instance.find(unit);
		if ((unitInfo==null)) {
			ErrorReporter.invoke(this,3,args,resolver,evaluator,Messages.getString(strings[17]) + " " + unit);
		}

		Object fixedLengthArg = args.length<4 ? null : args[3];
		// Without a fourth argument, calendar-aware counting is used.
		boolean fixedLength = false;
		if ((fixedLengthArg instanceof Boolean)) {
			fixedLength = (Boolean)fixedLengthArg;
		} else if ((fixedLengthArg!=null)) {
			ErrorReporter.invoke(this,4,args,resolver,evaluator,Messages.getString(strings[34]));
		}

		long startTime = ((Date)args[0]).getTime();
		long endTime = ((Date)args[1]).getTime();
		// The times are swapped so computeDiff gets endTime >= startTime, as its assert requires,
		// and the sign is reapplied at the end. Example: start 10:00, end 07:00, unit hours gives
		// 3.0 × -1 = -3.0.
		int sign = 1;
		if (endTime<startTime) {
			sign = -1;
			final long temp = startTime;
			startTime = endTime;
			endTime = temp;
		}
		double result;
		if (fixedLength) {
			// Fixed-length mode divides the raw span by the unit's nominal length, ignoring
			// calendar and zone.
			result = ((double)(endTime-startTime) / DateRangeSeries.getLongPeriodMillis(unitInfo.amount));
		} else {
			result = DateDiffFunction.computeDiff(evaluator.getSession(),(ZoneArithmetic)resolver.getUserData(),unitInfo,startTime,endTime,true);
		};
		return new Double((result * sign));
	}

	/**
	 * For callers without a cached ZoneArithmetic, one is built from the config's zone.
	 */
	static double diffInUnits(FormatSettings config,NamedInterval unit,long startTime,long endTime,boolean fullPeriod) {
		return DateDiffFunction.computeDiff(config,ZoneArithmetic.of(config.zoneId),unit,startTime,endTime,fullPeriod);
	}

	static double computeDiff(FormatSettings config,ZoneArithmetic zo,NamedInterval unit,long startTime,long endTime,boolean fullPeriod) {
		assert (endTime>=startTime);
		// A zero span returns 0.0 before any zone work.
		if ((endTime==startTime)) {
			return 0.0;
		}
		ZoneId zone = config.zoneId;

		// When full periods are requested and the zone arithmetic is unbounded, every unit goes to
		// the Calendar walk.
		final boolean simpleDays = fullPeriod && zo.unbounded;
		if (simpleDays) {
			return DateDiffFunction.diffCalendar(config,unit,startTime,endTime);
		}

		if (unit.amount>=5) {
			if (fullPeriod) {
				// 27 hours either side of the span
				final int buffer = MILLIS_PER_DAY + 3 * 3600 * 1000;
				long minTime = startTime - buffer;
				long maxTime = endTime + buffer;
				final boolean crossesTimeZoneChange = zo.hasOffsetChange(minTime,maxTime);
				if (crossesTimeZoneChange) {
					return DateDiffFunction.diffCalendar(config,unit,startTime,endTime);
				}
			}

			// Plain elapsed-time division, for example 5,400,000 ms / 3,600,000 = 1.5 hours.
			switch (unit.amount) {
				case 5: {
					double result = (double)(endTime-startTime) / 3600000L;
					if (!DateDiffFunction.DEBUG_FLAG) {
						return result;
					}
				}

				case 6: {
					double result = (double)(endTime-startTime) / 60000L;
					if (!DateDiffFunction.DEBUG_FLAG) {
						return result;
					}
				}

				case 7: {
					double result = (double)(endTime-startTime) / 1000L;
					if (!DateDiffFunction.DEBUG_FLAG) {
						return result;
					}
				}

				case 8: {
					// Milliseconds are returned as the long span widened to double.
					return endTime-startTime;
				}

				default: {
					// Amounts above 8 end up here.
					throw new IllegalStateException();
				}
			}
		}

		// Only amounts 1 to 4 get this far.
		ChronoUnit unit2 = DateRangeSeries.toChronoUnit(unit);
		// Caches the offset check: null means not yet checked, so the weeks/days test below can
		// reuse the result.
		Boolean crossesTimeZoneChange2 = null;

		if (fullPeriod) {
			long periodMillis;
			if (unit.amount==2) {
				// 36 days, plus 6 days for every 365 days of span
				periodMillis = ((long)(3.1104E09 + 5.184E08 * ((endTime-startTime) / 3.1536E10)));
			} else {
				periodMillis = unit2.getDuration().toMillis();
				// Other units are widened by a fifth, for example a week of 604,800,000 ms becomes
				// 725,760,000 ms.
				periodMillis += periodMillis / 5L;
			}

			long minTime = startTime - periodMillis;
			long maxTime = endTime + periodMillis;
			final boolean crossesTimeZoneChange = crossesTimeZoneChange2 = zo.hasOffsetChange(minTime,maxTime);
			if (crossesTimeZoneChange) {
				return DateDiffFunction.diffCalendar(config,unit,startTime,endTime);
			}
		}

		// Weeks and days with no offset change inside the span are a fixed duration. Example: 36
		// hours in days gives 1.5.
		if (((unit.amount==3 || unit.amount==4) && (crossesTimeZoneChange2!=null ? !crossesTimeZoneChange2 : !(crossesTimeZoneChange2 = zo.hasOffsetChange(startTime,endTime))))) {
			return (double)(endTime-startTime) / unit2.getDuration().toMillis();
		}

		ZonedDateTime startDate = ZonedDateTime.ofInstant(Instant.ofEpochMilli(startTime),zone);
		ZonedDateTime endDate = ZonedDateTime.ofInstant(Instant.ofEpochMilli(endTime),zone);

		// Year counts whose span contains 29 February are handed to the Calendar walk.
		if ((fullPeriod && unit.amount==1 && DateDiffFunction.isLeapDayBetween(startDate.toLocalDate(),endDate.toLocalDate()))) {
			return DateDiffFunction.diffCalendar(config,unit,startTime,endTime);
		}

		// Whole units come from ChronoUnit.between. adjustedEndDate is the start advanced by that
		// many.
		double result = unit2.between(startDate,endDate);

		ZonedDateTime adjustedEndDate = startDate.plus((long)result,unit2);
		if ((fullPeriod && unit.amount==2)) {
			int endDay = adjustedEndDate.getDayOfMonth();
			// Month counts that land on day 28 or later, where plus clamps to shorter month ends,
			// are handed to diffCalendar.
			if ((endDay>=28)) {
				return DateDiffFunction.diffCalendar(config,unit,startTime,endTime);
			}
		}

		// An exact landing means a whole count with no fraction.
		if ((adjustedEndDate.equals(endDate))) {
			return result;
		}

		ZonedDateTime periodStart;

		// periodStart is midnight at the start of the month, year, week or day that contains
		// adjustedEndDate.
		switch (unit.amount) {
			case 2: {
				periodStart = adjustedEndDate.with(TemporalAdjusters.firstDayOfMonth()).truncatedTo(ChronoUnit.DAYS);
				if (!DateDiffFunction.DEBUG_FLAG) {
					break;
				}
			}

			case 1: {
				periodStart = adjustedEndDate.with(TemporalAdjusters.firstDayOfYear()).truncatedTo(ChronoUnit.DAYS);
				if (!DateDiffFunction.DEBUG_FLAG) {
					break;
				}
			}

			case 3: {
				periodStart = DateDiffFunction.startOfWeek(config,adjustedEndDate).truncatedTo(ChronoUnit.DAYS);
				if (!DateDiffFunction.DEBUG_FLAG) {
					break;
				}
			}

			case 4: {
				periodStart = adjustedEndDate.truncatedTo(ChronoUnit.DAYS);
				if (!DateDiffFunction.DEBUG_FLAG) {
					break;
				}
			}

			default: {
				throw new IllegalStateException();
			}
		}

		ZonedDateTime adjustedEndDate2 = periodStart.plus(1,unit2);
		long startTime2 = periodStart.toInstant().toEpochMilli();
		long adjustedTime2 = adjustedEndDate2.toInstant().toEpochMilli();
		long endTime2 = endTime;
		// The fraction is the remainder past adjustedEndDate over the length of that containing
		// period. Example in UTC: 10 Jan to 25 Feb 2023 in months is 1 whole month, landing on 10
		// Feb. The remainder is 15 days of February's 28, so the result is about 1.536.
		result+=((double)(endTime2-adjustedEndDate.toInstant().toEpochMilli()) / (adjustedTime2-startTime2));
		return result;
	}

	private static ZonedDateTime startOfWeek(FormatSettings config,ZonedDateTime date) {
		// previousOrSame keeps the date when it already falls on the configured first day of the
		// week.
		return date.with(TemporalAdjusters.previousOrSame(config.format.weekFields.getFirstDayOfWeek()));
	}

	@Deprecated
	static double diffLegacy(FormatSettings config,ZoneArithmetic zo,NamedInterval unit,long startTime,long endTime) {
		assert (endTime>=startTime);
		if ((endTime==startTime)) {
			return 0.0;
		}
		ChronoUnit unit2 = DateRangeSeries.toChronoUnit(unit);

		if (unit.amount>=5) {
			return ((double)(endTime-startTime)) / unit2.getDuration().toMillis();
		}

		ZoneId zone = config.zoneId;
		if ((unit.amount==3 || unit.amount==4)) {
			long spanLen = endTime - startTime;
			double unitLen = unit2.getDuration().toMillis();
			double unitCount = spanLen / unitLen;
			// The span is rounded up to whole units for the offset check, for example 1.5 days
			// checks start to start plus 2 days.
			long endTime2 = startTime + (long)(Math.ceil(unitCount) * unitLen);
			if (!zo.hasOffsetChange(startTime,endTime2)) {
				return unitCount;
			}
		}
		ZonedDateTime startDate = ZonedDateTime.ofInstant(Instant.ofEpochMilli(startTime),zone);
		ZonedDateTime endDate = ZonedDateTime.ofInstant(Instant.ofEpochMilli(endTime),zone);

		double result = unit2.between(startDate,endDate);
		ZonedDateTime adjustedEndDate = startDate.plus((long)result,unit2);
		if ((adjustedEndDate.equals(endDate))) {
			return result;
		}

		ZonedDateTime adjustedEndDate2 = adjustedEndDate.plus(1,unit2);
		long startTime2 = adjustedEndDate.toInstant().toEpochMilli();
		long adjustedTime2 = adjustedEndDate2.toInstant().toEpochMilli();
		long endTime2 = endTime;
		result+=((double)(endTime2-startTime2) / (adjustedTime2-startTime2));
		return result;
	}

	static double diffCalendar(FormatSettings config,NamedInterval unit,long startTime,long endTime) {
		// Walks a Calendar in the config time zone by the field for min(amount, 4). Time units are
		// therefore counted in days first and scaled at the end.
		final Calendar startCal = CalendarFactory.calendarInAt(config.timeZone,startTime);
		final int initialUnit = Math.min(unit.amount,4);
		final int calUnit = DateRangeSeries.toCalendarField(initialUnit);
		final long periodMillis = DateRangeSeries.getLongPeriodMillis(initialUnit);
		double result = 0;
		// Bulk steps of floor(span / nominal period), in chunks capped at Integer.MAX_VALUE, keep
		// long spans from being walked one unit at a time.
		for (double stepEstimate = Math.floor(((double)(endTime-startTime)) / periodMillis);stepEstimate>=1.0;) {
			final int nSteps = (int)Math.min(stepEstimate,Integer.MAX_VALUE);
			startCal.add(calUnit,nSteps);
			result+=(double)nSteps;
			stepEstimate-=(double)nSteps;
		}
		// Single steps then correct the estimate, so the calendar ends on the last boundary not
		// after endTime.
		while (startCal.getTimeInMillis()<endTime) {
			startCal.add(calUnit,1);
			++result;
		}
		while (startCal.getTimeInMillis()>endTime) {
			startCal.add(calUnit,-1);
			--result;
		}

		final long startTime2 = startCal.getTimeInMillis();
		// Clearing the finer fields gives the start of the current period. Adding one unit to it
		// gives the period's end, used as the fraction's denominator.
		for (int f = initialUnit+1;f<=8;f++) {
			startCal.clear(DateRangeSeries.toCalendarField(f));
		}
		long startTime3 = startCal.getTimeInMillis();

		startCal.add(calUnit,1);
		long endTime2 = startCal.getTimeInMillis();
		final double extra = (double)(endTime-startTime2) / (endTime2-startTime3);
		result+=extra;

		// Amounts 1 to 4 are already in their own unit. For 5 to 8 the day count is scaled, for
		// example 1.5 days in minutes gives 1.5 × 24 × 60 = 2160.
		final boolean ignoreExtra = initialUnit>=unit.amount;
		if (ignoreExtra && (!DateDiffFunction.DEBUG_FLAG)) {
			return result;
		}

		if (unit.amount>=5) {
			result*=24;
		}

		if (unit.amount>=6) {
			result*=60;
		}

		if (unit.amount>=7) {
			result*=60;
		}

		if (unit.amount>=8) {
			result*=1000;
		}
		return result;
	}

	@Override
	public boolean acceptsArgCount(int unitIndex) {
		// Two to four arguments are accepted, matching minArgs and maxArgs in createDescriptor.
		return ((unitIndex==2 || unitIndex==3) || unitIndex==4);
	}

	@Override
	public String getDescription() {
		return strings[26];
	}

	@Override
	public String getSyntax(boolean isShort) {
		return Messages.format(strings[10],new Object[]{getDescription()});
	}

	@Override
	public String describe(boolean verb) {
		String units = Messages.format(strings[19],new Object[]{DateDiffFunction.getDefaultFormat()});
		String units2 = DateRangeSeries.listUnitNames();
		String note = Messages.getString(strings[31]);
		// Joins the default-unit sentence, the list of unit names and a note, using separators
		// from the string table.
		return units + strings[23] + units2 + strings[13] + note;
	}

	public static String getDefaultFormat() {
		// The default unit is the secondary name of the interval found at lookup(4).
		return Owner2.instance.lookup(4).secondary.getName();
	}

	@Override
	public FunctionMeta createDescriptor(ArgumentInfo argInfo) {
		final String desc = getDescription();
		Integer minArgs = 2;
		Integer maxArgs = 4;
		final String description = describe(true);
		final String signatureShort = getSyntax(false);
		final String signatureLong = getSyntax(true);
		final Boolean result = isApplicable(argInfo);
		final FunctionCategory category = FunctionCategory.DATE;
		final String group = strings[16];
		// The arguments are two dates, an optional text unit limited to argumentNames, and an
		// optional boolean fixed-length flag. The function returns a number.
		final List args = FunctionArg.listOf(FunctionArg.ofTypeAndName(ValueKind.DATE,strings[33]),FunctionArg.ofTypeAndName(ValueKind.DATE,strings[28]),FunctionArg.ofTypeAndName(ValueKind.TEXT,strings[7]).setOptional().setEnumValues(DateDiffFunction.argumentNames),FunctionArg.ofTypeAndName(ValueKind.BOOLEAN,strings[20]).setOptional());
		return new FunctionMeta(desc,minArgs,maxArgs,description,signatureShort,signatureLong,false,result,category,group,args,ValueKind.NUMBER);
	}

	private static void logTime(String prefix,ZonedDateTime date) {
		// Prints epoch millis and the local date, time and offset to standard error, after a
		// prefix padded to 20 characters.
		System.err.println(TextUtil.pad(prefix,' ',20) + strings[0] + date.toInstant().toEpochMilli() + strings[15] + date.format(new DateTimeFormatterBuilder().append(DateTimeFormatter.ISO_LOCAL_DATE).appendLiteral(' ').append(DateTimeFormatter.ISO_LOCAL_TIME).appendLiteral(' ').appendOffsetId().toFormatter(Locale.UK)));
	}

	private static void logCalendar(String prefix,Calendar cal,FormatSettings config) {
		// Calendar counterpart of logTime, also printing the Calendar's own toString.
		System.err.println(TextUtil.pad(prefix,' ',20) + strings[6] + cal.getTimeInMillis() + strings[2] + DateFormatCache.forKey(config).getFormat(strings[9]).format(cal.getTime()) + strings[22] + cal);
	}

	/**
	 * Tells whether a 29 February falls in the inclusive range from date1 to date2. Equal dates
	 * count only when the date is 29 February itself.
	 */
	static boolean isLeapDayBetween(LocalDate date1,LocalDate date2) {
		if ((date1.equals(date2))) {
			if ((!date1.isLeapYear())) {
				return false;
			}
			if ((date1.getMonth()!=Month.FEBRUARY)) {
				return false;
			}
			if ((date1.getDayOfMonth()!=29)) {
				return false;
			}
			return true;
		}

		assert (date1.isBefore(date2));

		if ((date1.isLeapYear())) {
			// withDayOfMonth(29) is valid here only because date1's year is a leap year.
			LocalDate date3 = date1.withMonth(2).withDayOfMonth(29);
			if ((date2.compareTo(date3)<0)) {
				return false;
			}
			if ((date1.compareTo(date3)<=0)) {
				return true;
			}
		}

		// Within a single year, the start-year check above has already decided.
		if ((date1.getYear()==date2.getYear())) {
			return false;
		}
		// Any leap year strictly between the two years contains its 29 February in full. Example:
		// 2023-03-01 to 2025-01-01 finds 2024.
		for (int year = date1.getYear() + 1;year<=(date2.getYear()-1);year++) {
			if (IsoChronology.INSTANCE.isLeapYear(year)) {
				return true;
			}
		}

		// In the end year, 29 February counts only if date2 is on or after it.
		if ((date2.isLeapYear())) {
			LocalDate date3 = date2.withMonth(2).withDayOfMonth(29);
			return date2.compareTo(date3)>=0;
		}

		return false;
	}

}
