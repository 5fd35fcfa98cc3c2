package com.quarelia.datamodel;

/**
 * The settings a {@link NestedEntryWalker} runs with: the seed its generated values are drawn from, so that the same
 * seed fills the same entries alike. (com.quarelia.PivotConfig is the unrelated tree mapping of the JSON/XML readers.)
 */
public class PivotConfig {

	public long randomSeed;
}
