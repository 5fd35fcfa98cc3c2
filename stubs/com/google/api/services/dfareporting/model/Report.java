/*
 * Stand-in for the DFA Reporting API client (not served by the registry): a plain stand-in
 * that lets the project's code run and calls nothing on the network.
 */
package com.google.api.services.dfareporting.model;

import java.util.List;

/**
 * Holds a report's id, name, type and one criteria object per report kind as plain private fields;
 * the client library's Report extends GenericJson and returns the report from each setter so calls
 * can be chained, while these setters return void and nothing here is turned into JSON or sent.
 */
public class Report {

    private Long id;

    /**
     * In this stub the id can only be read, and it stays null because no setter or response fills
     * it; the library's Report also has setId.
     */
    public Long getId() {
        return id;
    }

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    private Criteria criteria;

    /**
     * In this stub the criteria objects stored by this setter and by the three setters below have
     * no getters, so they cannot be read back; the library offers getCriteria, getReachCriteria,
     * getFloodlightCriteria and getPathToConversionCriteria.
     */
    public void setCriteria(Criteria criteria) {
        this.criteria = criteria;
    }

    private ReachCriteria reachCriteria;

    public void setReachCriteria(ReachCriteria reachCriteria) {
        this.reachCriteria = reachCriteria;
    }

    private FloodlightCriteria floodlightCriteria;

    public void setFloodlightCriteria(FloodlightCriteria floodlightCriteria) {
        this.floodlightCriteria = floodlightCriteria;
    }

    private PathToConversionCriteria pathToConversionCriteria;

    public void setPathToConversionCriteria(PathToConversionCriteria pathToConversionCriteria) {
        this.pathToConversionCriteria = pathToConversionCriteria;
    }


    public static class Criteria {
        private DateRange dateRange;

        public void setDateRange(DateRange dateRange) {
            this.dateRange = dateRange;
        }

        private List<DimensionValue> dimensionFilters;

        public void setDimensionFilters(List<DimensionValue> dimensionFilters) {
            this.dimensionFilters = dimensionFilters;
        }

        private List<SortedDimension> dimensions;

        public void setDimensions(List<SortedDimension> dimensions) {
            this.dimensions = dimensions;
        }

        private List<String> metricNames;

        public void setMetricNames(List<String> metricNames) {
            this.metricNames = metricNames;
        }

        private Activities activities;

        public void setActivities(Activities activities) {
            this.activities = activities;
        }

        private CustomRichMediaEvents customRichMediaEvents;

        public void setCustomRichMediaEvents(CustomRichMediaEvents customRichMediaEvents) {
            this.customRichMediaEvents = customRichMediaEvents;
        }

    }

    public static class ReachCriteria {
        private DateRange dateRange;

        public void setDateRange(DateRange dateRange) {
            this.dateRange = dateRange;
        }

        private List<DimensionValue> dimensionFilters;

        public void setDimensionFilters(List<DimensionValue> dimensionFilters) {
            this.dimensionFilters = dimensionFilters;
        }

        private List<SortedDimension> dimensions;

        public void setDimensions(List<SortedDimension> dimensions) {
            this.dimensions = dimensions;
        }

        private List<String> metricNames;

        public void setMetricNames(List<String> metricNames) {
            this.metricNames = metricNames;
        }

        private Activities activities;

        public void setActivities(Activities activities) {
            this.activities = activities;
        }

        private CustomRichMediaEvents customRichMediaEvents;

        public void setCustomRichMediaEvents(CustomRichMediaEvents customRichMediaEvents) {
            this.customRichMediaEvents = customRichMediaEvents;
        }

        private List<String> reachByFrequencyMetricNames;

        public void setReachByFrequencyMetricNames(List<String> reachByFrequencyMetricNames) {
            this.reachByFrequencyMetricNames = reachByFrequencyMetricNames;
        }

    }

    public static class FloodlightCriteria {
        private DateRange dateRange;

        public void setDateRange(DateRange dateRange) {
            this.dateRange = dateRange;
        }

        private List<DimensionValue> dimensionFilters;

        public void setDimensionFilters(List<DimensionValue> dimensionFilters) {
            this.dimensionFilters = dimensionFilters;
        }

        private List<SortedDimension> dimensions;

        public void setDimensions(List<SortedDimension> dimensions) {
            this.dimensions = dimensions;
        }

        private List<String> metricNames;

        public void setMetricNames(List<String> metricNames) {
            this.metricNames = metricNames;
        }

