/*
 * Regression task over RegressionStats: createResult solves the function's X and Y through the
 * shared solver with logging to the sink, getColumn solves a single cached column and wraps it
 * with this task, and levelOf grades a column index by fixed thresholds.
 */
package com.quarelia.datamodel;

public class ThresholdTask extends AbstractFunctionTask<RegressionStats> {
   protected static final int SIGNIFICANT_LIMIT = 1000;
   protected static final int EXTREME_LIMIT = 10000;
   protected static final int MAXIMUM_LIMIT = 50000;

   public ThresholdTask(RegressionStats function) {
      this(function, null);
   }

   public ThresholdTask(RegressionStats function, ValueSink sink) {
      super(function, sink);
      this.function = function;
   }

   @Override
   public DenseMatrix2 createResult() {
      return this.solver.solveLogged(this.function.getX(), this.function.getY(), this.sink, this.log);
   }

   @Override
   public Significance levelOf(int colIndex) {
      // Thresholds are strict and checked in rising order, so the later one overrides: 10000 stays
      // INSIGNIFICANT, 20000 gives EXTREME and 60000 gives MAXIMUM.
      Significance level = Significance.INSIGNIFICANT;
      if(colIndex > 10000) {
         level = Significance.EXTREME;
      }

      if(colIndex > 50000) {
         level = Significance.MAXIMUM;
      }

      return level;
   }

   @Override
   public VectorStatsResult getColumn(int index) {
      return new VectorStatsResult<>(this.solver.solveCached(this.function.getX(), this.function.getY(), index), this);
   }
}
