package com.quarelia.datamodel;

// Wraps a copy of the source in a bounded span cache and memoizes its state.
public class CachedSourceWrapper
    implements ResultProvider<SourceState>, LengthedSource, SummarySource {
  private final TreeSearcher2 delegate;
  private final SpanCache cache;
  private SourceState cachedValue = null;
  private static final long CACHE_SIZE = 10000;
  public CachedSourceWrapper(WeightedItem source) {
    source = source.copy();
    source.markVisited();
    cache = new SpanCache(CACHE_SIZE);
    delegate = new TreeSearcher2(cache, source);
  }

  @Override
  public SourceState getState() {
    if (cachedValue == null) {
      cachedValue = delegate.getState();
    }
    return cachedValue;
  }

  @Override
  public LevelView select(RowSelection rows) {
    return delegate.select(rows);
  }

  @Override
  public LevelView levelOf(int level) {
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
  public Metrics getMetrics() {
    return delegate.getMetrics();
  }

  @Override
  public Chunk provide(PairedSpan span) {
    return delegate.getData(span);
  }

  public PairedSpan getCacheSpan() {
    return new PairedSpan(cache.currentSpan());
  }

  @Override
  public SourceHints getHints() {
    return null;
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
