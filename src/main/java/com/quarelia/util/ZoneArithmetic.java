package com.quarelia.util;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.LoadingCache;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.time.zone.ZoneOffsetTransition;
import java.time.zone.ZoneRules;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Fast addition of multiples of days to date-times with time-zones. Uses
 * arithmetic designed for fixed offsets where possible, and switches to
 * slower calendar calculations only in the neighbourhood of local time changes
 * caused by daylight saving time, as obtained from a time-zone.
 */
public class ZoneArithmetic {
    public static final int DEFAULT_LEVEL = 3;

    /** The granularity of DST transition bitmap slots */
    private static final int SLOT_SECONDS = 60 * 60 * 3;

    /** The first year to include in the DST transition bitmap */
    private static final int MIN_YEAR = 1900;

    /** The last year to include in the DST transition bitmap */
    private static final int MAX_YEAR = 2038;

    /** The number of slots in the DST transition bitmap */
    private static final int SLOT_COUNT = 406992;

    /** Number of millis in a simple day (i.e. not an hour time change day) */
    private static final int MILLIS_PER_DAY = 86400000; // 24 * 60 * 60 * 1000

    static {
        setTag("");
    }

    /** Encoded message fragments, decoded on class load */
    private static final String[] STRINGS = decodeStrings("");

    /** Cache that makes this class a flyweight on ZoneId */
    private static final LoadingCache<ZoneId, ZoneArithmetic> CACHE = CacheBuilder.newBuilder().concurrencyLevel(1).softValues().build(new ZoneIdCacheLoader());

