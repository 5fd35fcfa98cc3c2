package com.quarelia.datamodel;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;

// accumulates the pairwise products of the observations incrementally
// and derives the correlation matrix from them

public class CorrelationMatrix {

	private RunningStatistic[] assets;
	private BigDecimal products[][];
	private double correlations[][];
	private long count = 0;
	private double mean;
	
	public CorrelationMatrix(int assetCount) {
		assets = new RunningStatistic[assetCount];
		products = new BigDecimal[assetCount][assetCount];
		correlations=new double[assetCount][assetCount];
	}

	public void addObservation(Number[] addend) throws com.quarelia.util.CalculationException {
		count++;
		mean = (count-1)/(1.*count);
		for(int i=0;i<assets.length;i++) {
			// null and NaN values are both rejected
			if (addend[i]==null || Double.isNaN(addend[i].doubleValue())) throw new com.quarelia.util.CalculationException(strings[1]);
			if (count==1) assets[i]=new RunningStatistic(addend[i].doubleValue());
			else assets[i].add(addend[i].doubleValue(), mean, count);
			for(int j=i-1;j>=0;j--) {
				if (count==1) products[i][j]=BigDecimal.ZERO;
				else products[i][j]=products[i][j].add(new BigDecimal(mean*assets[i].getLastDelta()*assets[j].getLastDelta()));
			}
		}
	}

	public double[][] getCorrelations() throws com.quarelia.util.CalculationException {
		if (correlations[0][0] == 0) computeCorrelations();
		return correlations;
	}

	private void computeCorrelations() throws com.quarelia.util.CalculationException {
		if (correlations[0][0]==1.) return;
		for(int x=0;x<assets.length;x++) 
			for(int y=x;y>=0;y--) {
				if (y == x) {
					correlations[x][y]=1.;
				}
				else {
					double v = correlation(x, y);
					correlations[x][y] = v;
					correlations[y][x] = v;
				}
			}
	}

	
	private double correlation(int x, int y) throws com.quarelia.util.CalculationException {
		if (x == y) return 1.;
		BigDecimal weightedSum = products[Math.max(x, y)][Math.min(x, y)];
		if (assets[x].getWeightedSumSquares().signum() == 0 || assets[y].getWeightedSumSquares().signum() == 0) return Double.NaN;
		double result=weightedSum.divide(com.quarelia.util.MathUtils.sqrt(assets[x].getWeightedSumSquares().multiply(assets[y].getWeightedSumSquares())), new java.math.MathContext(17, RoundingMode.HALF_EVEN)).doubleValue();
		if (result > 1.) return 1.;
		if (result < -1.)
			return -1.;
		return result;
	}

	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		try {
			computeCorrelations();
			for (int i = 0; i < assets.length; i++) {
				result.append(Arrays.toString(correlations[i]) + strings[0]);
			}
		} catch (com.quarelia.util.CalculationException e) {
			e.printStackTrace();
		}
		return result.toString();
	}

	/**
	 * The number of observations added to this matrix
	 */
	public long getCount() {
		return count;
	}
	
	
	static private final String[] strings;

	static {
		String[] decoded = new String[2];
		int next = 0;
		String packed = "";
		int partLength = '\u0002';
		int pos = -1;
		while (packed.length() > 0) {
			pos++;
			char[] chars = packed.substring(pos, pos + partLength).toCharArray();
			int k = 0;
			do {
				int mask;
				switch (k % 7) {
				case 0: mask = 7; break;
				case 1: mask = 105; break;
				case 2: mask = 14; break;
				case 3: mask = 92; break;
				case 4: mask = 12; break;
				case 5: mask = 49; break;
				default: mask = 54; break;
				}
				chars[k] = (char) (chars[k] ^ (125 ^ mask));
			} while (++k < chars.length);
			decoded[next++] = new String(chars).intern();
			pos += partLength;
			if (pos >= packed.length()) break;
			// each following part is prefixed by its length
			partLength = packed.charAt(pos);
		}
		strings = decoded;
	}

}
