/*
 * Formats a Date, or a Number read as epoch milliseconds, with a pattern cut down to fit a time
 * interval. The constructor tries up to three strategies in order: a suffixed format for
 * short-year quarter, half-year or weekly intervals; a pair of date and time formats; and a single
 * trimmed pattern that can print a start–end range. It keeps the first one that succeeds, and
 * format checks them in the same order, else uses the full-pattern fallback. Both format and
 * shiftInterval reset the one calendar, so that calendar is state every call shares.
 */
package com.quarelia;

import com.quarelia.util.FormatSettings;
import com.quarelia.util.CalendarFactory;
import com.quarelia.util.DateFormatCache;
import com.quarelia.util.Messages;
import com.quarelia.util.PlaceholderTemplate;
import com.quarelia.util.TimeInterval;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class FuzzyDateFormat extends Format {
    private final List<FormatToken> tokens;
    private final TimeInterval settings;
    private final boolean useShortYear;
    private final boolean showTime;
    /**
     * Set only on the short-year path; since the constructor returns after the first strategy that
     * succeeds, at most one of primaryFormat, secondaryFormat and timeFormat is non-null.
     */
    private Format primaryFormat;
    private Format secondaryFormat;
    private SimpleDateFormat timeFormat;
    final Format fallbackFormat;
    final FormatSettings context;
    /**
     * Built in context.timeZone and reused by timeFormat and shiftInterval.
     */
    private final Calendar calendar;
    final PlaceholderTemplate rangeJoiner;
    private static final String cacheKey;

    @UsesApi("java.text.SimpleDateFormat.setCalendar(java.util.Calendar)")
    public FuzzyDateFormat(final String pattern, final int monthDateHint, final TimeInterval settings, final boolean showTimeSuggestion, final boolean useShortYear, final boolean allowSecondary, final FormatSettings context) {
        super();
        // A two-placeholder template; format fills it with the start and end strings of an
        // interval.
        this.rangeJoiner = new PlaceholderTemplate(Messages.getMessage(FuzzyDateFormat.cacheKey), 2);
        this.tokens = Collections.unmodifiableList((List<? extends FormatToken>)TokenSupport.tokenize(pattern));
        this.settings = settings;
        this.useShortYear = useShortYear;
        this.context = context;
        this.calendar = CalendarFactory.calendarIn(context.timeZone);
        // When the pattern already resolves to the interval's unit, the start value alone names
        // the period, so no end of range is needed.
        boolean showTime = showTimeSuggestion;
        if (!showTime && this.isDateOnly()) {
            showTime = true;
        }
        // Built every time so that format has a result even when every strategy below yields
        // nothing.
        this.fallbackFormat = DateFormatProvider.createDateFormat(pattern, monthDateHint, context, false);
        this.showTime = showTime;
        if (this.useShortYear) {
            this.primaryFormat = this.buildFormat(settings);
            if (this.primaryFormat != null) {
                return;
            }
        }
        // The date/time pair is tried only when a range may be shown.
        if (allowSecondary && !showTime) {
            this.secondaryFormat = this.buildTimeFormat(settings);
            if (this.secondaryFormat != null) {
                return;
            }
        }
        // Hour intervals (unit 5, whose letters in isDateOnly are H, h, K and k) keep the tokens
        // selected for unit 6, which isDateOnly ties to minutes.
        int unit = settings.unit;
        if (settings.unit == 5) {
            unit = 6;
        }
        final ArrayList<FormatToken> unitTokens = this.tokensAt(unit);
        // With no tokens left, timeFormat stays null and format uses fallbackFormat.
        if (unitTokens.size() == 0) {
            return;
        }
        final String unitPattern = TokenSupport.toText(unitTokens);
        this.timeFormat = DateFormatCache.forKey(context).getFormat(unitPattern);
        // private copy, since its calendar is replaced below
        this.timeFormat = (SimpleDateFormat) this.timeFormat.clone();
        // The formatted fields then follow context.timeZone, the same zone shiftInterval computes
        // in.
        this.timeFormat.setCalendar(this.calendar);
    }

    @Override
    public Object parseObject(final String source, final ParsePosition pos) {
        throw new UnsupportedOperationException();
    }

    @Override
    public StringBuffer format(final Object obj, final StringBuffer toAppendTo, final FieldPosition pos) {
        // Numbers are taken as milliseconds since the epoch; any other non-Date value reaching the
        // timeFormat branch fails the cast below.
        Object o = obj;
        if (obj instanceof Number) {
            o = new Date(((Number)obj).longValue());
        }
        if (this.primaryFormat != null) {
            toAppendTo.append(this.primaryFormat.format(o));
            return toAppendTo;
        }
        if (this.secondaryFormat != null) {
            toAppendTo.append(this.secondaryFormat.format(o));
            return toAppendTo;
        }
        if (this.timeFormat != null) {
            final long startTime = ((Date)o).getTime();
            this.calendar.setTimeInMillis(startTime);
            final String startString = this.timeFormat.format(o);
            if (this.showTime) {
                toAppendTo.append(startString);
            } else {
                // The end is the last millisecond inside the interval. For example, a start of
                // 10:00 with calendarField set to minutes and count 15 gives 10:14:59.999, which a
                // minute-level pattern prints as 10:14.
                final long endTime = this.shiftInterval(startTime) - 1L;
                final String endString = this.timeFormat.format(new Date(endTime));
                this.rangeJoiner.appendTo(toAppendTo, startString, endString);
            }
            return toAppendTo;
        }
        toAppendTo.append(this.fallbackFormat.format(o));
        return toAppendTo;
    }

    /**
     * Returns true when the pattern holds the letter for the interval's unit, so that one
     * formatted instant identifies the whole interval; for example, unit 2 with count 1 and the
     * pattern "MMM yyyy" gives true. The short-year quarter, half-year and weekly case is always
     * true, while counts above 1 and unit 5 are always false.
     */
    private boolean isDateOnly() {
        if (this.useShortYear && (this.settings.isQuarter() || this.settings.isHalfYear() || this.settings.isWeekly())) {
            return true;
        }
        if (this.settings.count > 1) {
            return false;
        }
        if (this.settings.unit == 5) {
            return false;
        }
        if (this.settings.unit == 1) {
            return this.hasToken('y') || this.hasToken('Y');
        }
        if (this.settings.unit == 2) {
            return this.hasToken('M');
        }
        if (this.settings.unit == 3) {
            return this.hasToken('w') || this.hasToken('W');
        }
        if (this.settings.unit == 4) {
            return this.hasToken('D') || this.hasToken('d') || this.hasToken('F') || this.hasToken('E');
        }
        if (this.settings.unit == 5) {
            return this.hasToken('H') || this.hasToken('h') || this.hasToken('K') || this.hasToken('k');
        }
        if (this.settings.unit == 6) {
            return this.hasToken('m');
        }
        if (this.settings.unit == 7) {
            return this.hasToken('s');
        }
        // Unit 8 needs 'S'; every unit not tested above counts as true.
        return this.settings.unit != 8 || this.hasToken('S');
    }

    private Format buildTimeFormat(final TimeInterval interval) {
        // Units above 4 are time-of-day units, so the date part is flagged for DateRangeFormat.
        if (interval.unit > 4) {
            return this.buildPairFormat(interval, true);
        }
        return this.buildPairFormat(interval, false);
    }

    /**
     * Splits the pattern into date tokens, cut at the unit just above the time part, and time
     * tokens; if either side is empty it returns null, so the constructor moves on. For example,
     * unit 7 caps unit at 5, which gives dateUnit 4 and timeUnit 7.
     */
    private Format buildPairFormat(final TimeInterval interval, final boolean datePart) {
        int unit = interval.unit;
        if (unit <= 1) {
            return null;
        }
        int timeUnit = unit;
        if (unit > 5) {
            unit = 5;
        }
        if (interval.unit == 5) {
            timeUnit = 6;
        }
        final int dateUnit = unit - 1;
        final DateFormatCache cache = DateFormatCache.forKey(this.context);
        final ArrayList<FormatToken> dateTokens = TokenSupport.removeRuns(this.tokens, dateUnit, 1);
        if (dateTokens.isEmpty()) {
            return null;
        }
        final SimpleDateFormat startDateFormat = cache.getFormat(TokenSupport.toText(dateTokens));
        final ArrayList<FormatToken> timeTokens = TokenSupport.removeRuns(this.tokens, timeUnit, unit);
        if (timeTokens.isEmpty()) {
            return null;
        }
        final SimpleDateFormat timeFormat = cache.getFormat(TokenSupport.toText(timeTokens));
        return new DateRangeFormat(this, startDateFormat, timeFormat, datePart);
    }

    private Format buildFormat(final TimeInterval interval) {
        if (interval.isQuarter() || interval.isHalfYear() || interval.isWeekly()) {
            ArrayList<FormatToken> formatTokens;
            // A single week prefers the month-level tokens when they hold an 'M' letter, then the
            // week-level tokens when they hold 'w', and otherwise gives up.
            if (interval.unit == 3 && interval.count == 1) {
                formatTokens = this.tokensAt(2);
                boolean haveMonth = false;
                final Iterator<FormatToken> monthIterator = formatTokens.iterator();
                while (monthIterator.hasNext()) {
                    final FormatToken token = monthIterator.next();
                    if (token.patterned && token.getLetter() == 'M') {
                        haveMonth = true;
                    }
                }
                if (!haveMonth) {
                    formatTokens = this.tokensAt(3);
                    final Iterator<FormatToken> weekIterator = formatTokens.iterator();
                    while (weekIterator.hasNext()) {
                        final FormatToken token = weekIterator.next();
                        if (token.patterned && token.getLetter() == 'w') {
                            haveMonth = true;
                        }
                    }
                    if (!haveMonth) {
                        return null;
                    }
                }
            }
            else {
                formatTokens = this.tokensAt(interval.unit);
            }
            // Finds the patterned token of length two or more. Its index splits the prefix from
            // the suffix, and the token itself goes into neither, so only the other parts are
            // formatted directly. If a later such token follows one found above index 0, the
            // method returns null.
            int suffixType = -1;
            for (int x = 0; x < formatTokens.size(); ++x) {
                final FormatToken token2 = formatTokens.get(x);
                if (token2.patterned && token2.getCount() >= 2) {
                    if (suffixType > 0) {
                        return null;
                    }
                    suffixType = x;
                }
            }
            String prefixPattern;
            String suffixPattern;
            // With no such token, the prefix is empty and the whole list forms the suffix.
            if (suffixType < 0) {
                prefixPattern = "";
                suffixPattern = TokenSupport.toText(formatTokens);
            }
            else {
                prefixPattern = TokenSupport.toText(formatTokens.subList(0, suffixType));
                suffixPattern = TokenSupport.toText(formatTokens.subList(suffixType + 1, formatTokens.size()));
            }
            final SimpleDateFormat prefixFormat = DateFormatCache.forKey(this.context).getFormat(prefixPattern);
            final SimpleDateFormat suffixFormat = DateFormatCache.forKey(this.context).getFormat(suffixPattern);
            return new SuffixedDateFormat(this, interval, formatTokens, prefixFormat, suffixFormat);
        }
        return null;
    }

    private ArrayList<FormatToken> tokensAt(final int unit) {
        return TokenSupport.removeRuns(this.tokens, unit, 1);
    }

    /**
     * Only patterned tokens count, so the same letter inside literal text does not match.
     */
    private boolean hasToken(final char m) {
        for (final FormatToken token : this.tokens) {
            if (token.patterned && token.getLetter() == m) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the instant that lies count units of calendarField after current. Calendar.add
     * clamps smaller fields, so January 31 plus one month gives the last day of February.
     */
    long shiftInterval(final long current) {
        this.calendar.setTimeInMillis(current);
        this.calendar.add(this.settings.calendarField, this.settings.count);
        return this.calendar.getTimeInMillis();
    }

    static {
        final char[] value = "".toCharArray();
        int i = 0;
        if (value.length != 0) do {
            final int key;
            switch (i % 7) {
                case 0: {
                    key = 75;
                    break;
                }
                case 1: {
                    key = 35;
                    break;
                }
                case 2: {
                    key = 11;
                    break;
                }
                case 3: {
                    key = 54;
                    break;
                }
                case 4: {
                    key = 12;
                    break;
                }
                case 5: {
                    key = 106;
                    break;
                }
                default: {
                    key = 35;
                    break;
                }
            }
            value[i] = (char)(value[i] ^ (54 ^ key));
            ++i;
        } while (i < value.length);
        // Computed once at class load and interned; the constructor passes it to
        // Messages.getMessage to get the range template.
        cacheKey = new String(value).intern();
    }
}
