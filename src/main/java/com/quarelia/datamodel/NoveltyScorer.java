package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.List;

public class NoveltyScorer {

  public static final double DEFAULT_SCALE = 0.1;

  private final Cursor3 model;
  private DenseMatrix2 weights;
  private double accumulated = 0;
  private final double scale;

  /**
   * Creates a new scorer bound to a trained model, using the default scale.
   *
   * @param trained a trained {@link Cursor3}.
   */
  public NoveltyScorer(Cursor3 trained) {
    this(trained, DEFAULT_SCALE);
  }

  public NoveltyScorer(Cursor3 trained, double increment) {
    model = trained;
    scale = 1.0 / (model.sampleCount * increment);
    weights = new DenseMatrix2(1, model.basis.columnCount());
  }

  /**
   * Folds a single new observation into the running estimate.
   *
   * @param vector a row vector of input-feature values.
   */
  public void update(DenseMatrix2 vector) {
    DenseMatrix2 projection = model.project(vector);
    accumulated += projection.applyFunction(v -> v * v).sum() * scale;
    
    weights.addInPlace(vector.multiplyByRowVectorInPlace(projection).rowSumsVector().multiply(scale));
  
  }

  /**
   * Per-row score: one minus the cosine similarity between the model's
   * reference vector and the running weights extended by the given row and
   * its column-projection value.
   */
  private double pointProbability(DenseMatrix2 vector, double projection) {
    final double xx = accumulated + projection * projection;
    if (NumericUtils.isZeroWithin(xx, BoundMode.STRONG)) return 0;
    DenseMatrix2 column = weights.plus(vector.multiply(projection)).divide(xx);
    return 1 - cosineSimilarity(model.referenceVector, column);
  }
  
  /**
   * Returns one score per row of the prepared input, in row order.
   */
  public List<Double> computeProbabilities(DenseMatrix2 vectors) {
    DenseMatrix2 vector = model.prepare(vectors);
    double[] projections = model.columnProjection(vector).toFlatArray();
    List<Double> probabilities = new ArrayList<>();
    DenseMatrix2[] rows = vector.splitRows();
    for (int i = 0; i < rows.length; i++) {
      probabilities.add(pointProbability(rows[i], projections[i]));
    }
    return probabilities;
    
  }

  //  Misc math

  private static final double cosineSimilarity(DenseMatrix2 doc1, DenseMatrix2 doc2) {
    return doc1.dot(doc2) / (doc1.frobeniusNorm() * doc2.frobeniusNorm());
  }

}
