package com.quarelia.datamodel;

/**
 * One of the routine factories that {@link ProviderList} lists: a {@link BlockFactory} (it makes the cached routine of
 * a function) under its own name; the list takes its one instance as {@link #BlockKind}.
 */
public class ExtendedBlockFactory extends BlockFactory {

	public static final ExtendedBlockFactory BlockKind = new ExtendedBlockFactory();

	private ExtendedBlockFactory() {
	}
}
