package com.quarelia.datamodel;

/**
 * One of the routine factories that {@link ProviderList} lists: a {@link BlockFactory} (it makes the cached routine of
 * a function) under its own name, as the list names it.
 */
public class StandardBlockFactory extends BlockFactory {

	public static final StandardBlockFactory INSTANCE = new StandardBlockFactory();

	private StandardBlockFactory() {
	}
}
