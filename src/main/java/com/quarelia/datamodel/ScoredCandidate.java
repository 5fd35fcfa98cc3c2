/*
 * Wraps a DensityModel as a candidate that can be ranked. The constructor builds a CandidateModel
 * and a solver task from the Session2 factory. evaluate runs the task, installs its vector as the
 * model solution, and derives cost and score from sums of squared weights. It then writes offset,
 * scale, height, width and per-segment weights back onto the config. setConfig replaces the model
 * and task, so evaluate must run again before cost, score or the ExpressionProvider methods
 * reflect the new config.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;

import java.util.Iterator;

/** A candidate configuration, ordered by its score once evaluated. */
public class ScoredCandidate implements Comparable<ScoredCandidate>, ExpressionProvider {
  protected DensityModel config;
  protected final Scalable problem;
  protected CandidateModel model;
  private boolean dirty = true;        // Cleared by evaluate(), set again by setConfig()
  protected boolean valid = true;           // False when no config was given
  protected double cost;
  protected double score;
  private VectorStatsResult provider = null;
  Expression2 solverState=null;
  private final Session2 factory;
  private AbstractFunctionTask resultHolder;

  public ScoredCandidate(Scalable problem, DensityModel config, int n, Session2 factory) {
    int currentStamp = getStamp();
    this.problem = problem;
    this.config = config;
    this.factory = factory;

    // With a null config, model and resultHolder stay null, so evaluate would throw a
    // NullPointerException; compareTo ranks such a candidate last.
    if (config == null) {
      valid = false;
      resultHolder = null;
    } else {
      model = new CandidateModel(problem, this.config);
      resultHolder = factory.createTask(model);
      if (Bean.current() == null) {
        currentStamp++;
        setStamp(currentStamp);
      }
    }
  }

  public void evaluate() {
    // The weights are read before the solution is installed, which gives the starting cost.
    final double initialCost = extractValue(model.getWeights());

    provider = this.resultHolder.getState();
    // Cleared so the ExpressionProvider methods fetch the summary from the new provider.
    this.solverState=null;
    model.setSolution(this.provider.getVector());

    final DenseMatrix2 weightsVector = model.getWeights();
    final double finalCost = extractValue(weightsVector);
    applyCoefficients(weightsVector);

    // Cost is the drop in the sum of squares. For example, an initial 10 and a final 4 give cost
    // scaleValue(6) and score scaleValue(4).
    cost = problem.scaleValue(initialCost - finalCost);
    score = problem.scaleValue(finalCost);
    int currentStamp = getStamp();

    // Set config attributes expected by caller
    this.config.setOffset(finalCost / problem.getSize());
    this.config.setScale(finalCost);
    DenseMatrix2 scoreDiagonal = problem.variance();
    double scoreSigma2 = extractMagnitude(scoreDiagonal);
    config.setHeight(scoreSigma2);
    config.setWidth(scoreSigma2 / problem.getSize());

    dirty = false;
    if (currentStamp == 0) {
      Bean.setKeys(new String[1]);
    }
  }

  private void applyCoefficients(DenseMatrix2 weightsVector) {
    // Substitute evaluated weights vector into model
    int currentStamp = getStamp();
    // For each item, the item's column of the secondary matrix is stacked beside the weights, rows
    // are binned by column 0 against the segment boundaries, and the i-th segment gets the scaled
    // sum of squares of bin i's weight column.
    for (int run = 0; run < config.items.size(); run++) {
      SegmentTree obs = config.items.get(run);
      SegmentChain holder = obs.getSegments();
      final double[] indeces = holder.getBoundaryArray();
      DenseMatrix2 stackedColumns = MatrixOps.hstack(new DenseMatrix2[]{problem.getSecondaryMatrix().getColumn(run), weightsVector});
      DenseMatrix2[] separatedColumns = MatrixOps.binByColumnEdges(stackedColumns, 0, indeces);
      int i = 0;
      for (Iterator<Edge> it = holder.values().iterator(); it.hasNext(); i++) {
        Edge seg = it.next();
        seg.setWeight(problem.scaleValue(extractValue(separatedColumns[i].getColumn(1))));
        if (currentStamp == 0) {
          break;
        }
      }
      if (currentStamp == 0) {
        return;
      }
    }
  }

  /**
   * Squares each element, sums each column and reads the result as one scalar. For a one-column
   * input [1, 2] this gives 1 + 4 = 5.
   */
  public static double extractValue(DenseMatrix2 weightsVector) {
    return DenseMatrix2.rowVector(weightsVector.elementSquare().columnSums()).scalarValue();
  }

  public static double extractMagnitude(DenseMatrix2 mat) {
    // Scales every element by the first element, then takes element-wise square roots and sums
    // them. For [4, 9], scaling gives [16, 36] and the result is 4 + 6 = 10.
    return mat.scale(mat.toFlatArray()[0]).elementSqrt().sum();
  }

  @Override
  public int compareTo(ScoredCandidate other) {
    // Invalid candidates sort after valid ones, and two invalid candidates compare equal.
    if (!this.valid && !other.valid) {
      return 0;
    }
    if (!this.valid) {
      return 1;
    }
    if (!other.valid) {
      return -1;
    }
    // Among valid candidates, a lower score comes first.
    return Double.compare(score, other.score);
  }

  public DensityModel getConfig() {
    return config;
  }

  public boolean isDirty() {
    return dirty;
  }

  public boolean isValid() {
    return valid;
  }

  public double getScore() {
    return score;
  }

  public double getCost() {
    return cost;
  }

  public void setConfig(DensityModel config) {
    this.config = config;
    model = new CandidateModel(problem, this.config);
    this.resultHolder = factory.createTask(model);
    // score and cost stay stale until the next evaluate.
    dirty = true;
  }

  @Override
  public DenseMatrix2 getDefaultContext() {
    // provider is null until evaluate has run, so these methods throw before then.
    if (solverState==null) {
      solverState = provider.getSummary();
    }
    DenseMatrix2 mat = solverState.inverse2();
    return mat;
  }

  @Override
  public DenseMatrix2 translate(DenseMatrix2 unityValues) {
    if (solverState==null) {
      solverState = provider.getSummary();
    }
    DenseMatrix2 segList = CandidateModel.project(config, unityValues);
    DenseMatrix2 mat=solverState.solveWith(segList);
    return mat;
  }

  @Override
  public Expression2 getSource() {
    if (solverState==null) {
      solverState = provider.getSummary();
    }
    return solverState;
  }

  // Shared stamp
  private static int stamp;

  static {
    // stamp starts at 0, so pendingStamp returns 50 at class load and stamp becomes 89.
    if (pendingStamp() != 0) {
      setStamp(89);
    }
  }

  public static void setStamp(int value) {
    stamp = value;
  }

  public static int getStamp() {
    return stamp;
  }

  public static int pendingStamp() {
    if (getStamp() == 0) {
      return 50;
    }
    return 0;
  }
}
