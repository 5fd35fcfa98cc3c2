package com.quarelia.datamodel;

/**
 * One of the routine factories that {@link ProviderList} lists: a {@link BlockFactory} (it makes the cached routine of
 * a function) under its own name, as the list names it.
 */
public class AdditionalBlockFactory extends BlockFactory {

	public static final AdditionalBlockFactory INSTANCE = new AdditionalBlockFactory();

	private AdditionalBlockFactory() {
	}
}
