package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.Errors;
import com.quarelia.util.ProcessingException;
import com.quarelia.util.Strings;
import com.quarelia.util.TaskNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs a join block ({@link JoinFieldsType}): matches the records of its two inputs by the join criteria, and
 * writes the joined records, with the records of either input that match none where the options ask for them.
 * <p>
 * A criteria field of input 2 that has the name of the field of input 1 it is matched with stands as that one
 * field; it takes input 2's value in a record that only input 2 gives. Another field of input 2 whose name a
 * field of input 1 has is added under a new name, or gives its values to that field
 * ({@link ConflictingFieldChoice}). A record with no value in a criteria field matches none.
 */
public class JoinTracer extends Tracer<JoinOptions> {

	public JoinTracer(ExecutionContext2<JoinOptions> context) {
		super(context);
	}

	@Override
	protected DisplayValue trace(final Map<String, Output2> outputs, final Grid resolution, final TaskNode task) throws Exception {
		final JoinOptions options = sourceContext.getOptions2();
		final DataTable first = readInput(JoinFieldsType.MODE_LEFT, resolution);
		final DataTable second = readInput(JoinFieldsType.MODE_RIGHT, resolution);

		// the criteria fields of both inputs
		final int criteriaCount = options.criteria.size();
		final int[] firstKeys = new int[criteriaCount];
		final int[] secondKeys = new int[criteriaCount];
		for (int i = 0; i < criteriaCount; i++) {
			final JoinCriterion criterion = options.criteria.get(i);
			firstKeys[i] = first.findRow(criterion.firstInputField, true).columnIndex;
			secondKeys[i] = second.findRow(criterion.secondInputField, true).columnIndex;
		}

		// the fields written: those of input 1, then those of input 2 that stand as fields of their own
		final List<FieldMeta> fields = new ArrayList<FieldMeta>();
		final List<String> names = new ArrayList<String>();
		final int[] firstFields = selectFields(first, options.includeAllFieldsFromFirstInput, options.firstInputFields);
		for (int index : firstFields) {
			final FieldMeta field = first.getColumns().get(index);
			fields.add(new FieldMeta(field));
			names.add(field.name);
		}
		final int[] secondTargets = new int[second.getRowCount()];
		final boolean[] secondMerged = new boolean[second.getRowCount()];
		Arrays.fill(secondTargets, -1);
		for (int index : selectFields(second, options.includeAllFieldsFromSecondInput, options.secondInputFields)) {
			final FieldMeta field = second.getColumns().get(index);
			final int matched = indexOf(firstKeys, secondKeys, index);
			final int existing = indexOfName(names, field.name);
			if (matched >= 0 && existing >= 0 && existing < firstFields.length && firstFields[existing] == matched) {
				// the criteria field that input 1 has under the same name
				secondTargets[index] = existing;
				secondMerged[index] = true;
			} else if (existing >= 0 && options.conflictingFieldChoice == ConflictingFieldChoice.KEEP_VALUES_FROM_SECOND_INPUT) {
				secondTargets[index] = existing;
			} else {
				final FieldMeta added = new FieldMeta(field);
				added.name = Strings.makeUnique(field.name, names, true);
				fields.add(added);
				names.add(added.name);
				secondTargets[index] = fields.size() - 1;
			}
		}
		int sourceField = -1;
		String firstSource = null;
		String secondSource = null;
		if (options.createSourceField) {
			final FieldMeta source = new FieldMeta(Strings.makeUnique(options.sourceFieldName, names, true), DataType2.STRING, null);
			fields.add(0, source);
			sourceField = 0;
			firstSource = sourceContext.fields.describeInput(JoinFieldsType.MODE_LEFT, options.includeOutputNameInSource);
			secondSource = sourceContext.fields.describeInput(JoinFieldsType.MODE_RIGHT, options.includeOutputNameInSource);
		}
		final int offset = sourceField < 0 ? 0 : 1;

		// the records of input 2 by their criteria values
		final List<? extends List> secondRecords = second.getRecords();
		final Map<List<Object>, List<Integer>> secondByKey = new HashMap<List<Object>, List<Integer>>();
		for (int r = 0; r < secondRecords.size(); r++) {
			final List<Object> key = keyOf(secondRecords.get(r), secondKeys);
			if (key != null) {
				secondByKey.computeIfAbsent(key, k -> new ArrayList<Integer>()).add(r);
			}
		}
		final boolean[] secondMatched = new boolean[secondRecords.size()];

		final Output2 output = findOutput(outputs, options);
		output.setRecords(fields);

		// the records of input 1, each with the records of input 2 that it matches
		final Map<List<Object>, Integer> firstCounts = new LinkedHashMap<List<Object>, Integer>();
		for (final List record : first.getRecords()) {
			Errors.enforceNoStall();
			final List<Object> key = keyOf(record, firstKeys);
			final List<Integer> matches = key == null ? null : secondByKey.get(key);
			if (matches == null || matches.isEmpty()) {
				if (options.includeFirstInputNonMatching) {
					output.write(join(fields.size(), offset, sourceField, firstSource, record, firstFields, null, secondTargets, secondMerged));
				}
				continue;
			}
			if (!options.allowManyToMany && matches.size() > 1) {
				final int seen = firstCounts.merge(key, 1, Integer::sum);
				if (seen > 1) {
					throw new ProcessingException(String.valueOf(key));
				}
			}
			for (int match : matches) {
				secondMatched[match] = true;
				if (options.includePermutations) {
					output.write(join(fields.size(), offset, sourceField, firstSource, record, firstFields, secondRecords.get(match), secondTargets, secondMerged));
				}
			}
		}

		// the records of input 2 that match none of input 1
		if (options.includeSecondInputNonMatching) {
			for (int r = 0; r < secondRecords.size(); r++) {
				Errors.enforceNoStall();
				if (!secondMatched[r]) {
					output.write(join(fields.size(), offset, sourceField, secondSource, null, firstFields, secondRecords.get(r), secondTargets, secondMerged));
				}
			}
		}
		return null;
	}

