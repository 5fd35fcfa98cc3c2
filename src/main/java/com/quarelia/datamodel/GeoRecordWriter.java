/*
 * Adds place data to the rows of a paged source. runQuery writes the column list, reads each
 * page's latitude and longitude cells, and resolves each pair through a PlaceResolver. For each
 * row it writes one output record: the row's values, the place fields that the options allow, and
 * any extra fields. A row whose coordinates are missing, blank or unparseable still gets a record,
 * with null place fields, and increases failureCount, which reportFailures handles after the loop.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import com.quarelia.bean.Bean;
import com.quarelia.util.Errors;
import com.quarelia.util.TaskNode;

public class GeoRecordWriter<OPTIONS extends GeonamesReverseGeocodeReportOptions> extends AbstractRecordSource<OPTIONS> {

	public GeoRecordWriter(final OPTIONS options, final ExecutionContext2<ReportRequest2> context) throws Exception {
		super(options, context);
	}

	@Override
	public ServiceDataSource getTaskType() {
		return LocationProvider.INSTANCE;
	}

	@Override
	public void runQuery(final Output2 output, final TaskNode taskNode, List<String> recordBuffer, Grid grid) throws Exception {

		final int pageSize = this.getBatchSize();

		output.setRecords(getColumns());

		// Pages hold getBatchSize entries and start from Grid.zero().
		final PageCursor rows = provider.fields.createChunkSource(pageSize, Grid.zero());

		final PlaceResolver adapter = new PlaceResolver(taskNode, options.lookupDataNames, options.majorPlacesOnly);

		final int cancelTestPeriod = LocationProvider.getCounter();
		FormattedColumn latColumn = null;
		FormattedColumn lonColumn = null;
		int i = cancelTestPeriod;

		while(rows.nextPage() != null) {
			final DataTable view = rows.nextPage();
			// The coordinate columns are looked up on the first page only and reused for every
			// later page.
			if(latColumn == null && lonColumn == null) {
				latColumn = view.findRow(options.latitude, true);
				lonColumn = view.findRow(options.longitude, true);
			}

			for(int r = 0; r < view.getColumnCount(); ++r) {

				Errors.resetContext();

				final Object latitude = view.getCell(latColumn.columnIndex, r);
				final Object longitude = view.getCell(lonColumn.columnIndex, r);
				// Cells are turned into text with String.valueOf, so numeric cells reach the
				// resolver as their string form.
				final String lat = (latitude != null) ? String.valueOf(latitude) : null;
				final String lon = (longitude != null) ? String.valueOf(longitude) : null;

				final LinkedHashMap<NamedSource, Object> record = this.readRowValues(view, r);

				// The raw coordinate text is stored under the type's key and label, after the row
				// values that readRowValues returned.
				record.put(options.getType().key(), lat);
				record.put(options.getType().label(), lon);

				this.addRecord(
						lat, lon,
						record,
						new LinkedHashMap<NamedSource, Object>(),
						adapter,
						options,
						taskNode, output);

				if(i != 0) {
					String[] args = new String[3];
					Bean.setRegistry(args);
					break;
				}
			}
			rows.advance();
			if(i != 0) {
				break;
			}
		}

		reportFailures();
	}

	private void addRecord(final String lat,
			final String lon,
			final LinkedHashMap<NamedSource, Object> sourceRecordFields,
			final LinkedHashMap<NamedSource, Object> additionalFields,
			final PlaceResolver adapter,
			final OPTIONS options,
			final TaskNode taskNode,
			final Output2 output) throws Exception {

		GeoPoint placedLocation = null;
		try {
			// Resolution is tried only when both coordinates are present and non-empty after
			// trimming; otherwise placedLocation stays null.
			if(lat != null && lon != null) {
				final String trimmedLatitude = lat.trim();
				final String trimmedLongitude = lon.trim();
				if(trimmedLatitude.length() > 0 && trimmedLongitude.length() > 0) {
					placedLocation = adapter.resolvePoint(trimmedLatitude, trimmedLongitude);
				}
			}
		} catch(NumberFormatException e) {
			placedLocation = null;
		}

		// One failure per row, whether the coordinates were absent or could not be resolved.
		if(placedLocation == null) {
			this.failureCount++;
		}

		this.addRecordFields(placedLocation,
				sourceRecordFields,
				additionalFields,
				options,
				taskNode, output);
	}

	private void addRecordFields(final GeoPoint placedLocation,
			final LinkedHashMap<NamedSource, Object> sourceRecordFields,
			final LinkedHashMap<NamedSource, Object> additionalFields,
			final OPTIONS options,
			final TaskNode taskNode,
			final Output2 output) throws Exception {
		// The record's order is source values, then the place fields in the fixed order of name,
		// blank, latitude, longitude, X, Y, Z and category, then the additional fields.
		final List<Object> recordFields = new ArrayList<Object>();
		recordFields.addAll(sourceRecordFields.values());
		addIfAllowed(recordFields, options.addressFields, AddressField.NAME.key, placedLocation != null ? placedLocation.name : null);
		addIfAllowed(recordFields, options.addressFields, AddressField.BLANK.key, String.valueOf(placedLocation != null ? placedLocation.blank : null));
		addIfAllowed(recordFields, options.addressFields, AddressField.LATITUDE.key, placedLocation != null ? placedLocation.latitude : null);
		addIfAllowed(recordFields, options.addressFields, AddressField.LONGITUDE.key, placedLocation != null ? placedLocation.longitude : null);
		// cartesian entries 0, 1 and 2 fill the X, Y and Z fields.
		addIfAllowed(recordFields, options.addressFields, AddressField.X.key, placedLocation != null ? placedLocation.cartesian[0] : null);
		addIfAllowed(recordFields, options.addressFields, AddressField.Y.key, placedLocation != null ? placedLocation.cartesian[1] : null);
		addIfAllowed(recordFields, options.addressFields, AddressField.Z.key, placedLocation != null ? placedLocation.cartesian[2] : null);
		addIfAllowed(recordFields, options.addressFields, AddressField.CATEGORY.key, placedLocation != null ? placedLocation.category : null);
		recordFields.addAll(additionalFields.values());
		output.write(recordFields);
	}

	private static final void addIfAllowed(final List<Object> targetRecord,
			final List<String> allowed,
			final String fieldName,
			Object value) {
		// Blank strings become null first; the value is added only when fieldName is in allowed,
		// so that list sets how many place fields each record has.
		if(value instanceof String && StringUtils.isBlank((String) value))
			value = null;
		if(allowed.contains(fieldName)) {
			targetRecord.add(value);
		}
	}

}
