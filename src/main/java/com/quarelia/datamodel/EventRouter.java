package com.quarelia.datamodel;

import java.util.List;

import com.quarelia.pub.PublicContext;

public interface EventRouter<T extends TaskMarker> {

	default boolean isEnabled() {
		return false;
	}

	List<TabPopulator<T>> handlers();

	default void dispatch(ExecutionResultHolder<T> viewpar, ViewConfigContainer viewConfig, BlockDefinition blockDefinition) {

		if (handlers() == null)
			return;

		if (PublicContext.instance == null)
			return;

		handlers().stream().filter(tab -> tab.getTitle().equals(viewpar.outputName)).forEach(tab -> {
			tab.addTab(viewpar, viewConfig, blockDefinition, viewpar.result);
		});

	}

}
