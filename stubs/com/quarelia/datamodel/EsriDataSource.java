/*
 * Stand-in for the Esri reverse geocoding service (EsriReverseGeocodeReportOptions.getType()), a paid online service
 * reached through an Esri sign-in, which is not rebuilt here: the fields and columns are those the options select, as
 * the other reverse geocoders give them, and every position is answered "not found" (the input row with empty
 * position fields, counted as a failure).
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

import com.quarelia.FieldMeta;
import com.quarelia.util.TaskNode;

public class EsriDataSource extends ServiceDataSource<EsriReverseGeocodeReportOptions> {

	public static final EsriDataSource INSTANCE = new EsriDataSource();

	@Override
	public String getLabel() {
		return "Esri";
	}

	@Override
	public String getServiceKey() {
		return "esri";
	}

	@Override
	public AbstractRecordSource fetch(EsriReverseGeocodeReportOptions options, ExecutionContext2<ReportRequest2> settings) throws Exception {
		return new NotFoundSource(options, settings);
	}

	@Override
	public List<NamedSource> getFields(EsriReverseGeocodeReportOptions options) {
		final List<NamedSource> result = new ArrayList<NamedSource>();
		if (options.positionFields != null)
			for (String key : options.positionFields)
				if (FieldRegistry.byName.containsKey(key))
					result.add(FieldRegistry.byName.get(key));
		return result;
	}

	@Override
	public List<FieldMeta> getColumns(EsriReverseGeocodeReportOptions options) {
		final List<FieldMeta> result = new ArrayList<FieldMeta>();
		if (StringUtils.isNotBlank(options.latitude) && StringUtils.isNotBlank(options.longitude)) {
			result.add(key().getSource());
			result.add(label().getSource());
		}
		result.addAll(getSelectedServiceFieldMeta(options.positionFields, FieldRegistry.byName));
		return result;
	}

	@Override
	public Map<String, String> getOptionsMap(EsriReverseGeocodeReportOptions options) {
		return new HashMap<String, String>();
	}

	/** Writes each input row with its position and empty position fields. */
	static final class NotFoundSource extends AbstractRecordSource<EsriReverseGeocodeReportOptions>
			implements ColumnLoader<EsriReverseGeocodeReportOptions> {

		NotFoundSource(EsriReverseGeocodeReportOptions options, ExecutionContext2<ReportRequest2> provider) throws Exception {
			super(options, provider);
		}

		@Override
		public ServiceDataSource getTaskType() {
			return INSTANCE;
		}

		@Override
		public void load(List fields, boolean suppressRequest, Output2 output) throws Exception {
			final String latitude = resolveValue(options.latitude, fields);
			final String longitude = resolveValue(options.longitude, fields);
			fields.add(latitude);
			fields.add(longitude);
			clearPending();
			emitWithPadding(fields, options.positionFields.size(), output);
		}

		@Override
		public void apply(Output2 output) throws Exception {
			reportFailures();
		}

		@Override
		public void runQuery(Output2 output, TaskNode context, List<String> selectedFields, Grid targetRowRange) throws Exception {
			AbstractExecutor.executeQuery(
					new RecordIdBlock(provider.fields.getChunkProviderForInput(getBatchSize())),
					new FieldOrderComparator(false, selectedFields, true, true),
					new ColumnSelectingProcessor(false, new ArrayList<String>(selectedFields), output, this),
					targetRowRange,
					context);
			apply(output);
		}

		@Override
		public Map<String, FormattedColumn> buildFieldMap() throws Exception {
			final Map<String, FormattedColumn> fieldsByName = new HashMap<String, FormattedColumn>();
			final PageCursor source = provider.fields.createChunkSource(getBatchSize(), Grid.zero());
			if (null != source.nextPage()) {
				final DataTable page = source.nextPage();
				fieldsByName.put(options.latitude, page.findRow(options.latitude, true));
				fieldsByName.put(options.longitude, page.findRow(options.longitude, true));
			}
			return fieldsByName;
		}
	}
}
