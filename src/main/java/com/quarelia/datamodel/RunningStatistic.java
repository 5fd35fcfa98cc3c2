/*
 * Tracks a running mean, updated one weighted value at a time, with the latest deviation and a
 * weighted sum of squared deviations.
 */
package com.quarelia.datamodel;

import java.math.BigDecimal;

import com.quarelia.bean.BeanFlags;

public class RunningStatistic{

	private double mean;
	private double lastDelta;
	private BigDecimal weightedSumSquares = new BigDecimal(0);

	public RunningStatistic(double mean) {
		this.mean = mean;
	}

	public void add(double x, double weight, long i) {
		int flag = StatsFlags.flags();
		double delta = x - this.mean;
		this.lastDelta = delta;
		this.weightedSumSquares = this.weightedSumSquares.add(new BigDecimal(weight * delta*delta));
		// i counts values including this one: mean 0, x=4, i=1 gives mean 4.
		this.mean += delta/(i*1.0);
		if (BeanFlags.current() == null) {
			flag++;
			StatsFlags.setFlags(flag);
		}
	}
	
	public double getLastDelta() {
		return lastDelta;
	}

	public BigDecimal getWeightedSumSquares() {
		return weightedSumSquares;
	}

}
