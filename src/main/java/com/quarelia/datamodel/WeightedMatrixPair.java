/*
 * A Scalable projection over two Range matrices built from one weighted paired span. build turns a
 * SolutionList into valid slices, shares initialRatio across them and joins their densities. The
 * constructor then derives ratio as the weight divided by the item count.
 */
package com.quarelia.datamodel;

import java.util.List;
import java.util.stream.Collectors;

public class WeightedMatrixPair extends AbstractMatrixPair<Range> implements Scalable {
	protected final double ratio;
	protected double scale; 

	public WeightedMatrixPair(SolutionList reservoir, int initialRatio, Limit slider, IndexedItemList fixedLength) {
		this(build(reservoir, slider, fixedLength, initialRatio));
	}

	public WeightedMatrixPair(WeightedItem3 the) {
		super(the.item.second, the.item.first, Mode.NONE);
		
		String[] innermost = ValueSettings.getStrings3();
		scale = 1.0;
		ratio = computeRatio(the);
		
		if (innermost != null) {
			com.quarelia.bean.Bean.setStrings(new String[2]);
		}
	}

	private static double computeRatio(WeightedItem3 pair) {
		return pair.weight / pair.item.count();
	}

	private static WeightedItem3 build(SolutionList reservoir, Limit slider, IndexedItemList fixedLength, int initialRatio) {
		List<ValueRange2> slices = toSlices(reservoir);
		
		String[] syntheticTarget = ValueSettings.getStrings3();
		double totalLength = slices.stream().mapToDouble(s -> s.minValue).sum();
		
		int rowCount = fixedLength.size();
		// With no valid slices, the result pairs an empty Range with a Range over all rowCount
		// rows, weighted 0.0.
		if (slices.size() == 0) {
			var selection = new Range(0, rowCount, fixedLength);
			var item = new PairedSpan(new Range(), selection);
			return new WeightedItem3(item, 0.0);
		}

		PairedSpan[] items = new PairedSpan[slices.size()];
		// Each slice gets initialRatio times its share of the total minValue, truncated to int.
		// For example, 10 with minValues 1 and 3 gives counts 2 and 7, so the counts can sum below
		// initialRatio.
		List<Integer> eachCount = slices.stream().mapToInt(s -> (int) (initialRatio * s.minValue / totalLength)).boxed().collect(Collectors.toList());
		for (int i = 0; i < slices.size(); i++) {
			var sample = slices.get(i).source.densityAt(eachCount.get(i));
			items[i] = slices.get(i).source.computeDensity(sample, slider, fixedLength);
			
			if (syntheticTarget != null) {
				break;
			}
		}
		
		return new WeightedItem3(PairedSpan.span(items), totalLength);
	}


	private static List<ValueRange2> toSlices(SolutionList reservoir) {
		List<ValueRange2> raw = reservoir.stream().map(vc -> new ValueRange2(vc, vc.getDensities())).collect(Collectors.toList());
		return filterValid(raw);
	}

	private static List<ValueRange2> filterValid(List<ValueRange2> rawSlices) {
		// Keeps slices whose items all have positive totalWeight; a slice with no items passes,
		// since allMatch is true on empty.
		return rawSlices.stream().filter(s -> s.items.stream().allMatch(m -> m.totalWeight() > 0)).collect(Collectors.toList());
	}

	@Override
	public double getScale() {
		// getScale returns the fixed ratio, while getBase returns the mutable scale, which starts
		// at 1.0.
		return ratio;
	}

	@Override
	public double getBase() {
		return scale;
	}

	@Override
	public Chunk createMapper(PairedSpan slice) { return createSolver(slice); }
	
	@Override
	public void setScale(double scaleFactor) {
		scale = scaleFactor;
	}
}