        private DimensionValue floodlightConfigId;

        public void setFloodlightConfigId(DimensionValue floodlightConfigId) {
            this.floodlightConfigId = floodlightConfigId;
        }

        private ReportProperties reportProperties;

        public void setReportProperties(ReportProperties reportProperties) {
            this.reportProperties = reportProperties;
        }

        public static class ReportProperties {
            private Boolean includeAttributedIPConversions;

            public void setIncludeAttributedIPConversions(Boolean includeAttributedIPConversions) {
                this.includeAttributedIPConversions = includeAttributedIPConversions;
            }

            private Boolean includeUnattributedCookieConversions;

            public void setIncludeUnattributedCookieConversions(Boolean includeUnattributedCookieConversions) {
                this.includeUnattributedCookieConversions = includeUnattributedCookieConversions;
            }

            private Boolean includeUnattributedIPConversions;

            public void setIncludeUnattributedIPConversions(Boolean includeUnattributedIPConversions) {
                this.includeUnattributedIPConversions = includeUnattributedIPConversions;
            }

        }
    }

    public static class PathToConversionCriteria {
        private DateRange dateRange;

        public void setDateRange(DateRange dateRange) {
            this.dateRange = dateRange;
        }

        private List<DimensionValue> activityFilters;

        public void setActivityFilters(List<DimensionValue> activityFilters) {
            this.activityFilters = activityFilters;
        }

        private List<SortedDimension> conversionDimensions;

        public void setConversionDimensions(List<SortedDimension> conversionDimensions) {
            this.conversionDimensions = conversionDimensions;
        }

        private List<SortedDimension> customFloodlightVariables;

        public void setCustomFloodlightVariables(List<SortedDimension> customFloodlightVariables) {
            this.customFloodlightVariables = customFloodlightVariables;
        }

        private List<SortedDimension> perInteractionDimensions;

        public void setPerInteractionDimensions(List<SortedDimension> perInteractionDimensions) {
            this.perInteractionDimensions = perInteractionDimensions;
        }

        private DimensionValue floodlightConfigId;

        public void setFloodlightConfigId(DimensionValue floodlightConfigId) {
            this.floodlightConfigId = floodlightConfigId;
        }

        private List<String> metricNames;

        public void setMetricNames(List<String> metricNames) {
            this.metricNames = metricNames;
        }

        private ReportProperties reportProperties;

        public void setReportProperties(ReportProperties reportProperties) {
            this.reportProperties = reportProperties;
        }

        public static class ReportProperties {
            private Integer clicksLookbackWindow;

            public void setClicksLookbackWindow(Integer clicksLookbackWindow) {
                this.clicksLookbackWindow = clicksLookbackWindow;
            }

            private Integer impressionsLookbackWindow;

            public void setImpressionsLookbackWindow(Integer impressionsLookbackWindow) {
                this.impressionsLookbackWindow = impressionsLookbackWindow;
            }

            private Boolean includeAttributedIPConversions;

            public void setIncludeAttributedIPConversions(Boolean includeAttributedIPConversions) {
                this.includeAttributedIPConversions = includeAttributedIPConversions;
            }

            private Boolean includeUnattributedCookieConversions;

            public void setIncludeUnattributedCookieConversions(Boolean includeUnattributedCookieConversions) {
                this.includeUnattributedCookieConversions = includeUnattributedCookieConversions;
            }

            private Boolean includeUnattributedIPConversions;

            public void setIncludeUnattributedIPConversions(Boolean includeUnattributedIPConversions) {
                this.includeUnattributedIPConversions = includeUnattributedIPConversions;
            }

            private Integer maximumClickInteractions;

            public void setMaximumClickInteractions(Integer maximumClickInteractions) {
                this.maximumClickInteractions = maximumClickInteractions;
            }

            private Integer maximumImpressionInteractions;

            public void setMaximumImpressionInteractions(Integer maximumImpressionInteractions) {
                this.maximumImpressionInteractions = maximumImpressionInteractions;
            }

            private Integer maximumInteractionGap;

            public void setMaximumInteractionGap(Integer maximumInteractionGap) {
                this.maximumInteractionGap = maximumInteractionGap;
            }

            private Boolean pivotOnInteractionPath;

            public void setPivotOnInteractionPath(Boolean pivotOnInteractionPath) {
                this.pivotOnInteractionPath = pivotOnInteractionPath;
            }

        }
    }
}
