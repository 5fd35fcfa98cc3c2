package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A group of learners; a learner that lies close enough to one already held is absorbed into it.
 */
public class Cluster implements Clusterable<Cluster, AbstractLearner> {
  public Cluster() {
  }

  public Cluster(AbstractLearner[] learners) {
    this();

    for (AbstractLearner learner : learners)
      addItem(learner);
  }

  public long totalWeight() {
    long totalIterations = 0;

    for (AbstractLearner cluster : items)
      totalIterations += cluster.getIterations();

    return totalIterations;
  }

  public DenseMatrix2 combineSlice(int iters) {
    DenseMatrix2 takeFrom = null;

    double iterDensity = iters / (totalWeight() * 1.0);

    for (AbstractLearner learner : getClusters())
      takeFrom = MatrixOps.vstack(takeFrom, learner.getColumn((int) Math.ceil(iterDensity * learner.getIterations())));

    return takeFrom;
  }

  public Cluster mergeFrom(Cluster otherCluster) {
    synchronized (items) {
      for (AbstractLearner learner : otherCluster.getClusters())
        addItem(learner);

      return this;
    }
  }

  /**
   * Adds an item to this cluster by either absorbing it into an existing item (if its distance is below a threshold) or adding it at the end.
   *
   * @param item the item to add
   */
  public void addItem(AbstractLearner item) {
    for (AbstractLearner existingItem : items)
      if (existingItem.distance(item) < MAX_DISTANCE) {
        existingItem.merge(item);
        return;
      }

    items.add(item);
  }

  @Override
  public int compareTo(Cluster o) {
    return Double.compare(measure(), o.measure());
  }

  @Override
  public double measure() {
    return weight;
  }

  public void setWeight(double weight) {
    this.weight = weight;
  }

  /**
   * @param column the column to assign
   * @return the index of the most likely cluster to claim the current column
   */
  @Override
  public int measureOf(DenseMatrix2 column) {
    if (cache.size() != items.size())
      rebuildCache();

    int clusterId = 0;
    double currentBest = cache.get(clusterId).measureOf(column);

    for (int i = 1; i < cache.size(); i++) {
      double dist = cache.get(i).measureOf(column);

      if (dist > currentBest) {
        clusterId = i;
        currentBest = dist;
      }
    }

    return clusterId;
  }

  @Override
  public List<AbstractLearner> getClusters() {
    return Collections.unmodifiableList(items);
  }

  private static final double MAX_DISTANCE = 20;
  protected final List<AbstractLearner> items = new ArrayList<AbstractLearner>();
  protected final List<FeatureGate> cache = new ArrayList<FeatureGate>();
  private double weight;

  private void rebuildCache() {
    cache.clear();

    for (AbstractLearner item : getClusters())
      cache.add(SourceFactory.ofSingle(item));
  }

  public static void setSharedKey(String sharedKey) {
    Cluster.sharedKey = sharedKey;
  }

  public static String getSharedKey() {
    return sharedKey;
  }

  private static String sharedKey;

  static {
    if (getSharedKey() == null)
      setSharedKey("");
  }
}
