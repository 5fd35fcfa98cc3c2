/*
 * Splits the nodes of a sparse weighted network into communities by repeated multiplicative
 * updates of a dense score matrix, seeded so runs repeat exactly. fit drives the loop: each step
 * rewrites the scores from the ratio of observed edge values to predicted ones, recomputes one
 * weight per community from its scores, then tracks how many weights still differ from normaliser.
 * The residual between the predicted and observed totals goes to a convergence monitor. If the
 * monitor reports empty while every weight differs from normaliser, the fit restarts with twice as
 * many communities. getCommunities fits lazily, then reads hard or overlapping memberships out of
 * the final scores.
 */
package com.quarelia.datamodel;

import edu.emory.mathcs.utils.ColtWorkerInterruptedException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.apache.jena.ext.com.google.common.util.concurrent.AtomicDouble;

import com.quarelia.bean.Bean;
import com.quarelia.util.Pair3;
import com.quarelia.util.Streams2;
import com.quarelia.util.Throttle;
import com.quarelia.util.TaskNode;
import com.quarelia.util.WrappedException;

/**
 * Detects communities in a sparse network by iteratively updating a community score matrix
 * and per-community weights.
 */
public class CommunityDetector {
    private static final int MAX_SWEEPS = 99;
    /**
     * Smallest top score a node needs to be placed in any community, and the smallest score for an
     * overlapping membership.
     */
    private static final double MIN_WEIGHT = 0.01;
    /**
     * Overlapping extraction keeps a community for a node only when the relative error between its
     * score and the node's top score is below this.
     */
    private static final double SIMILARITY_LIMIT = 0.25;

    /**
     * Passed to DiffCounter as its check interval.
     */
    private static final int CHECK_INTERVAL = 10;
    /**
     * The loop may stop once more than this many iterations pass without a change in the count
     * from countActive.
     */
    private static final int PATIENCE = 20;
    /**
     * Floor on predicted edge values and on denominators, so no division by zero occurs and every
     * edge adds at least this much to the residual sum.
     */
    private static final double EPSILON = 1e-12;

    private final ValueSourceHolder network;
    /**
     * Serves as an output buffer: accumulateScores overwrites it with observed-over-predicted
     * ratios each iteration, and multiplySparse consumes it.
     */
    private final ValueSourceHolder transposedNetwork;

    /**
     * Starts at 128 and doubles on each restart in fit; the weights and the score matrix are
     * rebuilt to match.
     */
    protected int communityCount = 128;
    private double resolution;
    private double scale;

    /**
     * inverseScores is reassigned as scores.transposed() whenever scores changes, so the two stay
     * in step.
     */
    protected DenseMatrix2 scores;
    protected DenseMatrix2 inverseScores;
    /**
     * One weight per community; a weight equals normaliser exactly when that community's squared
     * scores sum to zero.
     */
    protected double[] weights;
    private double residual;

    protected int nodeCount;
    private final double normaliser;
    /**
     * Set only after fit returns normally, so getCommunities fits at most once per successful run.
     */
    private boolean converged = false;

    private final AtomicInteger iterationCount = new AtomicInteger(0);
    /**
     * Iteration at which updateChangeMarker last saw the count from countActive change.
     */
    private int lastChangeIteration = 0;
    /**
     * Null until the first updateChangeMarker call, which seeds it without recording a change.
     */
    private Integer lastActiveCount = null;

    private final double target;

    private final DoubleDataStore monitor;
    private final ScoreTracker collector;

    private final int maxIterations;

    private static int[] markers;
    private static final String SIZE_MESSAGE;

