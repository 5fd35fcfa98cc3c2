package com.quarelia;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import com.quarelia.bean.restapi.ValidatingRestException;
import com.quarelia.queryapi.FieldList;
import com.quarelia.queryapi.Filter2;
import com.quarelia.queryapi.SchemaField;
import com.quarelia.queryapi.SchemaFieldsQueryOutput;

@RegisteredBy(OutputRegistry.class)
public class DeviceValidator {

	/**
	 * Set the invalid reason of each device of the query, then prune stale device defaults and devices.
	 */
	public static void validateDevices(Map<DataTableRef,TableData> computedTables, DataTableRef tableRef, DeviceQuery q, List<ViewConfiguration> views) {
		if (views==null) return;

		// Get custom views with devices view assigned
		List webViewsWithDevices = views.stream().filter(v -> v!=null && v.implementation==DataSourceType.CUSTOM && ((DevicesViewConfiguration)v).devicesView!=null).collect(Collectors.toList());

		// Get invalid device state
		// Set null if fine
		q.devices.forEach((d) -> {
			if (d!=null) {
				d.invalidReason = checkDeviceReason(computedTables, tableRef, d).value;
			}
		});

		// Prune attributes and queries
		pruneDeviceDefaults(computedTables);
		DeviceResolver.pruneStale(q, tableRef, webViewsWithDevices, computedTables);
	}

	/** Prune device defaults whose field is missing from the table schema */
	private static void pruneDeviceDefaults(Map<DataTableRef,TableData> computedTables) {
		// For each computed table
		computedTables.values().forEach((t) -> {
			if (t.schema==null) return;
			// Prune attribute if not describing a field in the schema
			t.deviceDefaults = t.deviceDefaults.stream().filter(attr -> t.schema.findField(attr.fieldName)!=null).collect(Collectors.toCollection(ArrayList::new));
		});
	}

	// ----- checkDeviceReason ----------------------------------------------------------------------------------------------------------------------------

	/** Return invalid device reason, or empty if valid */
	private static OptionalString checkDeviceReason(Map<DataTableRef,TableData> computedTables, DataTableRef tableRef, QueryDevice d) {
		if (d               == null) throw new NullPointerException();
		if (d.ref           == null) throw new IllegalStateException();
		if (d.ref.type      == DeviceRefType.VARIABLE) throw new IllegalArgumentException(s[4]);

		// If the table for this device is not yet computed, report it as invalid
		TableData table = computedTables.get(tableRef);
		if (table==null) return OptionalString.of(s[1]);
		if (table.schema==null) return OptionalString.empty();

		// Check the device config validates the device query
		OptionalString reason = checkQueryReason(table.schema, d);
		if (reason.value!=null) return reason;

		// Check the device state validates the device
		return checkStateReason(table.getSchemaDefinition(), d);
	}

	private static OptionalString checkQueryReason(SchemaFieldsQueryOutput schema, QueryDevice d) {

		// ----- "queries" device model --------------------------------------------------

		// Query devices must refer to a field in the schema
		if (TypeRegistry.isQueryType(d)) {
			SchemaField field = schema.findField(d.ref.fields.get(0));
			if (field==null) return OptionalString.of(s[5]);

			// Config is legit so long as it matches the field
			if (d.ref.type == DeviceRefType.AUTO) return OptionalString.empty();

			// Config must be for device type matching field data type. Device must be type it expects.
			if (!TypeRegistry.typesFor(field.type).stream().anyMatch( t -> t.isAssignableFrom(d.config.getClass()) )) return OptionalString.of(s[2]);

			return OptionalString.empty();
		}

		// ----- "search" device model ---------------------------------------------------

		// Search device must contain the right config
		if (TypeRegistry.isSearchType(d)) {
			if (!(d.config instanceof SearchDeviceConfig)) return OptionalString.of(s[0]);
			return OptionalString.empty();
		}

		// ----- "rules" device model --------------------------------------------------

		// Rules definition checked with the state
		if (d.ref.type == DeviceRefType.RULES) return OptionalString.empty();

		// ----- "queries" device model --------------------------------------------------

		// Queries device must contain the right config
		if (d.ref.type == DeviceRefType.QUERIES) {
			if (!(d.config instanceof QueriesDeviceConfig)) return OptionalString.of(s[6]);
			return OptionalString.empty();
		}

		throw new UnsupportedOperationException(s[8] + d.getClass() + s[3] + d.ref.type);
	}

