/*
 * Presents one source through a single TreeSearcher2 built over a copy of that source and a
 * ScaledProduct cache, and forwards almost every call of its three interfaces to that searcher.
 * Only getState keeps local state, memoizing the first non-null result. combine reaches through to
 * the searcher's tree, and createSession hands out spans over the same cache the searcher reads
 * from.
 */
package com.quarelia.datamodel;

// Wraps a copy of the source in a bounded span cache and memoizes its state.
public class CachedSourceWrapper
    implements ResultProvider<CachedStatisticalDataSet>, LengthedSource, MatrixCombiner {
  private final TreeSearcher2 delegate;
  private final ScaledProduct cache;
  private CachedStatisticalDataSet cachedValue = null;
  private static final long CACHE_SIZE = 10000;
  /**
   * Marking and searching act on the object returned by copy(), not on the argument itself.
   */
  public CachedSourceWrapper(WeightedItem source) {
    source = source.copy();
    source.markVisited();
    // The cache must exist before the searcher, which receives it in its constructor.
    cache = new ScaledProduct(CACHE_SIZE);
    delegate = new TreeSearcher2(cache, source);
  }

  @Override
  public CachedStatisticalDataSet getState() {
    // A null from the delegate is not remembered, so the delegate is asked again on the next call.
    // reset touches only the delegate and leaves a memoized value in place.
    if (cachedValue == null) {
      cachedValue = delegate.getState();
    }
    return cachedValue;
  }

  @Override
  public Significance resolveLevel(RowSelection rows) {
    return delegate.resolveLevel(rows);
  }

  @Override
  public Significance levelOf(int level) {
    return delegate.levelOf(level);
  }

  @Override
  public DenseMatrix2 getDefaultContext() {
    return delegate.getDefaultContext();
  }

  @Override
  public DenseMatrix2 translate(DenseMatrix2 context) {
    return delegate.translate(context);
  }

  @Override
  public LinkSet getLog() {
    return delegate.getLog();
  }

  @Override
  public Chunk provide(PairedSpan span) {
    return delegate.provide(span);
  }

  public PairedSpan createSession() {
    // Each session wraps the pair view of the shared cache, so sessions and the searcher work over
    // one cache.
    return new PairedSpan(cache.toPair());
  }

  public SourceHints getHints() {
    return null;
  }

  @Override
  public Model getModel() {
    return delegate.getModel();
  }

  @Override
  public long getLength() {
    return delegate.getLength();
  }

  @Override
  public DenseMatrix2 combine(DenseMatrix2 total, DenseMatrix2 subTotal) {
    return delegate.getTree().combine(total, subTotal);
  }

  @Override
  public Expression2 getSource() {
    return delegate.getSource();
  }

  @Override
  public VectorStatsResult getColumn(int levelIndex) {
    return delegate.getColumn(levelIndex);
  }

  @Override
  public Double getValue() {
    return delegate.getValue();
  }

  @Override
  public Double[] getValues() {
    return delegate.getValues();
  }

  @Override
  public Double getLimit() {
    return delegate.getLimit();
  }

  @Override
  public Double[] getLimits() {
    return delegate.getLimits();
  }

  @Override
  public void reset() {
    delegate.reset();
  }
}
