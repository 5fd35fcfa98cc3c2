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

	/** As {@link #load()}: the default format settings. */
	public static com.quarelia.util.FormatSettings getDefault() {
		return load();
	}

	/** Whether the change concerns the schema, i.e. it is a reload of it ({@link #isReload(ChangeEvent2)}). */
	public static boolean matches(ChangeEvent2 e) {
		return isReload(e);
	}
}
