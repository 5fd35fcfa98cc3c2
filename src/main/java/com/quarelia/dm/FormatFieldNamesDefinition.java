package com.quarelia.dm;

import com.quarelia.datamodel.AbstractDataReader;
import com.quarelia.datamodel.AbstractQueryRunner;
import com.quarelia.datamodel.ExecutionContext2;

/**
 * The definition of the format field names block: one input, one output, its field names rewritten in the chosen
 * case style ({@link FormatFieldNamesOptions}, run by {@link LinkResolver}).
 */
public final class FormatFieldNamesDefinition extends AbstractDataReader<FormatFieldNamesOptions> {

	public static final FormatFieldNamesDefinition INSTANCE = new FormatFieldNamesDefinition();

	/** Title and description keys: hidden strings of the product, not in the tree. */
	private static final String[] STRINGS = new String[2];

	private FormatFieldNamesDefinition() {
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
	public Class<FormatFieldNamesOptions> getParamsClass() {
		return FormatFieldNamesOptions.class;
	}

	@Override
	public FormatFieldNamesOptions createDefaultOptions() {
		return new FormatFieldNamesOptions();
	}

	@Override
	public AbstractQueryRunner<FormatFieldNamesOptions> create(ExecutionContext2<FormatFieldNamesOptions> context) {
		return new LinkResolver(context);
	}
}
