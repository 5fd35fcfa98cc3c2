/*
 * Base for API modules whose namespace meta gets its namespaces added and is marked as used only
 * within tests before ApiModule receives it.
 */
package com.quarelia.bean.restapi;

public abstract class AbstractRestBean extends ApiModule {

	protected AbstractRestBean(final NamespaceUsageMeta ns) {
		super(ns.addNamespaces().markUsedOnlyWithinTests());
	}
}
