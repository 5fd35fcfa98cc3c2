/*
 * Decides when a SampledTreeModel should split by watching weighted events. Each event goes to the
 * recorder; after the weight total has grown by more than 25, the recorded candidates plus a
 * baseline from the source's strategy are ranked, and a clear winner becomes a BranchSplitter that
 * is set as the source's strategy or takes this monitor's place.
 */
package com.quarelia.datamodel;

public class ConvergenceMonitor extends AbstractModelAdapter {

	private final SampledTreeModel source;

	private final Pipeline recorder;

	private double lastSampleTime;

	private final BranchSplitter listener;

	private static final String[] MESSAGES = decodeStrings();

	public ConvergenceMonitor(SampledTreeModel source, DoubleVector distribution, Pipeline recorder) {
		this(source, null, distribution, recorder);
	}

	public ConvergenceMonitor(SampledTreeModel source, BranchSplitter listener, DoubleVector distribution,
			Pipeline recorder) {
		super(distribution);
		this.source = source;
		this.listener = listener;
		this.recorder = recorder;
		this.lastSampleTime = distribution.getTotal();
	}

	@Override
	public Distribution build(DataPoint observation) {
		return model.asView();
	}

	@Override
	void applyEntryDetails(DataPoint event) {

		this.recorder.process(event);

		// Example: a marker of 100 and a total of 126 give a gap of 26, so a split is tried and
		// the marker moves to 126; at 125 nothing happens.
		if (model.getTotal() - lastSampleTime > 25.0) {
			this.trySplit();
			this.lastSampleTime = model.getTotal();
		}

	}

	TopTwoTracker<WeightedValue2> buildTracker() {
		TopTwoTracker<WeightedValue2> tracker = recorder.collect();
		// The strategy's score for this model joins as a fixed placeholder, a baseline that
		// candidates must outrank.
		double threshold = source.strategy.scoreSingle(this.model);
		tracker.add(new FixedPlaceholderSeries(threshold));
		return tracker;
	}

	private void trySplit() {

		boolean initialized = AbstractModelAdapter.isInitialized();

		TopTwoTracker<WeightedValue2> tracker = this.buildTracker();

		if (this.isSignificant(tracker)) {
			WeightedValue2 candidate = tracker.getMax();

			source.addListener(tracker);
			BranchSplitter branch = new BranchSplitter(source, model, candidate);
			// With no listener the branch is installed as the source's strategy; with one, the
			// listener swaps this monitor out for the branch.
			if (listener == null) {
				source.setStrategy(branch);
				if (initialized) {
					return;
				}
			}
			listener.replaceChild(this, branch);
		}
	}

	private boolean isSignificant(TopTwoTracker<WeightedValue2> tracker) {

		if (tracker.size() < 2) {
			return false;
		}

		double threshold = computeThreshold(source.strategy.score(model));
		WeightedValue2 candidate = tracker.getMax();
		WeightedValue2 secondBest = tracker.getSecondMax();

		// If the baseline outranks every recorded candidate, no split is worth making.
		if (candidate instanceof FixedPlaceholderSeries) {
			return false;
		}

		// A near-zero threshold accepts any leader; otherwise the leader must beat the runner-up's
		// weight by more than the threshold.
		if (threshold < 1e-2) {
			return true;
		} else {
			return candidate.weight - secondBest.weight > threshold;
		}

	}

	private double computeThreshold(double confidence) {
		double rate = source.strategy.score(model);
		// The bound grows with the square of the strategy score and shrinks as weight accumulates:
		// score 2 and total 100 give 4 * LOG_SCALE / 200, that is LOG_SCALE / 50.
		return (rate * rate) * SampledTreeModel.LOG_SCALE / (2 * model.getTotal());
	}

	@Override
	void reset() {
	}

	@Override
	public void setFlag(String var_name, boolean minimize) {
		System.out.println(var_name + (minimize ? MESSAGES[1] : MESSAGES[2]) + MESSAGES[0] + model + "");
	}

	// Decodes the packed message table; every chunk after the first is preceded by its length.
	private static String[] decodeStrings() {
		String[] strings = new String[3];
		int count = 0;
		String packed = "";
		int length = "".length();
		char chunkLength = '\n';
		int index = -1;
		if (packed.length() == 0) return strings; else while (true) {
			index++;
			char[] chars = packed.substring(index, index + chunkLength).toCharArray();
			int pos = 0;
			do {
				int mask;
				switch (pos % 7) {
				case 0:
					mask = 117;
					break;
				case 1:
					mask = 111;
					break;
				case 2:
					mask = 88;
					break;
				case 3:
					mask = 21;
					break;
				case 4:
					mask = 74;
					break;
				case 5:
					mask = 123;
					break;
				default:
					mask = 53;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ (37 ^ mask));
				pos++;
			} while (pos < chars.length);
			strings[count++] = new String(chars).intern();
			if ((index += chunkLength) < length) {
				chunkLength = packed.charAt(index);
				continue;
			}
			return strings;
		}
	}
}