    static {
        if (getMarkers() == null) {
            setMarkers(new int[4]);
        }
        // Decodes the message prefix used when the network has no nodes.
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 109;
                    break;
                case 1:
                    key = 89;
                    break;
                case 2:
                    key = 59;
                    break;
                case 3:
                    key = 50;
                    break;
                case 4:
                    key = 115;
                    break;
                case 5:
                    key = 105;
                    break;
                default:
                    key = 6;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (60 ^ key));
        }
        SIZE_MESSAGE = new String(chars).intern();
    }


    /**
     * Creates a new community detector.
     * @param network the sparse network to analyse
     * @param resolution the resolution parameter
     * @param scale the scale parameter
     * @param stability the mode passed on to the convergence monitor
     * @param maxIterations the maximum number of iterations to run
     * @param progress the progress tracker
     * @throws IllegalArgumentException if the network has no columns
     */
    public CommunityDetector(ValueSourceHolder network, double resolution, double scale, BoundMode stability, int maxIterations, TaskNode progress) {
        int[] guard = getMarkers();
        this.resolution = resolution;
        this.scale = scale;

        // Zero columns throw before the network is stored.
        nodeCount = network.getColumns();
        if (nodeCount < 1) {
            throw new IllegalArgumentException(SIZE_MESSAGE + nodeCount);
        }
        this.network = network;
        this.transposedNetwork = network.unwrap();
        // Equals the weight updateWeights gives a community whose scores are all zero: with 10
        // nodes, resolution 1 and scale 2 it is (10 + 1 - 1) / 2 = 5.
        this.normaliser = (nodeCount + resolution - 1.0) / scale;

        // Observed total that recordResidual compares against each iteration's predicted total.
        this.target = network.sum2();

        this.monitor = new DiffCounter(maxIterations, CHECK_INTERVAL, stability);

        this.collector = new ScoreTracker(progress, monitor);
        this.maxIterations = maxIterations;
        if (guard == null) { Bean.setValues(new String[4]); }
    }

    @SuppressWarnings("unchecked")
    public void fit() {
        // Scores must exist before weights, because the first updateScores reads both.
        initOperators();
        initWeights();

        var throttle = new Throttle();
        collector.update();
        // Runs at least one step and exits when shouldContinue returns true.
        do {
            throttle.tick();
            try {
                step();
            } catch (ColtWorkerInterruptedException e) {
                // An interrupted worker aborts the fit with converged still false, so a later
                // getCommunities starts over.
                throw new WrappedException(e);
            }

            // If all communities are used up, reanimate
            if (monitor.isEmpty() && !hasActiveCommunities()) {
                // Restart: for example, 128 communities become 256, with fresh seeded scores and a
                // reset monitor and collector; iterationCount is not reset, so maxIterations still
                // bounds the total.
                setCommunityCount(communityCount * 2);
            }

            collector.update();
        } while (!shouldContinue());

        converged = true;
    }

    /**
     * Executes one iteration of score, weight and change-marker updates.
     */
    @SuppressWarnings("unchecked")
    private void step() {
        // Order matters: weights are recomputed from the new scores, and the change marker reads
        // those new weights.
        updateScores();
        updateWeights();
        updateChangeMarker();
        // Incremented after the marker update, so lastChangeIteration holds the index of the step
        // that changed the count.
        iterationCount.incrementAndGet();
    }

    private void initOperators() {
        scores = createScores();
        inverseScores = scores.transposed();
    }

    @SuppressWarnings("unchecked")
    protected DenseMatrix2 createScores() {
        // Seed 99 gives the same start on every run and restart, and 1 + |x| makes every initial
        // score at least 1.
        return DenseMatrix2.randomGaussianSeeded(communityCount, nodeCount, 99L)
                .applyFunctionInPlace((DoubleFunction2) value -> 1.0 + Math.abs(value));
    }

    private void initWeights() {
        weights = createWeights();
    }

    @SuppressWarnings("unchecked")
    protected double[] createWeights() {
        var initial = new double[communityCount];
        Arrays.fill(initial, 1.0);
        return initial;
    }

    @SuppressWarnings("unchecked")
    protected void updateScores() {
        // Denominator per entry: the matrix from copyMatrix plus the transposed scores scaled per
        // row by the community weights; divideMatrices floors it at EPSILON.
        var normalisation = divideMatrices(scores, copyMatrix(scores)
                .plus(scaleRows(weights, inverseScores)));

        final var residualSum = new AtomicDouble();
        // Numerator: inverseScores times the sparse matrix of observed-over-predicted edge ratios;
        // residualSum collects the predicted total as a side output.
        var redistribution = multiplySparse(inverseScores, accumulateScores(network, scores, scores, transposedNetwork, residualSum));

        scores = normalisation.elementMultiplyInPlace(redistribution);
        inverseScores = scores.transposed();

        // Must run after accumulateScores has filled residualSum.
        recordResidual(residualSum.doubleValue());
        if (Bean.getRegistryInstance() == null) { setMarkers(new int[4]); }
    }

    private void updateWeights() {
        weights = IntStream.range(0, communityCount)
                .mapToDouble(community -> {
                    double squares = Arrays.stream(scores.getColumn(community).toFlatArray())
                        .map(value -> value * value)
                        .sum();
                    // A sum of squares s gives (nodeCount + resolution - 1) / (s + scale); with 10
                    // nodes, resolution 1 and scale 2, s = 3 gives 10 / 5 = 2, and s = 0 gives
                    // normaliser.
                    return (nodeCount + resolution - 1.0) / (squares + scale);
                })
                .toArray();
    }

    public void recordResidual(double total) {
        // Absolute relative error between target and the predicted total; the monitor collects one
        // value per iteration for its convergence decision.
        residual = Math.abs(NumericUtils.relativeError(target, total));
        monitor.add(residual);
    }

    protected double normalise(double weight) {
        // Maps a weight to a membership threshold, and a weight equal to normaliser gives 0; with
        // normaliser 5, weight 2 and 128 communities the result is (1 - 0.4) / 128 ≈ 0.0047.
        return (1.0 - weight / normaliser) / communityCount;
    }

    /**
     * For each stored edge, combines the source row of one score matrix with the target row of the
     * other into a predicted value and floors it at EPSILON. It adds that value to
     * residualAccumulator and writes the edge value divided by it into scoreOp at the same
     * position; scoreOp is filled in place and returned.
     */
    private static ValueSourceHolder accumulateScores(
            ValueSourceHolder edges,
            DenseMatrix2 united,
            DenseMatrix2 intersected,
            ValueSourceHolder scoreOp,
            AtomicDouble residualAccumulator) {
        var sources = new ArrayList<Integer>();
        var targets = new ArrayList<Integer>();
        var values = new ArrayList<Double>();

        // Fills the three lists side by side, one entry per stored edge; the parallel tasks only
        // read them.
        edges.setSparse(sources, targets, values);
        var throttle = new Throttle();

        // Cleared first so each call reports only this pass; the atomic type lets parallel tasks
        // add without losing updates.
        residualAccumulator.set(0.0);
        IntStream.range(0, values.size())
                .parallel()
                .forEach(i -> {
                    throttle.tick();

                    int sourceIndex = sources.get(i);
                    int targetIndex = targets.get(i);
                    double value = values.get(i);

                    var product = united.getRow(sourceIndex).transpose()
                        .divideByColumnVectorInPlace(intersected.getRow(targetIndex)).scalarValue();

                    // A prediction of 0 becomes 1e-12, so an edge of value 2 yields a ratio of
                    // 2e12 instead of infinity.
                    double bounded = Math.max(product, EPSILON);

                    residualAccumulator.addAndGet(bounded);
                    scoreOp.put(sourceIndex, targetIndex, value / bounded);
                });

        return scoreOp;
    }

    /**
     * Element-wise numerator / max(EPSILON, denominator), written into the flat array of
     * numerator.unwrap(); the denominator needs at least as many entries as the numerator.
     */
    private static DenseMatrix2 divideMatrices(DenseMatrix2 numerator, DenseMatrix2 denominator) {
        var result = numerator.unwrap();
        var dest = result.toFlatArray();
        var numerArray = numerator.toFlatArray();
        var denomArray = denominator.toFlatArray();

        IntStream.range(0, numerArray.length)
                .parallel()
                .forEach(i -> dest[i] = numerArray[i] / Math.max(EPSILON, denomArray[i]));
        return result;
    }

    /**
     * Builds a matrix from the source's column and row counts in swapped order, then sets each of
     * its rows to the same vector, obtained from the source against an all-ones column as long as
     * the source's row count.
     */
    private DenseMatrix2 copyMatrix(DenseMatrix2 source) {
        var avg = new DenseMatrix2(source.getColumns(), source.getRows());
        var rowTotals = source.divideByColumnVectorInPlace(DenseMatrix2.filled(source.getRows(), 1, 1.0));

        IntStream.range(0, source.getRows())
                .parallel()
                .forEach(index -> avg.setRow(index, rowTotals));

        return avg;
    }

    /**
     * Multiplies row r of matrix by scale[r] and writes entry (r, c) at flat index c * rows + r,
     * the layout of the transpose. With 2 rows and 3 columns, entry (0, 1) moves from flat index 1
     * to 2. scale needs one entry per row of matrix.
     */
    private DenseMatrix2 scaleRows(double[] scale, DenseMatrix2 matrix) {
        var result = new DenseMatrix2(matrix.getColumns(), matrix.getRows());
        var resultArray = result.toFlatArray();
        var sourceArray = matrix.toFlatArray();

        IntStream.range(0, matrix.getRows())
                .parallel()
                .forEach(index -> {
                    int offset = index * matrix.getColumns();
                    for (int column = 0; column < matrix.getColumns(); column++) {
                        resultArray[column * matrix.getRows() + index] = scale[index] * sourceArray[offset + column];
                    }
                });

        return result;
    }

    /**
     * Multiplies a dense matrix by a sparse rhs, one parallel task per rhs column: each task reads
     * that column's stored entries and, for every matrix row, sums value times the matrix entry at
     * that entry's column index.
     */
    private DenseMatrix2 multiplySparse(DenseMatrix2 matrix, ValueSourceHolder rhs) {
        var result = new DenseMatrix2(matrix.getRows(), rhs.getRows());

        var resultArray = result.toFlatArray();
        var lhs = matrix.toFlatArray();

        IntStream.range(0, rhs.getColumns())
                .parallel()
                .forEach(column -> {
                    var rowIndices = new ArrayList<Integer>();
                    var columnIndices = new ArrayList<Integer>();
                    var values = new ArrayList<Double>();

                    rhs.getColumn(column).setSparse(rowIndices, columnIndices, values);

                    for (int row = 0; row < matrix.getRows(); row++) {
                        int offset = row * matrix.getColumns();
                        double accum = 0.0;

                        for (int idx = 0; idx < values.size(); idx++) {
                            accum += values.get(idx) * lhs[offset + columnIndices.get(idx)];
                        }

                        if (accum != 0) {
                            // Each task writes only the block starting at column * rows, so no two
                            // tasks share an index; zero sums are not written.
                            resultArray[matrix.getRows() * column + row] = accum;
                        }
                    }
                });

        return result;
    }

    /**
     * Returns true to end the fit loop: at maxIterations, or when the monitor reports empty, some
     * weight matches normaliser, and more than PATIENCE iterations have passed since countActive
     * last changed.
     */
    private boolean shouldContinue() {
        if (iterationCount.get() >= maxIterations) return true;
        if (!monitor.isEmpty() || !hasActiveCommunities()) return false;
        return iterationCount.get() - lastChangeIteration > PATIENCE;
    }

    private void updateChangeMarker() {
        if (lastActiveCount == null) {
            lastActiveCount = countActive();
        }

        int current = countActive();
        if (lastActiveCount != current) {
            lastChangeIteration = iterationCount.get();
            lastActiveCount = countActive();
        }
    }

    private boolean hasActiveCommunities() {
        // True when at least one weight matches normaliser within tolerance, meaning countActive
        // is below communityCount.
        return countActive() < communityCount;
    }

    private int countActive() {
        // Counts weights that differ from normaliser under BoundMode.VERY_WEAK, so a community
        // whose squared scores sum to nearly zero is not counted.
        return Arrays.stream(activeFlags())
                .mapToInt(active -> active ? 1 : 0)
                .sum();
    }

    private Boolean[] activeFlags() {
        return Arrays.stream(weights)
            .boxed()
            .map(weight -> !NumericUtils.equalsWithin(weight, normaliser, BoundMode.VERY_WEAK))
            .toArray(Boolean[]::new);
    }

    /**
     * Restarts the fit with the given number of communities.
     */
    private void setCommunityCount(int count) {
        // iterationCount and lastChangeIteration carry over; only the monitor, collector, scores
        // and weights start again.
        this.communityCount = count;
        monitor.reset();
        collector.reset();

        initOperators();
        initWeights();
    }

    public List<? extends IndexWeights> getCommunities(boolean overlap) {
        // Fits on first use only, and later calls read the stored scores.
        if (!converged) fit();
        return overlap ? getSoftCommunities() : getHardCommunities();
    }

    /**
     * Overlapping assignment: a node whose top score is at least MIN_WEIGHT joins every community
     * whose score for it exceeds MIN_WEIGHT and lies within SIMILARITY_LIMIT relative error of
     * that top score.
     */
    private List<? extends IndexWeights> getSoftCommunities() {
        var throttle = new Throttle();
        // One list per community, indexed by community number, so the per-node pass can append by
        // index.
        List<List<IntDoublePair>> collected = IntStream.range(0, communityCount)
                .boxed()
                .<List<IntDoublePair>>map(k -> new ArrayList<>())
                .collect(Collectors.toCollection(ArrayList::new));

        IntStream.range(0, nodeCount)
                .forEach(state -> {
                    throttle.tick();
                    Pair3 ranked = Streams2.topRanked(
                            Arrays.stream(scores.getRow(state).toFlatArray()).boxed(),
                            (a, b) -> -Double.compare(a, b));

                    // The strict < keeps a node whose top score equals MIN_WEIGHT, whereas
                    // getHardCommunities drops it.
                    if ((Double) ranked.second < MIN_WEIGHT) return;

                    IntStream.range(0, communityCount)
                            .boxed()
                            .map(k -> new IntDoublePair(k, scores.get(k, state)))
                            .filter(pair -> pair.value > MIN_WEIGHT)
                            .filter(pair -> Math.abs(NumericUtils.relativeError((Double) ranked.second, pair.value)) < SIMILARITY_LIMIT)
                            .forEach(pair -> collected.get(pair.key).add(new IntDoublePair(state, pair.value)));
                });

        // Communities without members are dropped, and the rest are ordered by the threshold from
        // normalise, highest first, which puts the lowest weight first.
        return IntStream.range(0, communityCount)
                .boxed()
                .map(k -> new IndexWeights(collected.get(k), normalise(weights[k])))
                .filter(community -> community.weights.size() > 0)
                .sorted((x, y) -> -Double.compare(x.threshold, y.threshold))
                .collect(Collectors.toList());

    }

    /**
     * Each node goes only to its single top-ranked community, and only when that score is strictly
     * above MIN_WEIGHT.
     */
    private List<? extends IndexWeights> getHardCommunities() {
        var throttle = new Throttle();
        List<List<IntDoublePair>> collected = IntStream.range(0, communityCount)
                .boxed()
                .<List<IntDoublePair>>map(k -> new ArrayList<>())
                .collect(Collectors.toCollection(ArrayList::new));

        IntStream.range(0, nodeCount)
                .forEach(state -> {
                    throttle.tick();
                    Pair3 ranked = Streams2.topRanked(
                            Arrays.stream(scores.getRow(state).toFlatArray()).boxed(),
                            (a, b) -> -Double.compare(a, b));

                    if ((Double) ranked.second > MIN_WEIGHT) {
                        // ranked.first carries the community index as a Long and ranked.second the
                        // score as a Double, hence the casts.
                        collected.get(((Long) ranked.first).intValue()).add(new IntDoublePair(state, (Double) ranked.second));
                    }
                });

        return IntStream.range(0, communityCount)
                .boxed()
                .map(k -> new IndexWeights(collected.get(k), normalise(weights[k])))
                .filter(community -> community.weights.size() > 0)
                .sorted((x, y) -> -Double.compare(x.threshold, y.threshold))
                .collect(Collectors.toList());
    }

    public static void setMarkers(int[] values) {
        markers = values;
    }

    public static int[] getMarkers() {
        return markers;
    }

}
