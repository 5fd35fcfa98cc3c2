package com.quarelia.datamodel;

/**
 * The definition of the block with {@link TokeniseOptions} that {@link QueryTask} runs, the block form of the
 * legacy action that {@link ColumnSplitConverter} converts (named by the converter as HandlerType.TOKENISE;
 * com.quarelia.HandlerType is an unrelated kind of handler).
 */
public class HandlerType extends AbstractDataReader<TokeniseOptions> {

	public static final HandlerType TOKENISE = new HandlerType();

	/** Title and description keys: hidden strings of the product, not in the tree. */
	private static final String[] STRINGS = new String[2];

	private HandlerType() {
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
	public Class<TokeniseOptions> getParamsClass() {
		return TokeniseOptions.class;
	}

	@Override
	public TokeniseOptions createDefaultOptions() {
		return new TokeniseOptions();
	}

	@Override
	public AbstractQueryRunner<TokeniseOptions> create(ExecutionContext2<TokeniseOptions> context) {
		return new QueryTask(context);
	}

	@Override
	protected AbstractOperationConverter<TokeniseOptions, ?> createBuilder() {
		return ColumnSplitConverter.INSTANCE;
	}
}
