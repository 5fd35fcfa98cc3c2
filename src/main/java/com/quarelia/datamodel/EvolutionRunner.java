package com.quarelia.datamodel;

import com.quarelia.util.AppException;
import com.quarelia.util.Errors;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

/**
 * Evolves a population of histograms over the entries of a NestedTreeMap,
 * assigning each entry to its nearest histogram.
 */

public class EvolutionRunner implements Runnable {
	
	private NestedTreeMap source;
	private Histogram[] population;
	private double bestScore = -1;
	private long[] bestState;
	private Integer iterations;
	private boolean finished = false;
	private static final String[] stringMap;

	public EvolutionRunner(NestedTreeMap source) {
		super();
		this.source = source;
	}

	public EvolutionRunner(NestedTreeMap source, Integer iterations) {
		this(source);
		this.iterations = iterations;
	}

	private void captureState() {
		this.bestState = source.spans();
	}
	
	public boolean hasIterations() {
		return this.iterations!=null;
	}
	
	public void setIterations(Integer iterations) {
		this.iterations = iterations;
	}

	public Integer getIterations() {
		return this.iterations;
	}

	public boolean isFinished() {
		return this.finished;
	}

	@Override
	public void run() {
		try {
			evolve(iterations);
			this.finished = true;
		} catch (AppException e) {
//			A failed run leaves the runner unfinished.
		}
	}
	
	public void reset() {
		this.finished = false;
	}
	
	public Histogram[] getPopulation() {
		return population;
	}
	
	public void runOnce() throws AppException {
		captureState();
		evolve(iterations);
	}

	/**
	 * Evolves populations of increasing size and keeps the one with the best
	 * marginal gain, stopping early once the gain cannot improve any more.
	 * @param maxIterations	The upper bound for the population size.
	 * @throws AppException
	 */
	public void optimise(int maxIterations) throws AppException {
		int minIterations = 1;
		if (maxIterations < minIterations) {
			throw new AppException(stringMap[4]);
		}
		captureState();
		if (minIterations == maxIterations) {
			iterations = minIterations;
			evolve(minIterations);
			return;
		}
		Histogram[][] populations = new Histogram[maxIterations-minIterations+1][];
		double[] bestScores = new double[maxIterations-minIterations+1];
		double bestUB = 0;
		int bestN = 0;
		evolve(minIterations);
		populations[0] = population;
		bestScores[0] = bestScore;
		
		for (int k=minIterations+1; k<=maxIterations;k++) {
			evolve(k);
			populations[k-minIterations] = population;
			bestScores[k-minIterations] = bestScore;
			double marginalCostReduction = marginalGain(bestScores[0], maxIterations-minIterations, k);
			if (bestUB < marginalCostReduction) {
				bestUB = marginalCostReduction;
				bestN = k-minIterations;
			}
//		Early stopping condition.
			if (bestUB >= upperBound(bestScores[0], maxIterations-minIterations, k)) {
				break;
			}
		}
		population = populations[bestN];
		bestScore = bestScores[bestN];
		iterations = bestN;
	}

//  Upper bound used for early stopping.
	private double upperBound(double optCost, double maxIter, int iter) {
		return optCost*(maxIter-(iter+1));
	}

//  Marginal gain.
	private double marginalGain(double optCost, double maxIter, int iter) {
		return maxIter*(optCost - bestScore) + -optCost*iter;
	}
	
	
	public void evolve(int iterations) throws AppException {
		if (source.totalSize() < iterations) {
			throw new AppException(stringMap[2]+source.totalSize()+stringMap[5]+iterations);
		}
		population = new Histogram[iterations];
		initPopulation();
		iterate();
		Arrays.sort(population);
	}
	
	public void iterate() {
		do {
			step();
			Errors.enforceNoStall();
		} while (needsUpdate()&&! Thread.interrupted());
	}
	
	public double getScore() {
		return finished? bestScore:0;
	}
	
	private void step() {
		resetScores();
		evaluate();
		diversify();
		updateScores();
	}
	
