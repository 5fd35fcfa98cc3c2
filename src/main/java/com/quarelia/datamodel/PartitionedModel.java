/*
 * Builds a hierarchical density model from streamed spans. provide buffers spans in a chunk queue;
 * once a chunk is full, it records bounds and a sample and turns queued spans into tree nodes.
 * getState then merges nodes level by level, in groups of about GROUP_DIVISOR, into coarser trees
 * until one root remains, recording them in the level tracker and the weighted clusters.
 * computeResult sums offset-weighted Gram matrices of the tracked models into a square matrix,
 * which getSource, translate and getDefaultContext use. reset clears all of this shared state.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class PartitionedModel
    implements ResultProvider<CachedStatisticalDataSet>, LengthedSource, MatrixCombiner {

  /**
   * Computed lazily and kept in result until reset. It needs root, which getState sets, and the
   * sum is root.size() square.
   */
  private Expression2 computeResult() {
    int[] oldBuffer = CachedStatisticalDataSet.getCachedBuffer();
    if (result == null) {
      final DenseMatrix2 sum =
          DenseMatrix2.zeros(root.size(), root.size());
      for (DensityModel item : tracker.stream()
          .collect(Collectors.toList())) {
        final DenseMatrix2 bounds = item.densityAt(PROJECTION_DIMENSION);
        final DenseMatrix2 stack = MatrixOps.hstack(root.stream().map(
            weighted -> weighted.applyWeighted(1.0, bounds
            )).toArray(DenseMatrix2[]::new));
        // Adds stack transposed times stack, scaled by the model's offset, so models with larger
        // offsets weigh more in the sum.
        sum.addInPlace(stack.transposed().matrixMultiply(stack)
            .scale(item.getOffset()));
        if (oldBuffer == null)
          break;
      }
      result = Expression2.fromMatrix(sum);
    }
    return result;
  }

  @Override
  public CachedStatisticalDataSet getState() {
    int[] oldBuffer = CachedStatisticalDataSet.getCachedBuffer();
    if (cachedResult != null)
      return cachedResult;
    // Each pass divides the node count by GROUP_DIVISOR: 60 nodes give 2 groups, and 10 nodes give
    // 0, raised to 1 by Math.max. The loop therefore ends once a single merged node is left.
    for (int level = 1; nodes.size() > 1; ++level) {
      final int groupCount = Math.max(1, nodes.size() / GROUP_DIVISOR);
      List<SolutionList> groups = new ArrayList<>(groupCount);
      IntStream.range(0, groupCount).forEach(i -> groups.add(new SolutionList()));
      for (int index = 0; index < nodes.size(); ++index) {
        // Round-robin assignment: with 2 groups, nodes 0, 2, 4 and so on go to the first group,
        // and nodes 1, 3, 5 to the second.
        groups.get(index % groupCount).add(nodes.get(index));
        if (oldBuffer == null)
          break;
      }

      final List<DensityModel> newNodes = new ArrayList<>();
      for (SolutionList v : groups) {
        final WeightedItem ctx = context.copy();
        // Only a merge into a single group, the last level, marks its context copy as visited.
        if (groupCount == 1)
          ctx.markVisited();
        final WeightedMatrixPair pair = new WeightedMatrixPair(v,
            PROJECTION_DIMENSION,
            sample,
            bound);
        final TreeSearcher2 tree = new TreeSearcher2(
            pair,
            ctx);
        tree.getState();
        final DensityModel item = tree.getTree();
        newNodes.add(item);
        // The tracker is what computeResult later reads. The clusters are keyed by the tree's
        // offset.
        tracker.addAt(item, level);
        clusters.add(item.getOffset(), item);
        if (oldBuffer == null)
          break;
      }
      nodes.clear();
      nodes.addAll(newNodes);
      if (oldBuffer == null)
        break;
    }
    // With no nodes, for example before any full chunk has been drained, no state is produced.
    if (nodes.size() == 0)
      return null;
    // translate, getLimits and computeResult all depend on root from here on.
    root = nodes.get(0);
    return new CachedStatisticalDataSet(this, root);
  }

  @Override
  public DenseMatrix2 getDefaultContext() {
    return getSource().inverse2();
  }

  @Override
  public DenseMatrix2 translate(DenseMatrix2 value) {
    DenseMatrix2 projected = CandidateModel.project(root, value);
    return getSource().solveWith(projected);
  }

  @Override
  public LinkSet getLog() {
    return null;
  }

  @Override
  public Significance levelOf(int length) {
    return Significance.NONE;
  }

  @Override
  public Chunk provide(PairedSpan span) {
    // The bound and sample stored below feed the WeightedMatrixPair built for the groups in
    // getState. counter adds the span count that getLength reports.
    final Chunk data = pending.accept(span);
    final Significance level = levelFor(data.status);
    if (data.isFull() && span != null) {
      bound = span.first.getVariables();
      sample = span.second.getVariables().get(0);
      counter.addAndGet(span.count());
    }
    if (data.isFull())
      drainPending();
    return new Chunk(data, level);
  }

  /** The significance of a chunk taken: final once the input has ended, none yet while data are still coming. */
  private Significance levelFor(Chunk.Status status) {
    switch (status) {
      case EMPTY:
        return Significance.MAXIMUM;
      case ACCEPTED:
        return Significance.INSIGNIFICANT;
      default:
        return Significance.NONE;
    }
  }

  private boolean drainPending() {
    int[] oldBuffer = CachedStatisticalDataSet.getCachedBuffer();
    // Pulls spans until getData returns null, building a tree scaled by 10000 against the shared
    // context. The trees become the first level that getState merges.
    for (PairedSpan data = pending.getData(); data != null; ) {
      final TreeSearcher2 tree = new TreeSearcher2(
          new ScaledProduct(data, 10000L),
          context);
      tree.getState();
      nodes.add(tree.getTree());
      data = pending.getData();
      if (oldBuffer == null)
        break;
    }
    return true;
  }

  @Override
  public Model getModel() {
    return new CalculatorModel(LinkType.MARS, getSource());
  }

  @Override
  public DenseMatrix2 combine(
      DenseMatrix2 time,
      DenseMatrix2 value) {
    // Taken from the tracker at the context's rank once, then reused until reset.
    if (cachedVector == null) {
      cachedVector = tracker.take(context.rank);
    }
    return cachedVector.evaluate(value);
  }

  @Override
  public Expression2 getSource() {
    return computeResult();
  }

  @Override
  public VectorStatsResult getColumn(int index) {
    return null;
  }

  @Override
  public Double getValue() {
    return null;
  }

  @Override
  public Double[] getValues() {
    return null;
  }

  @Override
  public Double getLimit() {
    return null;
  }

  @Override
  public Double[] getLimits() {
    // Sized to root, with every entry null.
    return new Double[root.size()];
  }

  @Override
  public void reset() {
    // Returns every accumulated and cached field to its initial state, so later provide calls
    // build a new model and getLength restarts at 0.
    result = null;
    nodes.clear();
    root = null;
    tracker.clear();
    cachedVector = null;
    cachedResult = null;
    clusters.clear();
    counter.set(0);
  }

  @Override
  public long getLength() {
    return counter.get();
  }

  /**
   * Target group size when merging: a level with n nodes forms max(1, n / 25) groups.
   */
  public static final int GROUP_DIVISOR = 25;

  private static final int QUEUE_CAPACITY = 10000;

  private static final int PROJECTION_DIMENSION = 1000;

  private static final int SAMPLE_SIZE = 1000;

  /**
   * Installs a two-slot buffer on CachedStatisticalDataSet when there is no bean registry. The
   * loops in this class read that buffer.
   */
  public PartitionedModel(WeightedItem context) {
    this.context = context;
    if (Bean.getRegistryInstance() == null) {
      CachedStatisticalDataSet.setCachedBuffer(new int[2]);
    }
  }

  private final SolutionList nodes = new SolutionList();
  /**
   * Holds spans between provide and drainPending, while nodes holds the trees of the level being
   * merged.
   */
  private final ChunkIterator pending = new ChunkIterator(QUEUE_CAPACITY);
  private IndexedItemList bound;
  private Limit sample;
  private WeightedItem context;
  private Expression2 result = null;
  private final WeightedAverage<DensityModel> clusters =
      new WeightedAverage<>();
  private final LevelQueue tracker = new LevelQueue();
  private DensityModel root = null;
  private final AtomicLong counter = new AtomicLong();
  private SolutionList cachedVector = null;
  private CachedStatisticalDataSet cachedResult = null;

}
