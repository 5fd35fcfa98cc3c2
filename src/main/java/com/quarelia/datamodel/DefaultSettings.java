package com.quarelia.datamodel;

/**
 * The n-gram sizes of the topic modelling block ({@link HierarchicalTopicModellingOptions#ngrams}): single words, or
 * also combinations of 2 or 3 words.
 */
public enum DefaultSettings {
	ONE,
	TWO,
	THREE
}
