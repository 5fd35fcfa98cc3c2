/*
 * Passes an execution result to each handler whose title equals the result's output name; routing
 * reports itself disabled by default.
 */
package com.quarelia.datamodel;

import java.util.List;

import com.quarelia.pub.ServiceProvider;

public interface EventRouter<T extends TaskMarker> {

	default boolean isEnabled() {
		return false;
	}

	List<Validator<T>> handlers();

	/**
	 * Returns early when handlers() is null or ServiceProvider has no instance.
	 */
	default void dispatch(ExecutionResultHolder<T> viewpar, ViewConfigContainer viewConfig, BlockDefinition blockDefinition) {

		if (handlers() == null)
			return;

		if (ServiceProvider.instance == null)
			return;

		handlers().stream().filter(tab -> tab.getTitle().equals(viewpar.outputName)).forEach(tab -> {
			tab.addTab(viewpar, viewConfig, blockDefinition, viewpar.result);
		});

	}

}