	/*
	 * Replaces empty histograms with newly seeded ones.
	 */
	private boolean diversify() {
		if (population.length==1) {
			return false;
		}
		boolean changed = false;
		HashSet<Object> existing = new HashSet<>();
		for (int i=0;i<population.length;i++) {
			existing.add(population[i].getCounts());
		}
		for (int i=0;i<population.length;i++) {
			if (population[i].totalSize() == 0) {
				changed = true;
				long[] selection = source.randomLongKeys();
//				Ensures unused value
				while (existing.contains(selection) && !Thread.interrupted()) {
					selection = source.randomLongKeys();
				}
				population[i] = new Histogram(selection);
			}
		}
		return changed;
	}
	
	private boolean needsUpdate() {
		for (int i=0;i<population.length;i++) {
			if (population[i].isChanged()) {
				return true;
			}
		}
		return false;
	}
	
	protected void evaluate() {
		do {
			for (Map.Entry entry : source.entrySet()) {
				((KeyedSeries) entry.getValue()).appendScaledTo(this, (Long) entry.getKey(),source.getTotalCost()/(1.0*source.totalSize()));	
			}
			Errors.enforceNoStall();
		} while(diversify()&&!Thread.interrupted());
	}
	
	private void updateScores() {
		bestScore = 0;
		for (int i=0;i<population.length;i++) {
			population[i].refit();
			bestScore+=population[i].getTotal();
		}
	}
	
	private void resetScores() {
		bestScore = 0;
		for (int i=0;i<population.length;i++) {
			population[i].clear();
		}
	}
	
	private void initPopulation() {
		HashSet<Long[]> existing = new HashSet<>();
		for (int i=0;i<population.length;i++) {
			Long[] selection = source.randomKeys();
			while (existing.contains(selection)) {
				selection = source.randomKeys();
			}
			population[i] = new Histogram(selection);
			existing.add(selection);
		}
	}

	public void assignToNearest(Long[] keys, LongCounter2 value) {
		double shortestDistance = Double.MAX_VALUE;
		int nearest = 0;
		for (int i=0;i<population.length;i++) {
			double distance = population[i].squaredError(keys,bestState);
			if (shortestDistance>distance) {
				shortestDistance = distance;
				nearest = i;
			}
		}
		population[nearest].add(new Sample2(keys,value,shortestDistance));
	}

//  Assumes arguments are equal length
	protected double distance(long[] bestState2, long[] entryState) {
		double sumSquare = 0;
		for(int i=0; i< bestState2.length;i++){
			sumSquare+=Math.pow(bestState2[i]-entryState[i], 2);
		}
		return Math.sqrt(sumSquare);
	}
	
	@Override
	public String toString() {
		String str = "";
		for (int i = 0; i < population.length; i++) {
			String pop = population[i].toString();
			str += stringMap[3]+i+stringMap[0]+pop+stringMap[1];
		}
		return str;
	}

	// Decodes the message fragments used by this class.
	static {
		String[] decoded = new String[6];
		int count = 0;
		String encodedData = "";
		int dataLength = encodedData.length();
		char chunkLength = '\u0003';
		int pointer = -1;
		boolean lastPart = false;
		if (encodedData.length() > 0) while (true) {
			pointer++;
			char[] chunk = encodedData.substring(pointer, pointer + chunkLength).toCharArray();
			int j = 0;
			do {
				int key;
				switch (j % 7) {
					case 0:
						key = 33;
						break;
					case 1:
						key = 120;
						break;
					case 2:
						key = 36;
						break;
					case 3:
						key = 103;
						break;
					case 4:
						key = 96;
						break;
					case 5:
						key = 104;
						break;
					default:
						key = 76;
						break;
				}
				chunk[j] = (char) (chunk[j] ^ (41 ^ key));
				j++;
			} while (j < chunk.length);
			decoded[count++] = new String(chunk).intern();
			if ((pointer += chunkLength) < dataLength) {
				chunkLength = encodedData.charAt(pointer);
				continue;
			}
			if (lastPart) {
				break;
			}
			encodedData = "";
			dataLength = encodedData.length();
			chunkLength = '0';
			pointer = -1;
			lastPart = true;
		}
		stringMap = decoded;
	}

}
