package com.quarelia.datamodel;

import java.util.List;
import java.util.TreeMap;
import java.util.stream.Stream;

/**
 * The models that a {@link PartitionedModel} fits, by the level of the partition they were fitted at: level 1 holds the
 * models of the first groups, each further level the models fitted to the ones of the level before.
 */
class LevelQueue {

	private final TreeMap<Integer, SolutionList> levels = new TreeMap<Integer, SolutionList>();

	/** Keeps the model at the level. */
	void addAt(DensityModel model, int level) {
		levels.computeIfAbsent(level, l -> new SolutionList()).add(model);
	}

	/** The models of every level, from the first level on. */
	Stream<DensityModel> stream() {
		return levels.values().stream().flatMap(List::stream);
	}

	/** The models of the level (none where it holds none). */
	SolutionList take(int level) {
		final SolutionList models = levels.get(level);
		return models == null ? new SolutionList() : new SolutionList(models);
	}

	void clear() {
		levels.clear();
	}
}
