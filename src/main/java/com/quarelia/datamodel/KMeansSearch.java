package com.quarelia.datamodel;

import java.util.function.IntFunction;

/**
 * Looks for the number of clusters that fits the data best: for each number of clusters from the lowest to the
 * highest, it fits the given number of models, each from its own random start, and keeps the model of the highest
 * score (see {@link DataView#getScore()}).
 */
public class KMeansSearch<M extends DataView> {

	private final IntFunction<M> models;
	private final int minClusters;
	private final int maxClusters;
	private final int tries;
	private M best;

	/**
	 * @param models makes the model for a number of clusters, or null where the data can't carry that many
	 * @param minClusters the lowest number of clusters tried
	 * @param maxClusters the highest number of clusters tried
	 * @param tries the number of models fitted for each number of clusters
	 */
	public KMeansSearch(IntFunction<M> models, int minClusters, int maxClusters, int tries) {
		this.models = models;
		this.minClusters = minClusters;
		this.maxClusters = maxClusters;
		this.tries = tries;
	}

	/** Fits the models on the first call; the model of the highest score, or null where none could be made. */
	public synchronized M getBest() {
		if (best == null) {
			for (int k = minClusters; k <= maxClusters; k++) {
				for (int i = 0; i < tries; i++) {
					final M model = models.apply(k);
					if (model == null) {
						return best;
					}
					model.getValue();
					if (best == null || model.getScore() > best.getScore()) {
						best = model;
					}
				}
			}
		}
		return best;
	}
}
