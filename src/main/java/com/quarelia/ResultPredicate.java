package com.quarelia;

/**
 * Accepts settings whose result flag is set.
 */
class ResultPredicate implements ItemFilter2 {

	@Override
	public boolean accepts(Setting setting) {
		return setting.isResult();
	}
}
