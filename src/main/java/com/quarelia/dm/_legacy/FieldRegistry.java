package com.quarelia.dm._legacy;

import java.util.HashMap;
import java.util.Map;

/**
 * The fields of the models that were loaded into data tables, by the column of the table that each one fills
 * (see {@link ModelImporter#load}).
 */
public class FieldRegistry {

	/** The registry of the loaded models' fields. */
	public static final FieldRegistry registry = new FieldRegistry();

	private final Map<Integer, ModelField> fields = new HashMap<Integer, ModelField>();

	/** Records the field that fills the given column. */
	public synchronized void register(int column, ModelField field) {
		fields.put(Integer.valueOf(column), field);
	}
}
