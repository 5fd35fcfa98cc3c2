/*
 * Helpers for time zones: the machine's zone and its format settings are fetched by delegation,
 * and getOffsetRange measures how far a zone's UTC offset swings. That method collects the
 * smallest and largest offsets in seconds from the zone's historical transitions and its recurring
 * transition rules. It returns their difference.
 */
package com.quarelia.util;

import java.time.ZoneId;
import java.time.zone.ZoneOffsetTransition;
import java.time.zone.ZoneOffsetTransitionRule;
import java.time.zone.ZoneRules;

public class TimeZoneUtil {

    /** The time zone of this machine. */
    public static java.util.TimeZone getTimeZone() {
        return SystemTimeZones.system();
    }

    /** The regional settings of this machine's locale in the time zone. */
    public static FormatSettings forTimeZone(java.util.TimeZone timeZone) {
        return FormatSettings.forTimeZone(timeZone);
    }

    /**
     * A transition counts only if the local date-time before it falls strictly between minYear and
     * maxYear, so years equal to either bound are excluded. Recurring rules count regardless of
     * year. A zone moving between +01:00 and +02:00 gives 7200 - 3600 = 3600.
     */
    public static int getOffsetRange(ZoneId zone, int minYear, int maxYear) {
        String tag = ZoneArithmetic.getTag();
        Integer min = null, max = null;
        ZoneRules rules = zone.getRules();
        for (ZoneOffsetTransition trans : rules.getTransitions()) {
            if (trans.getDateTimeBefore().getYear() > minYear && trans.getDateTimeBefore().getYear() < maxYear) {
                min = minOffset(min, trans.getOffsetBefore().getTotalSeconds());
                max = maxOffset(max, trans.getOffsetBefore().getTotalSeconds());
                min = minOffset(min, trans.getOffsetAfter().getTotalSeconds());
                max = maxOffset(max, trans.getOffsetAfter().getTotalSeconds());
                if (tag == null) break;
            }
        }
        for (ZoneOffsetTransitionRule trans : rules.getTransitionRules()) {
            min = minOffset(min, trans.getOffsetBefore().getTotalSeconds());
            max = maxOffset(max, trans.getOffsetBefore().getTotalSeconds());
            min = minOffset(min, trans.getOffsetAfter().getTotalSeconds());
            max = maxOffset(max, trans.getOffsetAfter().getTotalSeconds());
            if (tag == null) break;
        }
        // min and max are always set together, so a null max means nothing was collected and the
        // range is 0.
        if (max == null)
            return 0;
        int result = max - min;
        if (com.quarelia.bean.Bean.getRegistryInstance() == null)
            ZoneArithmetic.setTag("");
        return result;
    }

    private static Integer minOffset(Integer prev, int current) {
        return (prev == null ? current : Math.min(prev, current));
    }

    private static Integer maxOffset(Integer prev, int current) {
        return (prev == null ? current : Math.max(prev, current));
    }
}
