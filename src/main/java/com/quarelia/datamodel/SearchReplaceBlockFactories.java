package com.quarelia.datamodel;

import com.quarelia.dm.SearchReplaceReader;

/**
 * The definition of the search-and-replace block ({@link SearchReplaceReader}), the block form of the legacy find and
 * replace actions that {@link SearchReplaceConverter} converts.
 */
public class SearchReplaceBlockFactories extends AbstractDataReader<SearchReplaceOptions> {

	public static final SearchReplaceBlockFactories FACTORY = new SearchReplaceBlockFactories();

	/** Title and description keys: hidden strings of the product, not in the tree. */
	private static final String[] STRINGS = new String[2];

	private SearchReplaceBlockFactories() {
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
	public Class<SearchReplaceOptions> getParamsClass() {
		return SearchReplaceOptions.class;
	}

	@Override
	public SearchReplaceOptions createDefaultOptions() {
		return new SearchReplaceOptions();
	}

	@Override
	public AbstractQueryRunner<SearchReplaceOptions> create(ExecutionContext2<SearchReplaceOptions> context) {
		return new SearchReplaceReader(context);
	}

	@Override
	protected AbstractOperationConverter<SearchReplaceOptions, ?> createBuilder() {
		return SearchReplaceConverter.INSTANCE;
	}
}
