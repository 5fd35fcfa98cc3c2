/*
 * Supplies the block factories as a fixed-size list of four instances, in the order listed.
 */
package com.quarelia.datamodel;

import java.util.Arrays;
import java.util.Collection;

public class ProviderList  {

	public static Collection<? extends BlockFactory> getProviders() {
		return Arrays.asList(
				CoreBlockFactory.INSTANCE
				, StandardBlockFactory.INSTANCE
				, ExtendedBlockFactory.BlockKind
				, AdditionalBlockFactory.INSTANCE
				);
	}

}
