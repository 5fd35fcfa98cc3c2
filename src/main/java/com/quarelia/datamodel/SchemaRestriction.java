/*
 * Checks incoming columns against a schema's field mappings: execute records each table column's
 * name and data type, combine merges the records of two partial checks, and collectChanges
 * compares them with the options' mappings to report unmapped input fields, missing fields and
 * data-type mismatches.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.FormatSettings;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * The state of a schema check: the fields seen in the input, compared with the expected fields
 * of the options when the changes are collected.
 */
public class SchemaRestriction extends ChangeTracker<SchemaValidateDataOptions> {

	/**
	 * Field name to the last data type seen; insertion order is kept, and a later table overwrites
	 * an earlier type for the same name.
	 */
	private final Map<String, DataType2> seen = new LinkedHashMap<String, DataType2>();

	public SchemaRestriction(final SchemaValidateDataOptions options) {
		super(options);
	}

	@Override
	public ChangeTracker combine(final ChangeTracker other) {
		final SchemaRestriction combined = new SchemaRestriction(this.options);
		combined.seen.putAll(this.seen);
		// The other's types win for names seen in both; other must be a SchemaRestriction or the
		// cast fails.
		combined.seen.putAll(((SchemaRestriction) other).seen);
		return combined;
	}

	@Override
	public void execute(final Position2 position, final DataTable table, final long row, final FormatSettings locale, final Processor processor) {
		for (final FieldMeta column : table.getColumns())
			this.seen.put(column.name, column.dataType);
	}

	@Override
	public void collectChanges(final boolean complete, final Set<String> first, final Set<String> second, final Set<String> third, final FormatSettings locale) {
		final Set<String> expected = new TreeSet<String>();
		final Set<String> missing = new TreeSet<String>();
		final Set<String> mismatching = new TreeSet<String>();
		for (final FieldSchemaMappingOptions mapping : options.mappings) {
			expected.add(mapping.inputFieldName);
			// A mapping with a null outputDataType is only checked for presence, never for its
			// type.
			if (!this.seen.containsKey(mapping.inputFieldName))
				missing.add(mapping.inputFieldName);
			else if (mapping.outputDataType != null && mapping.outputDataType != this.seen.get(mapping.inputFieldName))
				mismatching.add(mapping.inputFieldName);
		}
		final Set<String> unmapped = new TreeSet<String>(this.seen.keySet());
		unmapped.removeAll(expected);
		if (!unmapped.isEmpty())
			options.unmappedInputFields.report(String.join(", ", unmapped), false, complete, first, second, third);
		// Missing fields are reported only on a complete check; unmapped and mismatching ones are
		// reported either way.
		if (complete && !missing.isEmpty())
			options.unmappedOutputFields.report(String.join(", ", missing), false, complete, first, second, third);
		if (!mismatching.isEmpty())
			options.mismatchingOutputFields.report(String.join(", ", mismatching), false, complete, first, second, third);
	}

	@Override
	public boolean hasChanges() {
		return !this.seen.isEmpty();
	}
}
