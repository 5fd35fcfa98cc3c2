package com.quarelia.datamodel;

/**
 * The schema check of a validate-data block: the fields of the input are compared with the
 * expected fields, and the actions for unmapped and mismatching fields are applied.
 */
public class OptionsTypes extends ConnectorBase<SchemaValidateDataOptions, SchemaRestriction> {

	public static final ConnectorBase INSTANCE = new OptionsTypes();

	public static final ConnectorBase DEFAULT = INSTANCE;

	private OptionsTypes() {
	}

	@Override
	public SchemaValidateDataOptions createOptions(ValidateDataOptions options) {
		return options.schemaValidateDataOptions;
	}

	@Override
	public SchemaRestriction createState(SchemaValidateDataOptions options) {
		return new SchemaRestriction(options);
	}

	@Override
	public boolean isSupported(SchemaValidateDataOptions options) {
		return options.mappings != null && !options.mappings.isEmpty()
				&& (options.unmappedInputFields.isEnabled() || options.unmappedOutputFields.isEnabled() || options.mismatchingOutputFields.isEnabled());
	}
}
