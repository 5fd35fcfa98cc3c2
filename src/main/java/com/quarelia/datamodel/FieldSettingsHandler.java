package com.quarelia.datamodel;

import com.quarelia.FieldMeta;

import java.util.List;
import java.util.Map;

/**
 * Holds a script block's field settings against the fields of its inputs before a run: each field that the
 * block partitions its results by must be a field of the first input ({@link RoutineExecutor}).
 */
public final class FieldSettingsHandler {

	public static final FieldSettingsHandler INSTANCE = new FieldSettingsHandler();

	private FieldSettingsHandler() {
	}

	public void apply(BlockData options, Map<Integer, List<? extends FieldMeta>> fieldsByInput) throws ConfigException {
		if (!options.showPartitioning || options.partitioning == null || options.partitioning.fields == null) return;
		List<? extends FieldMeta> fields = fieldsByInput.get(0);
		if (fields == null) return;
		for (String name : options.partitioning.fields) {
			if (fields.stream().noneMatch(f -> name.equalsIgnoreCase(f.getName()))) {
				throw new ConfigException(name);
			}
		}
	}
}
