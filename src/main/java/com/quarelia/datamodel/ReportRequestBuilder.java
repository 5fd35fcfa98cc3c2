/*
 * Builds Google DFA reporting request objects from report settings: date ranges, sorted
 * dimensions, activity filters and metric names. Dimension values are passed as text that combines
 * an id and a value; parseDimensionValue splits such text and toRestDimension builds the combined
 * form for REST choices. A table of strings decoded at class load supplies the error message
 * prefix and the default and placeholder ids these conversions use.
 */
package com.quarelia.datamodel;

import com.google.api.client.util.DateTime;
import com.google.api.services.dfareporting.model.Activities;
import com.google.api.services.dfareporting.model.DateRange;
import com.google.api.services.dfareporting.model.DimensionValue;
import com.google.api.services.dfareporting.model.SortedDimension;
import com.quarelia.bean.restapi.ChoiceMeta;
import com.quarelia.util.SystemTimeZones;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class ReportRequestBuilder {

    private static final String[] strings;
    private static final String defaultId;

    /**
     * Every range carries the relative range value of its type; only CUSTOM also gets explicit
     * start and end dates.
     */
    public static DateRange buildDateRange(DateRangeType2 t, DateRangeOptions spec) {

            DateRange range = new DateRange();
            if (t == DateRangeType2.CUSTOM) {
                // Start and end are computed in the fixed zone and stored as date-only values with
                // a zero offset, so the time of day is dropped.
                long start = DateRangeHelper.getStartMillis(spec, SystemTimeZones.fixedZone);
                long end = DateRangeHelper.getEndMillis(spec, SystemTimeZones.fixedZone);

                range.setStartDate(new DateTime(true, start, 0));
                range.setEndDate(new DateTime(true, end, 0));
            }
            range.setRelativeDateRange(t.dfaValue);
            return range;

    }

    public static SortedDimension buildSortedDimension(String name) {
        SortedDimension sortedDimension = new SortedDimension();
        sortedDimension.setName(name);
        return sortedDimension;
    }

    /**
     * A value with no id gets the default id, so the id part of the choice's combined key is
     * always filled.
     */
    public static ChoiceMeta toRestDimension(DimensionValue value) {

            String id = value.getId();
            if (id == null) {
                id = defaultId;
            }
            return ChoiceMeta.create(id + "" + value.getValue(), value.getValue(), null);

    }

        /**
         * Splits the text at the separator: the part before it becomes the id unless it equals the
         * placeholder entry, and the part after it becomes the value. Text without a separator
         * throws IllegalArgumentException with the text in the message.
         */
        public static DimensionValue parseDimensionValue(String name, String text) {

                int p = text.indexOf("");
                if (p == -1) {
                    throw new IllegalArgumentException(strings[0] + text);
                }

                final DimensionValue value = new DimensionValue();
                value.setDimensionName(name);

                String a = text.substring(0, p);

                if (!a.equals(strings[2])) {
                    value.setId(text.substring(0, p));
                }
                value.setValue(text.substring(p + 1));

                return value;

        }

    /**
     * Activity texts come first in the filter list, then group texts, each parsed under its own
     * dimension name; a text that fails to parse propagates its exception and no Activities object
     * is returned.
     */
    public static Activities buildActivities(final List<String> activities, final List<String> groups, final List<String> metrics) {

            final List<DimensionValue> list = new ArrayList<>();

            if (activities != null && activities.size() > 0) {
                list.addAll(
                        activities.stream().map(s ->
                                parseDimensionValue(ParamNames.ACTIVITY.name, s)
                        ).collect(Collectors.toList())
                );
            }

            if (groups != null && groups.size() > 0) {
                list.addAll(
                        groups.stream().map(s ->
                                parseDimensionValue(ParamNames.ACTIVITY_GROUP.name, s)
                        ).collect(Collectors.toList())
                );
            }

            final Activities activitiesDim = new Activities();

            // Filters are always set, possibly as an empty list, while metric names are set only
            // when at least one is given.
            activitiesDim.setFilters(list);
            if (metrics != null && metrics.size() > 0) {
                activitiesDim.setMetricNames(metrics);
            }
            return activitiesDim;

    }

    static {
        // Decode the packed string table.
        final String[] decoded = new String[3];
        int count = 0;
        final String packed = "";
        final int packedLength = packed.length();
        int chunkLength = 31;
        int pos = -1;
        if (packed.length() > 0) while (true) {
            pos++;
            final char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int i = 0;
            do {
                final int mask;
                switch (i % 7) {
                    case 0:
                        mask = 1;
                        break;
                    case 1:
                        mask = 3;
                        break;
                    case 2:
                        mask = 3;
                        break;
                    case 3:
                        mask = 33;
                        break;
                    case 4:
                        mask = 36;
                        break;
                    case 5:
                        mask = 114;
                        break;
                    default:
                        mask = 59;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (76 ^ mask));
                i++;
            } while (i < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(pos);
        }
        strings = decoded;
        // The default id is read from the decoded table, so it can only be assigned after the
        // decoding loop has run.
        defaultId = strings[1];
    }
}