    /**
     * Decodes the length-prefixed, xor-masked fragments of the given text.
     */
    private static String[] decodeStrings(final String encoded) {
        final String[] strings = new String[2];
        int count = 0;
        int pos = 0;
        int chunkLength = 2;
        if (encoded.isEmpty()) return strings;
        while (true) {
            final char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] ^= 95 ^ keyFor(j);
            }
            strings[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos >= encoded.length()) {
                return strings;
            }
            chunkLength = encoded.charAt(pos);
            pos++;
        }
    }

    private static int keyFor(final int index) {
        switch (index % 7) {
            case 0:
                return 120;
            case 1:
                return 2;
            case 2:
                return 105;
            case 3:
                return 122;
            case 4:
                return 112;
            case 5:
                return 127;
            default:
                return 82;
        }
    }

    /**
     * Get a cached instance for the specified ZoneId.
     * 
     * @param zone The required ZoneId
     * 
     * @return a cached instance for the specified ZoneId.
     */
    public static ZoneArithmetic of(final ZoneId zone) {
        return CACHE.getUnchecked(zone);
    }

    /** The ZoneId for this Timezone */
    private final ZoneId zone;

    /** The TimeZone for this TimeZone */
    private final TimeZone timeZone;

    /** True when no transition tables are available and the slow method is always used */
    public final boolean unbounded;

    /** Start of range used in DST transition bitmap calculation */
    final Instant startInstant;

    /** A bitmap of all slots containing DST transitions */
    final BitSet transitionSlots;

    /** An array that locates DST transitions in transitionOffsets */
    final short[] slotIndex;

    /** A list of all slots containing transitions, ordered by slot */
    final int[] transitionOffsets;

    /** Whether there are any transitions at all */
    final boolean hasTransitions;

    /** The earliest time converted using dst shortcut fast arithmetic */
    final long minMillis;

    /** The latest time converted using dst shortcut fast arithmetic */
    final long maxMillis;

    /** Construct a new instance of ZoneArithmetic */
    ZoneArithmetic(final ZoneId zone) {
        this.zone = zone;
        this.timeZone = TimeZone.getTimeZone(zone);
        if (maxSlots(zone) / 60D / 60D > DEFAULT_LEVEL) {
            this.unbounded = true;
            this.startInstant = null;
            this.transitionSlots = null;
            this.slotIndex = null;
            this.transitionOffsets = null;
            this.minMillis = -1;
            this.maxMillis = -1;
            this.hasTransitions = false;
            return;
        }
        this.startInstant = ZonedDateTime.of(MIN_YEAR, 1, 1, 0, 0, 0, 0, zone).toInstant();
        this.transitionSlots = new BitSet(SLOT_COUNT);
        final int nTransitions = countTransitions();
        if (nTransitions > Short.MAX_VALUE) {
            this.unbounded = true;
            this.slotIndex = null;
            this.transitionOffsets = null;
            this.minMillis = -1;
            this.maxMillis = -1;
            this.hasTransitions = false;
        } else {
            this.unbounded = false;

            // construct indices of transitions keyed on slotSet index
            this.slotIndex = new short[SLOT_COUNT];
            final IntList slotsWithTransitions = new IntList(nTransitions);
            int i = 0;
            for (int slotSet = transitionSlots.nextSetBit(0); slotSet >= 0; slotSet = transitionSlots.nextSetBit(slotSet + 1)) {
                // record reverse index of first transition at this slotSet
                final int index = slotsWithTransitions.getIndex();
                assert index < Short.MAX_VALUE;
                slotsWithTransitions.add(slotSet);
                // populate array all the way up to last slot containing this value
                for (; i <= slotSet; i++) {
                    slotIndex[i] = (short)index;
                }
            }
            // populate slots up to end of array with -1
            for (; i < SLOT_COUNT; i++) {
                slotIndex[i] = -1;
            }

            // convert list to array of slots
            transitionOffsets = slotsWithTransitions.getArray();

            this.minMillis = ZonedDateTime.of(MIN_YEAR + 1, 1, 1, 0, 0, 0, 0, zone).toInstant().toEpochMilli();
            this.maxMillis = ZonedDateTime.of(MAX_YEAR - 1, 1, 1, 0, 0, 0, 0, zone).toInstant().toEpochMilli();
            this.hasTransitions = transitionOffsets.length > 0;
        }
    }

    /**
     * Adds a number of years value to the date-time
     * 
     * @param millis The date-time in epoch millis to add to
     * @param years The number of years to add
     * 
     * @return an adjusted epoch millis date-time
     */
    public long addYears(final long millis, final long years) throws ConfigException {
        if (years == 0) {
            return millis;
        }
        // slow method
        final ZonedDateTime zdt = ZonedDateTime.ofInstant(Instant.ofEpochMilli(millis), zone);
        if (unbounded || isYearOutside(zdt.getYear())) {
            return addFieldMillis(millis, Calendar.YEAR, years);
        }

        // fast arithmetic method
        final ZonedDateTime addYears = zdt.plusYears(years);
        if (isYearOutside(addYears.getYear())) {
            return addFieldMillis(millis, Calendar.YEAR, years);
        }
        final long plusYears = addYears.toInstant().toEpochMilli();
        if (isTransitionMillis(plusYears)) {
            // move over transition using slow method
            return addFieldMillis(millis, Calendar.YEAR, years);
        }

        return plusYears;
    }

    /**
     * Adds a number of years value to the date-time
     *
     * @param zdt The date-time to add to
     * @param years The number of years to add
     *
     * @return an adjusted date-time
     */
    public ZonedDateTime addYears(final ZonedDateTime zdt, final long years) throws ConfigException {
        if (years == 0) {
            return zdt;
        }
        // slow method
        if (unbounded || isYearOutside(zdt.getYear())) {
            return addField(zdt, Calendar.YEAR, years);
        }

        // fast arithmetic method
        final ZonedDateTime addYears = zdt.plusYears(years);
        if (isYearOutside(addYears.getYear())) {
            return addField(zdt, Calendar.YEAR, years);
        }
        if (isTransitionTime(addYears)) {
            // move over transition using slow method
            return addField(zdt, Calendar.YEAR, years);
        }

        return addYears;
    }

    /**
     * Adds a number of months value to the date-time
     * 
     * @param millis The date-time in epoch millis to add to
     * @param months The number of months to add
     * 
     * @return an adjusted epoch millis date-time
     */
    public long addMonths(final long millis, final long months) throws ConfigException {
        if (months == 0) {
            return millis;
        }
        // slow method
        if (unbounded || isOutsideRange(millis)) {
            return addFieldMillis(millis, Calendar.MONTH, months);
        }

        final ZonedDateTime zdt = ZonedDateTime.ofInstant(Instant.ofEpochMilli(millis), zone);

        final int startSlot = slotOfMillis(millis);
        final short transitionIndex = slotIndex[startSlot];
        if (transitionIndex < 0 || transitionOffsets[transitionIndex] != startSlot) {
            // first check whether both ends of the interval lie between the same transitions

            long endMillis = millis + MILLIS_PER_DAY * ChronoUnit.DAYS.between(zdt.toLocalDate(), zdt.toLocalDate().plusMonths(months));

            if (isOutsideRange(endMillis)) {
                return addFieldMillis(millis, Calendar.MONTH, months);
            }

            final int endSlot = slotOfMillis(endMillis);
            final short endTxIndex = slotIndex[endSlot];
            if (endTxIndex >= 0 && transitionOffsets[endTxIndex] == endSlot) {
                return addFieldMillis(millis, Calendar.MONTH, months);
            }
            if (transitionIndex == endTxIndex) {
                // no transitions in the month so return simple sum
                return endMillis;
            }
        }

        // fast arithmetic method
        final ZonedDateTime addMonths = zdt.plusMonths(months);
        if (isYearOutside(addMonths.getYear())) {
            return addFieldMillis(millis, Calendar.MONTH, months);
        }
        final long plusMonths = addMonths.toInstant().toEpochMilli();
        if (isTransitionMillis(plusMonths)) {
            // move over transition using slow method
            return addFieldMillis(millis, Calendar.MONTH, months);
        }
        return plusMonths;
    }

    /**
     * Adds a number of months value to the date-time
     *
     * @param zdt The date-time to add to
     * @param months The number of months to add
     *
     * @return an adjusted date-time
     */
    public ZonedDateTime addMonths(final ZonedDateTime zdt, final long months) throws ConfigException {
        if (months == 0) {
            return zdt;
        }
        // slow method
        if (unbounded || isYearOutside(zdt.getYear())) {
            return addField(zdt, Calendar.MONTH, months);
        }

        // fast arithmetic method
        final ZonedDateTime addMonths = zdt.plusMonths(months);
        if (isYearOutside(addMonths.getYear())) {
            return addField(zdt, Calendar.MONTH, months);
        }
        if (isTransitionTime(addMonths)) {
            // move over transition using slow method
            return addField(zdt, Calendar.MONTH, months);
        }
        return addMonths;
    }

    /**
     * Adds a number of weeks value to the date-time
     * 
     * @param millis The date-time in epoch millis to add to
     * @param weeks The number of weeks to add
     * 
     * @return an adjusted epoch millis date-time
     */
    public long addWeeks(final long millis, final long weeks) throws ConfigException {
        return addDays(millis, weeks * 7);
    }

    /**
     * Adds a number of weeks value to the date-time
     *
     * @param zdt The date-time to add to
     * @param weeks The number of weeks to add
     *
     * @return an adjusted date-time
     */
    public ZonedDateTime addWeeks(final ZonedDateTime zdt, final long weeks) throws ConfigException {
        return addDays(zdt, weeks * 7);
    }

    /**
     * Adds a number of days value to the date-time
     * 
     * @param millis The date-time in epoch millis to add to
     * @param days The number of days to add
     * 
     * @return an adjusted epoch date-time
     */
    public long addDays(final long millis, final long days) throws ConfigException {
        if (days == 0) {
            return millis;
        }
        // slow method
        if (unbounded || isOutsideRange(millis)) {
            return addFieldMillis(millis, Calendar.DATE, days);
        }
        final long addMillis = days * MILLIS_PER_DAY;
        if (!hasTransitions) {
            final long add = millis + addMillis;
            if (isOutsideRange(add)) {
                return addFieldMillis(millis, Calendar.DATE, days);
            } else {
                return add;
            }
        } else {
            final int startSlot = slotOfMillis(millis);
            final short transitionIndex = slotIndex[startSlot];
            if (transitionIndex >= 0 && transitionOffsets[transitionIndex] == startSlot) {
                // slow method
                return adjustDays(ZonedDateTime.ofInstant(Instant.ofEpochMilli(millis), zone), millis, days);
            } else {
                // first check whether both ends of the interval lie between the same transitions

                final long endMillis = millis + addMillis;
                if (isOutsideRange(endMillis)) {
                    return addFieldMillis(millis, Calendar.DATE, days);
                }
                final int endSlot = slotOfMillis(endMillis);
                final short endTxIndex = slotIndex[endSlot];
                if (endTxIndex >= 0 && transitionOffsets[endTxIndex] == startSlot) {
                    // slow method
                    return addFieldMillis(millis, Calendar.DATE, days);
                }
                // fast method
                if (transitionIndex == endTxIndex) {
                    // no transitions in between so return simple sum
                    return endMillis;
                } else {
                    // or use slow method
                    return adjustDays(ZonedDateTime.ofInstant(Instant.ofEpochMilli(millis), zone), millis, days);
                }
            }
        }

    }

    /**
     * Adds a number of days value to the date-time
     * 
     * @param zdt The date-time to add to
     * @param days The number of days to add
     * 
     * @return an adjusted date-time
     */
    public ZonedDateTime addDays(final ZonedDateTime zdt, final long days) throws ConfigException {
        if (days == 0) {
            return zdt;
        }
        // slow method
        if (unbounded || isYearOutside(zdt.getYear())) {
            return addField(zdt, Calendar.DATE, days);
        }

        // fast arithmetic method
        final ZonedDateTime addDays = zdt.plusDays(days);
        if (isYearOutside(addDays.getYear())) {
            return addField(zdt, Calendar.DATE, days);
        }
        if (isTransitionTime(addDays)) {
            // move over transition using slow method
            return addField(zdt, Calendar.DATE, days);
        }
        return addDays;
    }

    private long adjustDays(final ZonedDateTime zonedDateTime, final long millis, final long days) throws ConfigException {
        // fast arithmetic method
        final ZonedDateTime addDays = zonedDateTime.plusDays(days);
        final long plusDays = addDays.toInstant().toEpochMilli();
        if (isYearOutside(addDays.getYear()) || isTransitionMillis(plusDays)) {
            // move over transition using slow method
            return addFieldMillis(millis, Calendar.DATE, days);
        }
        return plusDays;
    }

    /**
     * Adds a number of hours value to the date-time
     * 
     * @param zdt The date-time to add to
     * @param hours The number of hours to add
     * 
     * @return an adjusted date-time
     */
    public ZonedDateTime addHours(final ZonedDateTime zdt, final long hours) {
        return zdt.plusHours(hours);
    }

    /**
     * Adds a number of minutes value to the date-time
     * 
     * @param zdt The date-time to add to
     * @param minutes The number of minutes to add
     * 
     * @return an adjusted date-time
     */
    public ZonedDateTime addMinutes(final ZonedDateTime zdt, final long minutes) {
        return zdt.plusMinutes(minutes);
    }

    /**
     * Adds a number of seconds value to the date-time
     * 
     * @param zdt The date-time to add to
     * @param seconds The number of seconds to add
     * 
     * @return an adjusted date-time
     */
    public ZonedDateTime addSeconds(final ZonedDateTime zdt, final long seconds) {
        return zdt.plusSeconds(seconds);
    }

    /**
     * Adds a number of nanoseconds value to the date-time
     * 
     * @param zdt The date-time to add to
     * @param nanos The number of nanosecond to add
     * 
     * @return an adjusted date-time
     */
    public ZonedDateTime addNanos(final ZonedDateTime zdt, final long nanos) {
        return zdt.plusNanos(nanos);
    }

    /**
     * Adds a number of hours value to the date-time
     * 
     * @param epochMillis The date-time to add to
     * @param hours The number of hours to add
     * 
     * @return an adjusted epoch millis date-time
     */
    public static long addHoursMillis(final long epochMillis, final long hours) {
        return epochMillis + hours * 60 * 60 * 1000;
    }

    /**
     * Adds a number of minutes value to the date-time
     * 
     * @param epochMillis The date-time to add to
     * @param minutes The number of minutes to add
     * 
     * @return an adjusted epoch millis date-time
     */
    public static long addMinutesMillis(final long epochMillis, final long minutes) {
        return epochMillis + minutes * 60 * 1000;
    }

    /**
     * Adds a number of seconds value to the date-time
     * 
     * @param epochMillis The date-time to add to
     * @param seconds The number of seconds to add
     * 
     * @return an adjusted epoch millis date-time
     */
    public static long addSecondsMillis(final long epochMillis, final long seconds) {
        return epochMillis + seconds * 1000;
    }

    /**
     * Adds a number of millis value to the date-time
     * 
     * @param epochMillis The date-time to add to
     * @param millis The number of millis to add
     * 
     * @return an adjusted epoch millis date-time
     */
    public static long addMillis(final long epochMillis, final long millis) {
        return epochMillis + millis;
    }

    /**
     * Adds to a calendar field of the date-time using the slow method.
     * 
     * @param zdt
     * @param field
     * @param add
     * 
     * @return an adjusted date-time
     * 
     * @throws ConfigException if the amount is outside the int range
     */
    @SuppressWarnings("MagicConstant")
    private ZonedDateTime addField(final ZonedDateTime zdt, final int field, final long add) throws ConfigException {
        final long millis = addFieldMillis(zdt.toInstant().toEpochMilli(), field, add);
        return ZonedDateTime.ofInstant(Instant.ofEpochMilli(millis), zone);
    }

    /**
     * Adds to a calendar field of the date-time using the slow method.
     * 
     * @param millis
     * @param field
     * @param add
     * 
     * @return an adjusted epoch millis date-time
     * 
     * @throws ConfigException if the amount is outside the int range
     */
    @SuppressWarnings("MagicConstant")
    private long addFieldMillis(final long millis, final int field, final long add) throws ConfigException {
        assert field == Calendar.DATE || field == Calendar.MONTH || field == Calendar.YEAR;
        if (add > Integer.MAX_VALUE || add < Integer.MIN_VALUE) {
            throw new ConfigException(Messages.format(STRINGS[1]) + STRINGS[0] + add);
        }
        final Calendar calendar = CalendarFactory.calendarInAt(timeZone, millis);
        calendar.add(field, (int)add);
        return calendar.getTimeInMillis();
    }

    /**
     * Test just whether a time is a possible transition time.
     * 
     * @param zdt The time to consider
     * 
     * @return true for a transition time
     */
    boolean isTransitionTime(final ZonedDateTime zdt) {
        return isSlotSet(slotOf(zdt.toInstant()));
    }

    /**
     * Test just whether a time is a possible transition time.
     * 
     * @param millis The time to consider
     * 
     * @return true for a transition time
     */
    boolean isTransitionMillis(final long millis) {
        return isSlotSet(slotOfMillis(millis));
    }

    // slots outside the bitmap are treated as set
    private boolean isSlotSet(final int slot) {
        return slot < 0 || slot >= SLOT_COUNT ? true : transitionSlots.get(slot);
    }

    public static boolean isYearOutside(final int year) {
        return year <= MIN_YEAR || year >= MAX_YEAR - 1;
    }

    public boolean isOutsideRange(final long millis) {
        return millis < minMillis || millis >= maxMillis;
    }

    /**
     * Count and record transitions up to the end of the slot range.
     */
    private int countTransitions() {
        int nTransitions = 0;
        Instant instant = startInstant.minusMillis(1);
        final ZoneRules rules = zone.getRules();
        do {
            final ZoneOffsetTransition next = rules.nextTransition(instant);
            if (next == null) {
                break;
            }
            instant = next.getInstant();
            final int slot = slotOf(instant);
            assert slot >= 0;
            if (slot >= SLOT_COUNT) {
                break;
            }
            nTransitions++;
            this.transitionSlots.set(slot);
            if (slot - 1 >= 0) {
                this.transitionSlots.set(slot - 1);
            }
            if (slot + 1 < SLOT_COUNT) {
                this.transitionSlots.set(slot + 1);
            }
        } while (true);
        return nTransitions;
    }

    int slotOf(final Instant instant) {
        return slotOfSeconds(instant.getEpochSecond());
    }

    int slotOfMillis(final long millis) {
        return slotOfSeconds(Math.floorDiv(millis, 1000));
    }

    int slotOfSeconds(final long seconds) {
        final long diff = seconds - startInstant.getEpochSecond();
        return Math.toIntExact(Math.floorDiv(diff, SLOT_SECONDS));
    }

    static int maxSlots(final ZoneId zone) {
        return TimeZoneUtil.getOffsetRange(zone, MIN_YEAR, MAX_YEAR - 1);
    }

    /**
     * Tests two date-times for any offset change at all.
     * 
     * @param start The first date-time
     * @param end The second date-time
     * @return true if there is any change at all between the two DST transition slots.
     */
    @Deprecated
    public boolean differsInOffset(final ZonedDateTime start, final ZonedDateTime end) {
        if (unbounded) {
            return true;
        }
        if (isYearOutside(start.getYear()) || isYearOutside(end.getYear())) {
            return true;
        }
        final int a = slotOf(start.toInstant());
        final int b = slotOf(end.toInstant());
        final int i = Arrays.binarySearch(transitionOffsets, a);
        final int j = Arrays.binarySearch(transitionOffsets, b);
        if (i >= 0 || j >= 0) {
            return true;
        }
        return i != j;
    }

    /**
     * Tests two date-times for any offset change at all.
     * 
     * @param start The first date-time
     * @param end The second date-time
     * @return true if there is any change at all between the two DST transition slots.
     */
    public boolean hasOffsetChange(final long start, final long end) {
        if (unbounded) {
            return true;
        }
        if (isOutsideRange(start) || isOutsideRange(end)) {
            return true;
        }
        int startSlot = slotOfMillis(start);
        short startIndex = slotIndex[startSlot];
        if (startIndex >= 0 && transitionOffsets[startIndex] == startSlot) {
            return true;
        }
        int endSlot = slotOfMillis(end);
        short endIndex = slotIndex[endSlot];
        if (endIndex >= 0 && transitionOffsets[endIndex] == endSlot) {
            return true;
        }
        return startIndex != endIndex;
    }

    private static String tag;

    public static void setTag(final String newTag) {
        tag = newTag;
    }

    public static String getTag() {
        return tag;
    }
}