	/** All the records of the input, with its fields. */
	private DataTable readInput(final int input, final Grid grid) throws Exception {
		List<FieldMeta> fields = null;
		final List<List> records = new ArrayList<List>();
		Position2 position = Position2.atOrigin(grid);
		DataTable chunk;
		while ((chunk = sourceContext.fields.readChunk(input, position)) != null) {
			Errors.enforceNoStall();
			if (fields == null) {
				fields = chunk.getColumns();
			}
			records.addAll(chunk.getRecords());
			position = position.next();
		}
		return new DataTable(fields == null ? new ArrayList<FieldMeta>() : fields, records);
	}

	/** The positions of the fields written from the input: all of them, or the named ones in their order. */
	private static int[] selectFields(final DataTable input, final boolean all, final List<String> selected) throws Exception {
		if (all) {
			final int[] result = new int[input.getRowCount()];
			for (int i = 0; i < result.length; i++) {
				result[i] = i;
			}
			return result;
		}
		final int[] result = new int[selected == null ? 0 : selected.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = input.findRow(selected.get(i), true).columnIndex;
		}
		return result;
	}

	/** The field of input 1 that the criteria match the field of input 2 with, or -1. */
	private static int indexOf(final int[] firstKeys, final int[] secondKeys, final int secondField) {
		for (int i = 0; i < secondKeys.length; i++) {
			if (secondKeys[i] == secondField) {
				return firstKeys[i];
			}
		}
		return -1;
	}

	private static int indexOfName(final List<String> names, final String name) {
		for (int i = 0; i < names.size(); i++) {
			if (names.get(i).equalsIgnoreCase(name)) {
				return i;
			}
		}
		return -1;
	}

	/** The values of the record's criteria fields, with whole numbers of both number types alike; null where one has no value. */
	private static List<Object> keyOf(final List record, final int[] keys) {
		final List<Object> key = new ArrayList<Object>(keys.length);
		for (int index : keys) {
			Object value = record.get(index);
			if (value == null) {
				return null;
			}
			if (value instanceof Double && ((Double) value) == Math.rint((Double) value) && !((Double) value).isInfinite()) {
				value = Long.valueOf(((Double) value).longValue());
			} else if (value instanceof Number && !(value instanceof Double)) {
				value = Long.valueOf(((Number) value).longValue());
			}
			key.add(value);
		}
		return key;
	}

	/** One record written: the source, then the values of input 1's record and of input 2's record (either may be missing). */
	private static List<Object> join(final int width, final int offset, final int sourceField, final String source,
			final List firstRecord, final int[] firstFields, final List secondRecord, final int[] secondTargets, final boolean[] secondMerged) {
		final List<Object> row = new ArrayList<Object>(Arrays.asList(new Object[width]));
		if (sourceField >= 0) {
			row.set(sourceField, source);
		}
		if (firstRecord != null) {
			for (int i = 0; i < firstFields.length; i++) {
				row.set(offset + i, firstRecord.get(firstFields[i]));
			}
		}
		if (secondRecord != null) {
			for (int index = 0; index < secondTargets.length; index++) {
				final int target = secondTargets[index];
				// a criteria field that stands as input 1's keeps input 1's value where input 1 gives one
				if (target < 0 || (secondMerged[index] && firstRecord != null)) {
					continue;
				}
				row.set(offset + target, secondRecord.get(index));
			}
		}
		return row;
	}

	/** The output that the block writes: its one output connector's. */
	private Output2 findOutput(final Map<String, Output2> outputs, final JoinOptions options) {
		final Output2 named = outputs.get(sourceContext.getItemSource().keyFor(options));
		return named != null ? named : outputs.values().iterator().next();
	}
}
