/*
 * Converts the program's report settings into DFA Reporting API model objects: dimension filters,
 * sort dimensions, metric names, rich media event filters and activity filters. Each method builds
 * a fresh list and fills it in input order, one API object per input element. The loops consult a
 * shared marker and stop after the first element when it is set; the marker is private and never
 * assigned in this class, so it stays null and every element is converted.
 */
package com.quarelia.dm._legacy;

import com.google.api.services.dfareporting.model.Activities;
import com.google.api.services.dfareporting.model.CustomRichMediaEvents;
import com.google.api.services.dfareporting.model.DimensionValue;
import com.google.api.services.dfareporting.model.SortedDimension;

import java.util.ArrayList;
import java.util.List;

public class DfaReportMapper {

    private static String marker;

    // The loop marker of the mappers: unset until it is set.
    static String getMarker() {
        return marker;
    }

    /**
     * Flattens the groups: each value becomes its own DimensionValue tagged with its group's
     * dimension name, so groups with 2 and 3 values give 5 entries in group order. An empty array
     * gives an empty list, and a null array throws NullPointerException in the for-each.
     */
    public static List<DimensionValue> toDimensionValues(final Dimension[] groupedItems) {
        final String flag = getMarker();
        List<DimensionValue> dimensionValues = new ArrayList<DimensionValue>();
        for (Dimension group : groupedItems) {
            for (ConfigurableSetting value : group.values) {
                DimensionValue dimensionValue = new DimensionValue();
                dimensionValue.setDimensionName(group.dimensionName);
                dimensionValue.setId(value.id);
                dimensionValue.setValue(value.value);
                dimensionValues.add(dimensionValue);
                if (flag != null) {
                    break;
                }
            }
            if (flag != null) {
                return dimensionValues;
            }
        }
        return dimensionValues;
    }

    /**
     * Only each item's name is used; each one becomes a SortedDimension carrying just that name.
     */
    public static List<SortedDimension> toSortedDimensions(final TypedName[] names) {
        List<SortedDimension> sortedDimensions = new ArrayList<SortedDimension>();
        final String flag = getMarker();
        for (TypedName item : names) {
            sortedDimensions.add(toSortedDimension(item.name));
            if (flag != null) {
                break;
            }
        }
        return sortedDimensions;
    }

    public static SortedDimension toSortedDimension(String s) {
        SortedDimension sortedDimension = new SortedDimension();
        sortedDimension.setName(s);
        return sortedDimension;
    }

    /**
     * The list is sized to the input length up front, and only each item's name is kept.
     */
    public static List<String> toMetricNames(final TypedName[] names) {
        final String flag = getMarker();
        List<String> metricNames = new ArrayList<String>(names.length);
        for (TypedName item : names) {
            metricNames.add(item.name);
            if (flag != null) {
                break;
            }
        }
        return metricNames;
    }

    /**
     * Each element is converted by the shared helper, so the mapping of values matches
     * DfaReportHelper.toDimensionValue.
     */
    public static List<DimensionValue> toEventDimensionValues(final ConfigurableSetting[] values) {
        final String flag = getMarker();
        List<DimensionValue> dimensionValues = new ArrayList<DimensionValue>();
        for (ConfigurableSetting item : values) {
            dimensionValues.add(DfaReportHelper.toDimensionValue(item));
            if (flag != null) {
                break;
            }
        }
        return dimensionValues;
    }

    /**
     * The event id list is set even when it is empty, so the result is never missing its filter
     * list.
     */
    public static CustomRichMediaEvents toRichMediaEvents(final ConfigurableSetting[] items) {

        CustomRichMediaEvents richMediaEvents = new CustomRichMediaEvents();

        List<DimensionValue> eventIds = new ArrayList<DimensionValue>();
        final String flag = getMarker();
        for (ConfigurableSetting item : items) {
            eventIds.add(DfaReportHelper.toDimensionValue(item));
            if (flag != null) {
                break;
            }
        }
        richMediaEvents.setFilteredEventIds(eventIds);

        return richMediaEvents;
    }

    /**
     * Returns null when no filter values result, for example filtersData null with eventData
     * empty, or filtersData given but empty. Metric names are set only when rows is non-null;
     * otherwise the activities carry filters alone.
     */
    public static Activities toActivities(final GroupedItem[] filtersData, final ConfigurableSetting[] eventData, final TypedName[] rows) {

        final String flag = getMarker();
        List<DimensionValue> dimensionValues = new ArrayList<DimensionValue>();
        // Event data is only used when there are no filters
        collect:
        {
            // A non-null filtersData, even an empty one, ends the block, so eventData is then
            // skipped.
            if (filtersData != null) {
                dimensionValues.addAll(toEventDimensionValues(filtersData));
                if (flag == null) {
                    break collect;
                }
            }
            if (eventData != null) {
                dimensionValues.addAll(toEventDimensionValues(eventData));
            }
        }

        if (dimensionValues.size() == 0) {
            return null;
        }

        Activities activities = new Activities();
        activities.setFilters(dimensionValues);

        if (rows != null) {
            List<String> metricNames = new ArrayList<String>(rows.length);
            for (TypedName item : rows) {
                metricNames.add(item.name);
                if (flag != null) {
                    break;
                }
            }
            activities.setMetricNames(metricNames);
        }

        return activities;
    }
}
