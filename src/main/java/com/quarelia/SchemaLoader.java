package com.quarelia;

/**
 * Loads the schema (the fields and their settings) of a data model; a change
 * that rebuilds the whole model is the schema being loaded again.
 */
public class SchemaLoader {

	private static final SchemaLoader INSTANCE = new SchemaLoader();

	/** The display name that the schema's text type is bound to (ConfigStringExpression): a text setting, none unless set. */
	public final Settings3.TextValue displayName = new Settings3.TextValue("displayName", null);

	/** The model that the schema is loaded for (IdExpression reads its id). */
	public final Model model = new Model();

	/** The model of the schema: its id is a start setting, none unless set. */
	public static final class Model {
		private final Settings3.TextValue id = new Settings3.TextValue("modelId", null);

		/** The id of the model, or null where none is set. */
		public String getID() {
			return id.getValue();
		}
	}

	/** The one loader of the program. */
	public static SchemaLoader getInstance() {
		return INSTANCE;
	}

	/** Whether the change is a reload of the schema: the whole model is rebuilt. */
	public static boolean isReload(ChangeEvent2 e) {
		return e.isRebuild();
	}

	/** The format settings that a new data model's schema is read with: the default ones. */
	public static com.quarelia.util.FormatSettings load() {
		return com.quarelia.util.FormatSettings.current();
	}

	/**
	 * Loads the schema of the source table into the target (ShowTask): each column of the source that the target lacks
	 * is added to it, empty, with the source column's type.
	 */
	public static void load(DataTable target, DataTable2 source) {
		for (int column = 0; column < source.getColumnCount(); column++) {
			final String name = source.getColumnName(column);
			if (target.getColumnIndex(name) < 0) {
				target.addColumn(name, source.getColumnClass(column), null, null);
			}
		}
	}

	/** As {@link #load()}: the default format settings. */
	public static com.quarelia.util.FormatSettings getDefault() {
		return load();
	}

	/**
	 * Brings the table from the source definition to the target one through the handler, reporting on the node;
	 * nothing is to be done where the two are equal. The node is finished afterwards where {@code finish} is set.
	 */
	public static void apply(DataTable table, com.quarelia.util.DataDefinition source, com.quarelia.util.DataDefinition target,
			DefinitionHandler handler, com.quarelia.util.TaskNode node, boolean finish) {
		if (!target.equals(source)) {
			handler.apply(table, source, target, node);
		}
		if (finish) {
			node.finish();
		}
	}

	/** Whether the change concerns the schema, i.e. it is a reload of it ({@link #isReload(ChangeEvent2)}). */
	public static boolean matches(ChangeEvent2 e) {
		return isReload(e);
	}
}
