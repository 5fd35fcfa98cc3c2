package com.quarelia.datamodel;

import com.quarelia.bean.restapi.ChoiceMeta;
import com.quarelia.bean.restapi.ReflectiveBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Choice source of the fields that a kind of DoubleClick report can take in one of its field lists (dimension filters,
 * dimensions, metrics, ...): the kind's compatible fields for the chosen profile ({@link AbstractReportRunner#fetchData}),
 * the list under the name of the compatible-fields list it fills. The constants are the sources that the report kinds
 * name in their default filters, by the names their options' fields ask for.
 */
public class StandardFields extends Clock2 {

	/* Standard reports (ReportCriteriaBuilder). */
	public static final StandardFields DIMENSION_FILTERS = new StandardFields("DoubleClickStandardDimensionFilter", ReportCriteriaBuilder.INSTANCE, "dimensionFilters");
	public static final StandardFields DIMENSIONS = new StandardFields("DoubleClickStandardDimension", ReportCriteriaBuilder.INSTANCE, "dimensions");
	public static final StandardFields METRICS = new StandardFields("DoubleClickStandardMetric", ReportCriteriaBuilder.INSTANCE, "metrics");
	public static final StandardFields ACTIVITY_OPTIONS = new StandardFields("DoubleClickStandardPivotedActivityMetric", ReportCriteriaBuilder.INSTANCE, "pivotedActivityMetrics");

	/* Floodlight reports (FloodlightReportBuilder). */
	public static final StandardFields FLOODLIGHT_ID = new StandardFields("DoubleClickFloodlightDimension", FloodlightReportBuilder.INSTANCE, "dimensions");
	public static final StandardFields FLOODLIGHT_DIMENSION_FILTERS = new StandardFields("DoubleClickFloodlightDimensionFilter", FloodlightReportBuilder.INSTANCE, "dimensionFilters");
	public static final StandardFields FLOODLIGHT_METRICS = new StandardFields("DoubleClickFloodlightMetric", FloodlightReportBuilder.INSTANCE, "metrics");

	/* Reach reports (ReachReportBuilder). */
	public static final StandardFields REACH_FILTER = new StandardFields("DoubleClickReachDimension", ReachReportBuilder.INSTANCE, "dimensions");
	public static final StandardFields FREQUENCY_FILTER = new StandardFields("DoubleClickReachByFrequencyMetric", ReachReportBuilder.INSTANCE, "reachByFrequencyMetrics");
	public static final StandardFields ACTIVITY_FILTER = new StandardFields("DoubleClickReachPivotedActivityMetric", ReachReportBuilder.INSTANCE, "pivotedActivityMetrics");
	public static final StandardFields DIMENSION_FILTER = new StandardFields("DoubleClickReachDimensionFilter", ReachReportBuilder.INSTANCE, "dimensionFilters");
	public static final StandardFields METRIC_FILTER = new StandardFields("DoubleClickReachMetric", ReachReportBuilder.INSTANCE, "metrics");

	private final String name;
	private final AbstractReportRunner<?> kind;
	private final String fieldList;

	private StandardFields(final String name, final AbstractReportRunner<?> kind, final String fieldList) {
		this.name = name;
		this.kind = kind;
		this.fieldList = fieldList;
	}

	@Override
	public String getTypeName() {
		return name;
	}

	@Override
	protected List<ChoiceMeta> listItems(final List<ReflectiveBean> settings, final DfaReportingClient client, final Locale locale) throws Exception {
		final long profileId = resolveProfileId((DoubleClickOptions) settings.get(0));
		final List<ChoiceMeta> choices = new ArrayList<ChoiceMeta>();
		final List<String> fields = kind.fetchData(client, profileId).get(fieldList);
		if (fields != null) {
			for (final String field : fields) {
				choices.add(ChoiceMeta.of(field));
			}
		}
		return choices;
	}
}