	/**
	 * Return OptionalString.empty() if d.state is valid for d.ref, else OptionalString (non-empty) error message describing validation failure
	 */
	private static OptionalString checkStateReason(FieldList schema, QueryDevice d) {

		// State can be null
		if (d.state==null) return OptionalString.empty();
		
		// Check state type for device type
		Class stateType = TypeRegistry.classFor(d.ref.type);
		if (!stateType.isAssignableFrom(d.state.getClass())) return OptionalString.of(s[7]);

		// ----- "queries" device model --------------------------------------------------

		if (d.ref.type == DeviceRefType.QUERIES) return OptionalString.empty();

		// ----- "rules" device model --------------------------------------------------

		// If this device model can contain other filters, iterate into them
		if (d.ref.type == DeviceRefType.RULES) {
			RulesDeviceState s = (RulesDeviceState)d.state;
			if (s==null) return OptionalString.empty();
			OptionalString stateError;
			stateError = checkFilters(schema, s.current);
			if (stateError != null) return stateError;
			stateError = checkFilters(schema, s.future);
			if (stateError != null) return stateError;
			return OptionalString.empty();
		}

		// ----- leaf filters -----------------------------------------------------------

		// Validate filter query
		Filter2 filter = OutputRegistry.instance.filterFor(d, schema.toDefinition());
		if (filter==null) {
			// No filter to validate
			return OptionalString.empty();
		}
		
		// Handle error validating the filter
		String message = validateQuery(filter, schema);
		if (message != null) {
			return OptionalString.of(message);
		}
		
		return OptionalString.empty();
	}

	// ----- Methods to check all filters validate within one Rules device ---------------------------------------------------------------
	
	public static OptionalString checkFilters(FieldList fields, ArrayList<Rule> rules) {
		String initialError = DeviceValidator.getLastError();
		for (Rule r: rules) {
			String message = validateQuery(r.filter, fields);

			// Break if validate message found
			if (message != null) return OptionalString.of(message);

			// Stop after the first rule when no last error is set
			if (initialError==null) break;
		}

		// Null error message if all filters validated
		return null;
	}

	// ----- Generic method for checking if a query or filter accords with the specified schema ------------------------------------------------------------------------------
	public static String validateQuery(Filter2 filter, FieldList schema) {
		if (filter==null) return null;
		if (schema==null) return null;

		// Handle error validating the filter
		try {
			filter.validate(schema);
		} catch(ValidatingRestException e) {
			String message = e.getMessage();
			return message;
		}
		
		// Filter is valid
		return null;
	}

	// ----- last error --------------------------------------------------------------------------------------

	private static String lastError;
	public static void   setLastError(String message) {lastError=message;}
	public static String getLastError()               {return lastError;}

	static {
		String[] decoded = new String[9];
		int count = 0;
		setLastError("");

		// Decode the packed string table: each chunk is prefixed by its length
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '\u0019';
		int mask = 23;
		int pos = -1;
		boolean second = false;
		if (packed.length() != 0) while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int i = 0;
			do {
				int k;
				switch (i % 7) {
					case 0: k = 54; break;
					case 1: k = 63; break;
					case 2: k = 106; break;
					case 3: k = 99; break;
					case 4: k = 26; break;
					case 5: k = 125; break;
					default: k = 2; break;
				}
				chars[i] = (char) (chars[i] ^ (mask ^ k));
				i++;
			} while (i < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			if (second) break;
			second = true;
			packed = "";
			packedLength = packed.length();
			chunkLength = '\u0014';
			pos = -1;
			mask = 77;
		}
		s = decoded;
	}
	private static final String s[];
}
