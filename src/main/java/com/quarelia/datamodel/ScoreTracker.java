/*
 * Reports progress to a TaskNode by estimating how close a DoubleDataStore is to the count its
 * scorers need. The constructor registers two scorers that share the history list, and each update
 * refills that list from the store. refresh asks each scorer's context source for a state, gets a
 * needed count and a weight from the scorer, and combines the per-scorer ratios as an average
 * weighted by inverse weight. The result is smoothed and current never drops until reset. update
 * starts the sink on its first call, finishes it once the store is empty, and does nothing after
 * that.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import com.quarelia.bean.Bean;
import com.quarelia.util.Pair3;
import com.quarelia.util.TaskNode;
import com.quarelia.util.Triple;

public class ScoreTracker {
	
	/**
	 * When null, update returns immediately and no progress is reported.
	 */
	private final TaskNode sink;
	private final DoubleDataStore context;
	
	private boolean started = false;
	private boolean finished = false;
	
	/**
	 * The scorers hold this same list, so refresh changes it in place with clear and addAll
	 * instead of assigning a new list.
	 */
	private List<Double> history = new ArrayList<>();
	/**
	 * HashMap order is unspecified, but refresh sorts the scored entries by weight before using
	 * them.
	 */
	private final Map<Scorer, ContextSource> handlers = new HashMap<>();
	
	private final Smoother smoother;

	private double current = 0.;

	private static final double DECAY_FAST = 0.3;
	private static final double DECAY_SLOW = 0.98;

	private static final double DECAY_MEDIUM = 0.95;
	
	/**
	 * Static and shared by all instances; the static block sets it to an empty string only if it
	 * is still null.
	 */
	private static String tag;
	static {
		if (getTag() == null)
			setTag("");
	}

	
	public ScoreTracker(TaskNode sink, DoubleDataStore source) {
		String string = getTag();
		
		this.sink = sink;
		this.context = source;
		
		this.smoother = new ExponentialSmoother2(DECAY_FAST, DECAY_SLOW, DECAY_MEDIUM);
		MatrixModel matrixScorer = new MatrixModel(history);
		handlers.put(matrixScorer, new ConfigurableFunction<>(new FunctionModel<>(matrixScorer)));
		WeightedSeries seriesScorer = new WeightedSeries(history, 100L, source.toSnapshot());
		handlers.put(seriesScorer, seriesScorer);
		
		if (string == null)
			Bean.setStrings(new String[5]);
	}
	
	public void update() {
		if (sink==null) return;
		if (finished) return;
		if (!started) { 
			sink.start();
			started=true;
		}
		// An empty store counts as complete: progress is set to 1, the sink is finished, and later
		// updates return early.
		if (context.isEmpty()) {
			sink.setProgress(1F);
			sink.finish();
			finished=true;
			return;
		}
		
		refresh();
	}
	
	private void refresh() {
		
		String string = getTag();
	
		history.clear();
		history.addAll(context.toStream().boxed().collect(Collectors.toList()));

		List<Pair3<Double,Double>> scoreList = handlers.entrySet().stream()
				.filter((EntrySet) -> history.size() >= EntrySet.getKey().size())
				.map ((EntrySet) -> {
					ContextSource inputSource = EntrySet.getValue();
					
					inputSource.reset();
					
					StandardisedBean inputState;
					try {
						inputState = inputSource.getState();
					} catch (DataException2 ex) {
						
						// A scorer whose state cannot be built is dropped for this update.
						return null;
					}
					
					return new Triple<Scorer, DenseMatrix2, Double>(EntrySet.getKey(), inputState.getStandardisedByName(), EntrySet.getKey().weight(inputState));
				})
				.filter(triple -> triple != null)
				.sorted((t1,t2) -> Double.compare(t1.third, t2.third))
				.collect(Collectors.toList())
				.stream()
				.map(this::computeScore)
				.collect(Collectors.toList());
		double candidate;
		scoring: {
			// If any weight is not finite (1 divided by a zero scorer weight), the first such
			// entry's score is the candidate, and the weighted average is skipped while tag is
			// non-null.
			if (scoreList.stream().anyMatch(score -> !Double.isFinite(score.second))) {
				double max = scoreList.stream().filter(score -> !Double.isFinite(score.second)).findFirst().get().first;
				candidate = Math.max(current, max);
				if (string != null) break scoring;
			}
			// Example: scores 0.5 with weight 2 and 0.8 with weight 1 give a total of 3 and an
			// average of 0.5*2/3 + 0.8/3 = 0.6. With no scorers the sum is 0, so candidate equals
			// current.
			final double weight = scoreList.stream()
					.mapToDouble(score -> score.second)
					.sum();
						
			candidate = Math.max(current, 
					scoreList.stream()
					.mapToDouble(score -> score.second / weight * score.first)
					.sum()
					);
		}
		// Taking the maximum makes progress rise or stay the same between resets.
		current = Math.max(current, smoother.filter(candidate));
		
		if (sink != null)
			sink.setProgress((float)current);
	}
	
	private Pair3<Double,Double> computeScore(Triple<Scorer, DenseMatrix2, Double> triple) {
		double score;

		// Example: if the scorer needs 100 entries and the store holds 40, need is 60 and expected
		// is 100 when count equals size, giving 0.4, kept between current and 1.
		int need = triple.first.score(triple.second, context.summarize()) - context.size();
		
		double expected = context.count() + need;
		score = Math.min(1, Math.max(this.current, context.count() / expected));
		
		return new Pair3<Double, Double>(score, 1. / triple.third);
	}
	
	/**
	 * Does not clear started or finished, so after the sink has finished, update stays a no-op.
	 */
	public void reset() {
		history.clear();
		current = 0.;
	}
	
	public static void setTag(String tag) {
		ScoreTracker.tag = tag;
	}

	public static String getTag() {
		return tag;
	}
}
