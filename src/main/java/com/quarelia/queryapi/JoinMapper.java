package com.quarelia.queryapi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * For each field of a join's output, the columns of the left and of the right input that hold it.
 *
 * The output fields are those that CriteriaFieldBuilder.buildFields makes, in its order: after the source field, the
 * left fields named in the join criteria (with the right fields they are joined to), the other left fields, and the
 * right fields that the criteria don't name.
 */
final class JoinMapper {

	private final Map<String, List<ColumnDef>> leftColumns = new LinkedHashMap<>();

	private final Map<String, List<ColumnDef>> rightColumns = new LinkedHashMap<>();

	private final Set<String> names = new LinkedHashSet<>();

	private final Set<String> filtered = new LinkedHashSet<>();

	private JoinMapper() {
	}

	static JoinMapper create(BinaryQuery joinSpec, ColumnMeta left, ColumnMeta right, FieldList fieldSet) {
		final JoinMapper mapper = new JoinMapper();

		final List<String> joinNames = new ArrayList<>();
		final List<String> otherLeftNames = new ArrayList<>();
		final List<String> extraNames = new ArrayList<>();
		for (String name : left.getFields().getNames()) {
			if (CriteriaFieldBuilder.hasCriterionField(joinSpec, name, true)) {
				joinNames.add(name);
			} else {
				otherLeftNames.add(name);
			}
		}
		for (String name : right.getFields().getNames()) {
			if (!CriteriaFieldBuilder.hasCriterionField(joinSpec, name, false)) {
				extraNames.add(name);
			}
		}

		final List<String> outputNames = new ArrayList<>(fieldSet.getNames());
		if (joinSpec.sourceFieldName != null) {
			outputNames.remove(joinSpec.sourceFieldName);
		}
		if (outputNames.size() != joinNames.size() + otherLeftNames.size() + extraNames.size()) {
			throw new IllegalStateException(String.valueOf(outputNames));
		}

		int index = 0;
		for (String name : joinNames) {
			final String outputName = outputNames.get(index++);
			final List<ColumnDef> joined = new ArrayList<>();
			for (JoinCriteria criterion : joinSpec.criteria) {
				if (criterion.leftField.equalsIgnoreCase(name)) {
					joined.addAll(right.getColumns(criterion.rightField));
				}
			}
			mapper.put(outputName, left.getColumns(name), joined);
			mapper.filtered.add(outputName);
		}
		for (String name : otherLeftNames) {
			mapper.put(outputNames.get(index++), left.getColumns(name), null);
		}
		for (String name : extraNames) {
			mapper.put(outputNames.get(index++), null, right.getColumns(name));
		}
		return mapper;
	}

	private void put(String outputName, List<ColumnDef> leftList, List<ColumnDef> rightList) {
		names.add(outputName);
		if (leftList != null) leftColumns.put(outputName, leftList);
		if (rightList != null) rightColumns.put(outputName, rightList);
	}

	/** The names of the output fields (without the source field), in their order. */
	Set<String> names() {
		return Collections.unmodifiableSet(names);
	}

	/** The columns of the left input that hold the output field; null when it has none from the left. */
	List<ColumnDef> leftNames(String name) {
		return leftColumns.get(name);
	}

	/** The columns of the right input that hold the output field; null when it has none from the right. */
	List<ColumnDef> rightNames(String name) {
		return rightColumns.get(name);
	}

	/** Whether the output field is one that the join criteria match on. */
	boolean isFiltered(String name) {
		return filtered.contains(name);
	}
}
