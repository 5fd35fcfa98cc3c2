package com.quarelia.datamodel;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * The collectors of the block kinds, by the class of their options, and the items that each block's options select.
 */
class BeanRegistry {

	private final Map<Class<?>, ValueResolver2> resolvers = new HashMap<>();
	private final Map<BlockOptions, ItemSelection> selections = new IdentityHashMap<>();

	/** Registers the collector of the blocks whose options are of the given class. */
	void register(Class<? extends BlockOptions> kind, ValueResolver2 resolver) {
		resolvers.put(kind, resolver);
	}

	/** Answers the collector of the block that has these options, or null where none is registered. */
	ValueResolver2 lookup(BlockOptions options) {
		return options == null ? null : resolvers.get(options.getClass());
	}

	/** Sets the items that the given options select. */
	void select(BlockOptions options, List<String> items) {
		ItemSelection selection = new ItemSelection();
		selection.items.addAll(items);
		selections.put(options, selection);
	}

	/**
	 * Answers the selection of the given options, kept to the items that name one of the inputs; null where the
	 * options select nothing.
	 */
	ItemSelection getSelection(BlockOptions options, List<ConnectorParameter> inputs) {
		ItemSelection selection = options == null ? null : selections.get(options);
		if (selection != null && inputs != null) {
			List<String> names = inputs.stream().map(p -> p.name).collect(Collectors.toList());
			selection.items.retainAll(names);
		}
		return selection;
	}
}
