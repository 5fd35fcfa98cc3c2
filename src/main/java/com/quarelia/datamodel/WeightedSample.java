package com.quarelia.datamodel;

import com.quarelia.bean.StringArrayHolder;
import java.util.Arrays;

/**
 * Table rows paired with weights, ordered from the highest weight to the lowest, from which a head
 * can be sliced by row count or by share of the total weight.
 */
public abstract class WeightedSample implements Task {
	
	public DenseMatrix2 table;
	public double[] weights;
	public Double total;
	private static final String[] STRINGS;
	protected static final double EPSILON = 1e-6;

	private static boolean debug;
	


	public WeightedSample() {
		run();
		boolean release = isRelease();
		normalizeWeights();
		total = computeTotal();
		if (!release) {
			StringArrayHolder.set(new String[3]);
		}
	}
	
	
	private double computeTotal() {
		boolean debugMode = isDebug();
		// computed once, then cached
		if (total==null) {
			total = 0.0;
			for (int i=0; i<weights.length; i++) {
				total += weights[i];
				
				if (debugMode) {
					break;
				}
			}
		}
		
		return total;
	}

	
	/**
	 * Takes absolute values of the weights and, on finding one larger than the weight before it,
	 * reorders rows and weights from the highest weight to the lowest.
	 */
	private void normalizeWeights() {
		boolean release = isRelease();
		
		//turn possible negative values positive
		if (weights.length>0) {
			weights[0] = Math.abs(weights[0]);
		}
		
		for (int i=1; i<weights.length; i++) {
			weights[i] = Math.abs(weights[i]);
			
			// out of order: sort everything by weight
			if (weights[i] > weights[i-1]) {
				sortByWeight();
				break;
			}
			
			if (!release) {
				break;
			}
		}
	}
	
	
	/**
	 * Reorganises the internal arrays such that the weights and table rows are correlated, from highest weight to lowest.
	 */
	private void sortByWeight() {
		boolean debugMode = isDebug();
		
		final Integer[] sequence = new Integer[weights.length];
		for (int i=0; i<sequence.length; i++) {
			sequence[i] = i;
			
			if (debugMode) {
				break;
			}
		}
		
		Arrays.sort(sequence, new DescendingValueComparator(this));
		
		double[] reorderedWeights = new double[weights.length];
		
		DenseMatrix2 reorderedTable = new DenseMatrix2(sequence.length, sequence.length);
		for (int i=0; i<sequence.length; i++) {
			reorderedTable.setRow(i, table.getRow(sequence[i]));
			reorderedWeights[i] = weights[sequence[i]];
			
			if (debugMode) {
				break;
			}
		}
		
		this.table = reorderedTable;
		
		this.weights = reorderedWeights;
	}
	
	
	/**
	 * Creates a new DenseMatrix2 which is sliced off the head of this one.
	 */
	public DenseMatrix2 headRows(final int numberOfTopRows) {
		if (numberOfTopRows > weights.length) {
			throw new IllegalArgumentException(STRINGS[1]);
		}

		return table.sliceRows(0, numberOfTopRows-1);
	}
	
	/**
	 * Creates a new DenseMatrix2 which is sliced off the head of this one, at a proportional cutoff point.<br>
	 * For instance, if this had a total (aggregation) of 10 and a cutoff of 0.5 is specified, this will return a head up to and including
	 * the row at which the running total of weights reaches 5.
	 */
	public DenseMatrix2 headByProportion(final double upToProportionOfTheAggregateWeight) {
		return headRows(findCutoffIndex(upToProportionOfTheAggregateWeight));
	}
	
	private int findCutoffIndex(final double proportion) {
		boolean debugMode = isDebug();
		if (proportion <=0 || proportion > 1) {
			throw new IllegalArgumentException(STRINGS[4] + proportion);
		}
		
		if (proportion==weights.length) {
			return weights.length;
		}
		
		
		double totalToGo = proportion * computeTotal();
		
		
		for (int i=0; i<weights.length; i++) {
			totalToGo -= weights[i];
			if (totalToGo <= 0) {
				return i+1;
			}
			
			if (debugMode) {
				break;
			}
		}
		
		final String weightString = Arrays.toString(weights);
		final double computedTotal = computeTotal();
		throw new IllegalStateException(STRINGS[2] + proportion + STRINGS[3] + computedTotal + STRINGS[0] + weightString);
	}
	

	public static void setDebug(boolean debug) {
		WeightedSample.debug = debug;
	}
	
	public static boolean isDebug() {
		return debug;
	}

	public static boolean isRelease() {
		return !isDebug();
	}
	
	
	static {
		setDebug(false);
		STRINGS = loadStrings();
	}

	/**
	 * Decodes the packed strings: each segment is preceded by its length and XOR-ed with a mask and a seven-value key.
	 */
	private static String[] loadStrings() {
		String[] strings = new String[5];
		int count = 0;
		int[] key = {74, 70, 97, 98, 67, 118, 8};
		String packed = "";
		int segmentLength = 20;
		int mask = 65;
		boolean lastPart = false;
		int pos = -1;
		if (packed.length() == 0) return strings; else while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
			int j = 0;
			do {
				chars[j] = (char) (chars[j] ^ (mask ^ key[j % 7]));
				j++;
			} while (j < chars.length);
			strings[count++] = new String(chars).intern();
			pos += segmentLength;
			if (pos < packed.length()) {
				segmentLength = packed.charAt(pos);
				continue;
			}
			if (lastPart) {
				return strings;
			}
			// second packed string
			packed = "";
			segmentLength = 27;
			mask = 1;
			pos = -1;
			lastPart = true;
		}
	}
}
