package com.quarelia.entity;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The search of the AI settings (SchedulerMenuBuilder): counted as the other admin app searches are; an option
 * found while an AI provider's model profile is visited (providerName holds its name) is shown under that provider.
 */
class AiSearchVisitor extends CappedSearchVisitor {

	private final String[] providerName;

	AiSearchVisitor(String query, boolean isAiSettingsEnabled, boolean hasEnabledProvider, String[] providerName, AtomicInteger count) {
		super(query, count);
		this.providerName = providerName;
	}

	@Override
	protected void addResult(SearchResultBase result) {
		if (providerName[0] != null && result instanceof AdminAppOptionSearchResult) {
			((AdminAppOptionSearchResult) result).optionPaths.add(0, BeanOption.createCategory(null, providerName[0]));
		}
		super.addResult(result);
	}
}
