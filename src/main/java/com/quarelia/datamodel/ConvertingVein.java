package com.quarelia.datamodel;

import com.quarelia.BaseFileReference;
import com.quarelia.ItemInfo;
import com.quarelia.ItemProvider;

/**
 * Wraps each item created by the delegate together with the converter.
 */
final class ConvertingVein implements ItemProvider {

	private final ItemProvider delegate;
	private final BaseFileReference converter;

	ConvertingVein(ItemProvider delegate, BaseFileReference converter) {
		this.delegate = delegate;
		this.converter = converter;
	}

	@Override
	public ItemInfo create(com.quarelia.Project project) {
		return new ClientWrapper(delegate.create(project), this.converter);
	}

}
