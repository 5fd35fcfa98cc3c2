/*
 * Builds the criteria block of a standard report from StandardReportOptions and maps the report's
 * compatible fields into named lists. A single INSTANCE is created at the end of the static block,
 * after the strings table it reads has been filled. getDefaultFilters extends the inherited filter
 * list, and parseFields turns API field metadata into name lists keyed by entries of strings.
 * applyOptions writes a fresh Criteria onto the report each time it runs. A static flags array and
 * a static bean array are shared by every caller of the class.
 */
package com.quarelia.datamodel;

import com.google.api.services.dfareporting.model.CompatibleFields;
import com.google.api.services.dfareporting.model.CustomRichMediaEvents;
import com.google.api.services.dfareporting.model.DimensionValue;
import com.google.api.services.dfareporting.model.Report;
import com.google.api.services.dfareporting.model.ReportCompatibleFields;
import com.quarelia.bean.Flag;
import com.quarelia.bean.restapi.RestApiService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class ReportCriteriaBuilder extends AbstractReportRunner<StandardReportOptions> {
    public static final ReportCriteriaBuilder INSTANCE;
    private static Flag[] flags;
    private static final String[] strings;

    static {
        setFlags(null);
        String[] decoded = new String[5];
        int count = decode("", '(', 1, decoded, 0);
        decode("", '\u001c', 35, decoded, count);
        strings = decoded;
        INSTANCE = new ReportCriteriaBuilder();
    }

    private ReportCriteriaBuilder() {
    }

    @Override
    public List<RestApiService> getDefaultFilters() {
        // Appends the four field groups to the list the superclass returns, after whatever entries
        // it already holds.
        List<RestApiService> defaultFilters = super.getDefaultFilters();
        defaultFilters.add(StandardFields.DIMENSION_FILTERS);
        defaultFilters.add(StandardFields.DIMENSIONS);
        defaultFilters.add(StandardFields.METRICS);
        defaultFilters.add(StandardFields.ACTIVITY_OPTIONS);
        return defaultFilters;
    }

    @Override
    public String getReportType() {
        return strings[1];
    }

    @Override
    protected void configure(Report currentReport) {
        // Installs an empty Criteria; applyOptions sets its own new Criteria rather than filling
        // this one.
        currentReport.setCriteria(new Report.Criteria());
    }

    @Override
    protected Map<String, List<String>> parseFields(CompatibleFields compatibleFields) {
        ReportCompatibleFields reportCompatibleFields = compatibleFields.getReportCompatibleFields();
        Map<String, List<String>> result = new HashMap<>();
        // Each group is reduced to the names of its fields, in the order the API returns them; the
        // four keys come from the strings table.
        result.put(strings[4], (List) reportCompatibleFields.getDimensionFilters().stream()
                .map(dimension -> dimension.getName()).collect(Collectors.toList()));
        Flag[] currentFlags = getFlags();
        result.put(strings[3], (List) reportCompatibleFields.getDimensions().stream()
                .map(dimension -> dimension.getName()).collect(Collectors.toList()));
        result.put(strings[2], (List) reportCompatibleFields.getMetrics().stream()
                .map(metric -> metric.getName()).collect(Collectors.toList()));
        result.put(strings[0], (List) reportCompatibleFields.getPivotedActivityMetrics().stream()
                .map(metric -> metric.getName()).collect(Collectors.toList()));
        if (currentFlags != null) {
            Flag.setFlags(new String[5]);
        }
        return result;
    }

    @Override
    protected void applyOptions(Report currentReport, StandardReportOptions options) {
        Flag[] currentFlags = getFlags();
        Report.Criteria currentCriteria = new Report.Criteria();
        // A new Criteria replaces any earlier one, so nothing from a previous call carries over.
        currentReport.setCriteria(currentCriteria);
        // The date range is always set, while each later block is skipped when its option is null
        // or empty, leaving that criteria field unset.
        currentCriteria.setDateRange(ReportRequestBuilder.buildDateRange(options.dateRangeType, options.customDateRangeOptions));
        if (options.dimensionFilters != null && options.dimensionFilters.size() > 0) {
            List<DimensionValue> dfList = new ArrayList<>();
            // Flattens every filter's values into one list of DimensionValues: with flags null,
            // filters holding two and three values give five entries, in filter order.
            for (DimensionFilterOptions dimFilter : options.dimensionFilters) {
                for (String val : dimFilter.dimensionValues) {
                    dfList.add(ReportRequestBuilder.parseDimensionValue(dimFilter.getItems(), val));
                    if (currentFlags != null) {
                        break;
                    }
                }
                if (currentFlags != null) {
                    break;
                }
            }
            currentCriteria.setDimensionFilters(dfList);
        }
        if (options.dimensions != null && options.dimensions.size() > 0) {
            // Each dimension name is passed through buildSortedDimension, keeping the option
            // order.
            currentCriteria.setDimensions(options.dimensions.stream()
                    .map(s -> ReportRequestBuilder.buildSortedDimension(s)).collect(Collectors.toList()));
        }
        if (options.metrics != null && options.metrics.size() > 0) {
            currentCriteria.setMetricNames(options.metrics);
        }
        // activityOptions itself is not null-checked, so it must be set. SHOW_EACH_ACTIVITY passes
        // only the activities, ROLL_UP_BY_GROUP passes only the activity groups, and any other
        // type except NONE passes neither; the activity metrics are passed in every case.
        if (options.activityOptions.activityType != ActivityType.NONE) {
            currentCriteria.setActivities(ReportRequestBuilder.buildActivities(options.activityOptions.activityType == ActivityType.SHOW_EACH_ACTIVITY ? options.activityOptions.activities : null, options.activityOptions.activityType == ActivityType.ROLL_UP_BY_GROUP ? options.activityOptions.activityGroups : null, options.activityOptions.activityMetrics));
        }
        if (options.richMediaEvents != null && options.richMediaEvents.size() > 0) {
            CustomRichMediaEvents richMediaEvents = new CustomRichMediaEvents();
            // Each internal rich media id is parsed as a value of the rich media event type
            // parameter.
            richMediaEvents.setFilteredEventIds(options.richMediaEvents.stream()
                    .map(internalRichMediaId -> ReportRequestBuilder.parseDimensionValue(ParamNames.RICH_MEDIA_EVENT_TYPE_ID_AND_NAME.name, internalRichMediaId))
                    .collect(Collectors.toList()));
            currentCriteria.setCustomRichMediaEvents(richMediaEvents);
        }
    }

    public static void setFlags(Flag[] flags) {
        ReportCriteriaBuilder.flags = flags;
    }

    public static Flag[] getFlags() {
        return flags;
    }

    /**
     * Static, so one array is shared by all users; prepare returns null until register has run.
     */
    private static com.quarelia.bean.Bean[] registered;

    /** The beans that {@link #register} holds (StandardReportOptions.hashCode reads and sets them). */
    public static com.quarelia.bean.Bean[] prepare() {
        return registered;
    }

    /**
     * Replaces the held array reference; the caller's array itself is stored, not copied.
     */
    public static void register(com.quarelia.bean.Bean[] beans) {
        registered = beans;
    }

    // Decodes a table of XOR-masked strings, each one after the first preceded by its length.
    private static int decode(String table, char firstLength, int key, String[] target, int next) {
        // Starting at -1 lets the pre-increment reach 0 for the first string and skip each length
        // character for the rest; an empty table writes nothing and returns next unchanged.
        int position = -1;
        char length = firstLength;
        if (table.isEmpty()) return next;
        while (true) {
            position++;
            char[] chars = table.substring(position, position + length).toCharArray();
            int index = 0;
            do {
                chars[index] = (char) (chars[index] ^ (key ^ mask(index)));
                index++;
            } while (index < chars.length);
            target[next++] = new String(chars).intern();
            position += length;
            if (position >= table.length()) {
                return next;
            }
            length = table.charAt(position);
        }
    }

    private static int mask(int index) {
        // Gives the per-position mask, repeating every seven characters.
        switch (index % 7) {
            case 0:
                return 59;
            case 1:
                return 68;
            case 2:
                return 37;
            case 3:
                return 78;
            case 4:
                return 14;
            case 5:
                return 13;
            default:
                return 39;
        }
    }
}
