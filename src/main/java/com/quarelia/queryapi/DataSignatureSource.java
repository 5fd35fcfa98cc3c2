package com.quarelia.queryapi;

import java.util.Optional;

/**
 * The source that a {@link DataSignatureHandler} reads its default source through: it opens the criterion of that
 * source, and names the data set whose signature tells whether the data has changed since the source was made.
 */
public interface DataSignatureSource {

	/** The expander of the source's queries. */
	SourceExpander getExpander();

	/** Opens the criterion that reads the source with the fields that the node needs. */
	Criterion createCriterion(SourceNode node) throws QueryException3;

	/** The signature of the data set that the source reads, where it names one. */
	Optional<? extends PredicateValue> getTarget();

	/** Whether the data set that the source reads is no longer the one it was made for. */
	boolean hasChanged();

	/** The resolver of the source's queries, or null for none. */
	QueryResolver getDataSource();

	/** The matcher of the source's output fields, or null for none. */
	PairMatcher getOutputSource();
}
