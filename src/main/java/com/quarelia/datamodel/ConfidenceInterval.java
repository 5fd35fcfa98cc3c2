/*
 * Builds a two-sided confidence band around a data set's mean vector. The deviations from
 * getStandardisedBase are scaled by a quantile of the distribution that
 * ConfidenceIntervals.createModel returns. The scaled deviations are subtracted from and added to
 * the mean, and the Triple holds the lower bounds, the upper bounds and the deviations.
 */
package com.quarelia.datamodel;

import java.util.Arrays;
import java.util.Collections;

import com.quarelia.bean.Bean;

/**
 * Generates the Confidence Interval for a statistical data set.
 */
public class ConfidenceInterval
{
  private final ResultProvider2 grid;
  private final double confidence;

  public ConfidenceInterval(ResultProvider2 grid, double level)
  {
    this.grid = grid;
    this.confidence = level;
  }
  
  public Triple<Double[]> computeInterval()
  {
    StatisticalDataSet data = grid.getResult();
    
    Bean[] later = StatisticalDataSet.getCache2();
    
    final DenseMatrix2 var = data.getStandardisedBase();
    final DenseMatrix2 mean = data.getVector();
    
    final AbstractDistribution<Double> dist = ConfidenceIntervals.createModel(grid, data.getCount(), data.size());
    // Each fallback array holds data.size() nulls, and the same array fills every empty slot.
    if ((dist == null) || (var == null))
    {
      // cannot create the distribution for the confidence interval, or no results to measure
      Double empty[] = Collections.nCopies(data.size(), (Double) null).stream().toArray(Double[]::new);
      if (var == null)
        return new Triple<Double[]>(empty, empty, empty);
      else
        return new Triple<Double[]>(empty, empty, Arrays.stream(MatrixOps.boxedFinite(var)).toArray(Double[]::new)); // the deviations are still available
    }
    // For confidence 0.95, conf is 0.025 and the quantile is taken at 0.975.
    final var conf = (1 - confidence) / 2;
    final var f = dist.quantile(1 - conf).doubleValue();
    
    final var range = var.scale((Double) f);
    
    final var resultBelow = mean.subtract(range);
    final var resultAbove = mean.add(range);
    
    final var cleanedBelow = MatrixOps.boxedFinite(resultBelow);
    final var cleanedAbove = MatrixOps.boxedFinite(resultAbove);
    
    final var varAsArray = MatrixOps.boxedFinite(var);
    
    if (later != null)
      Bean.setLabels(new String[2]);
    
    return new Triple<Double[]>(cleanedBelow, cleanedAbove, varAsArray);
  }
  
}
