package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The categories that the blocks are sorted into: the category names of the registered
 * {@link BlockDefinition}s, in the order of their definitions in {@link DefinitionRegistry}.
 */
public final class BlockCategories {

	/** The category of the report blocks. */
	public static final String REPORTS = "Reports";

	/** The category of the data blocks. */
	public static final String DATA = "Data";

	private BlockCategories() {
	}

	/** A category for each distinct category name of the registered definitions; its title is the name. */
	public static List<BlockCategory> all() {
		final Set<String> names = new LinkedHashSet<>();
		for (BlockDefinition<?> definition : DefinitionRegistry.all()) {
			final String name = definition.getCategory();
			if (name != null) {
				names.add(name);
			}
		}
		final List<BlockCategory> categories = new ArrayList<>();
		for (String name : names) {
			categories.add(new BlockCategory(name, name, null, null));
		}
		return categories;
	}
}
