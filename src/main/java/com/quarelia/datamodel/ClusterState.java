package com.quarelia.datamodel;

import java.util.Random;

import com.quarelia.dm.RandomSequence;
import com.quarelia.util.ContextualException;

/**
 * The model of the k-means clustering block ({@link KMeansClusterer}): the points it takes, binned in the sequence's
 * tree, and the centroids that fitting them finds ({@link RandomSequence#getSamples()}). The clusterer seeds the number
 * of clusters where the user chose it and fits the model once every point is taken.
 */
public class ClusterState extends RandomSequence {

	/** An empty model, as the block's definition creates one before a run. */
	public ClusterState() {
		super();
	}

	/** A model whose fitting draws its starting centroids from the random source. */
	public ClusterState(Random random) {
		super(random);
	}

	/** Fixes the number of clusters to find. */
	@Override
	public void setSeed(int n) {
		super.setSeed(n);
	}

	/** Fits the centroids to the points taken. */
	@Override
	public void fillBuffer() throws ContextualException {
		super.fillBuffer();
	}
}
