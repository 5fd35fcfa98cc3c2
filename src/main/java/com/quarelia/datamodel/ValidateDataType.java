package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.List;

/**
 * The definition of the validate-data block ({@link ValidateDataOptions}): run by {@link StreamBehaviourReader},
 * as {@link TrackerFactory} makes it; its outputs are the checked rows and the {@link ValidationOutputs#RESULTS}.
 * {@link SchemaValidationConverter} converts the legacy schema validation step to it.
 */
public class ValidateDataType extends AbstractDataReader<ValidateDataOptions> {

	public static final ValidateDataType INSTANCE = new ValidateDataType();

	/** Title and description keys: hidden strings of the product, not in the tree. */
	private static final String[] STRINGS = new String[2];

	private ValidateDataType() {
	}

	@Override
	public String getTitle() {
		return STRINGS[0];
	}

	@Override
	public String getDescription() {
		return STRINGS[1];
	}

	@Override
	public Class<ValidateDataOptions> getParamsClass() {
		return ValidateDataOptions.class;
	}

	@Override
	public ValidateDataOptions createDefaultOptions() {
		return new ValidateDataOptions();
	}

	@Override
	public List<ConnectorParameter> getOutputConnectors(ValidateDataOptions options) {
		final List<ConnectorParameter> outputs = new ArrayList<>(super.getOutputConnectors(options));
		outputs.add(ValidationOutputs.RESULTS);
		return outputs;
	}

	/** The converter of the legacy schema validation step to this block. */
	@Override
	public Diagnostics2<ValidateDataOptions, ?> getConverter() {
		return SchemaValidationConverter.INSTANCE;
	}

	@Override
	public AbstractQueryRunner<ValidateDataOptions> create(ExecutionContext2<ValidateDataOptions> context) {
		return new StreamBehaviourReader(context, true);
	}
}
