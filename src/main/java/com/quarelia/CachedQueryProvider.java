/*
 * Creates query executors, preferring the executor of the active session's caching source when
 * that source supports the binding, and otherwise using the superclass default.
 */
package com.quarelia;

class CachedQueryProvider extends com.quarelia.queryapi.QueryFactory2 {
	@Override
	public com.quarelia.queryapi.QueryExecutor4 createQuery(com.quarelia.queryapi.QueryBinding binding) {
		try {
			QuerySource source;
			if ((source = SessionManager
					.getInstance().getActiveSource()) instanceof CachingQuerySource
					&& ((CachingQuerySource) source).supports(binding))
				return ((CachingQuerySource) source).getQueryExecutor();
		} catch (ProcessingException3 e) {
			// disregard - fall back to the default behavior
		}
		// Also reached when looking up the active source throws ProcessingException3.
		return super.createQuery(binding);
	}

}
