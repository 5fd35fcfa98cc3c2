/*
 * Decorates an ItemFactory: each create call asks the wrapped factory for an item for the project
 * and wraps that item in a ClientWrapper, together with the one converter reference given at
 * construction.
 */
package com.quarelia.datamodel;

import com.quarelia.BaseFileReference;
import com.quarelia.ItemInfo;
import com.quarelia.ItemFactory;

/**
 * Wraps each item created by the delegate together with the converter.
 */
final class ConvertingVein implements ItemFactory {

	private final ItemFactory delegate;
	private final BaseFileReference converter;

	ConvertingVein(ItemFactory delegate, BaseFileReference converter) {
		this.delegate = delegate;
		this.converter = converter;
	}

	@Override
	public ItemInfo create(com.quarelia.Project project) {
		return new ClientWrapper(delegate.create(project), this.converter);
	}

}
