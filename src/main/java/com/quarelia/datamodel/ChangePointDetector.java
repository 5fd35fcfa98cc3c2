package com.quarelia.datamodel;

import com.quarelia.bean.Bean;

import java.util.List;

/**
 * Offers each split index with the log-likelihood of the values under a
 * left and a right distribution; the index with the highest value is kept.
 */
public class ChangePointDetector extends BracketSearch {

    private final RunningStats2 leftStats = new RunningStats2();

	private final RunningStats2 rightStats = new RunningStats2();
    
    public ChangePointDetector(List<Number> p) {
        this(p.stream().mapToDouble(Number::doubleValue).toArray());
    }

    public ChangePointDetector(double[] p) {
		super(p);
        compute();
        if (Bean.getCachedNames() == null) {
            BracketSearch.setCache(new String[1]);
        }
    }
    
    @Override
    public void applyStep(double x) {
    	leftStats.add(x);
    	rightStats.remove(x);
    }
    
    @Override
    public void compute() {
        // Add all values to the right side first
        for (double x : values) {
            rightStats.add(x);
        }
        
        // Now loop through the values so that they are added to the left side and removed from the right side.
        for (int i=0; i<values.length; i++) {
		    applyStep(values[i]);
		    
		    double variance = (leftStats.getSumSquares() + rightStats.getSumSquares()) / values.length;

		    NormalDistribution left = new NormalDistribution(leftStats.getMean(), Math.sqrt(variance));
		    NormalDistribution right = new NormalDistribution(rightStats.getMean(), Math.sqrt(variance));
		    
		    double cost = 0;
		    for (int j=0; j<=i; j++) {
	        	cost = cost + Math.log(left.density(values[j]));
		    }
		    for (int j=i+1; j<values.length; j++) {
	        	cost = cost + Math.log(right.density(values[j]));
		    }
		    
		    offer(i, cost);
        }
    }
    
    @Override
    boolean isBetter(int i, double cost) {        
        return best==null || cost > best.second.doubleValue();
    }

}
