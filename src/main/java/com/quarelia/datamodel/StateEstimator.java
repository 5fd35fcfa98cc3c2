/*
 * Accumulates matrix sums from paired Range updates, either directly or, in
 * DEPENDENT_AND_INDEPENDENT mode, through two Bounds2 mappings that first re-project the existing
 * sums. Each applyUpdate call adds the update size to the version, prunes the columns that
 * VariableList.findChanged reports, resizes by the row difference, and then adds the update's
 * cross-product terms. The stored variable list and current segment are replaced on every
 * non-empty update and drive the next call's comparison. The getters return the accumulator
 * objects themselves.
 */
package com.quarelia.datamodel;

import com.quarelia.util.Streams2;
import com.quarelia.util.Pair3;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class StateEstimator implements SeriesView, MetricProvider, ValueSource {
    /**
     * Fixed at construction to NONE or DEPENDENT_AND_INDEPENDENT; the constructor rejects every
     * other mode.
     */
    protected final Mode mode;
    /**
     * Grows by the size of each non-null update and is reported by getSize.
     */
    protected final AtomicLong version;
    protected boolean dependent;

    // Dependent mode only
    protected Bounds2 dependentMapping;
    /**
     * Like dependentMapping, this is created only in DEPENDENT_AND_INDEPENDENT mode and stays null
     * otherwise; buildSystem pairs it with the old Range.
     */
    protected Bounds2 independentMapping;
    protected Limit currentSegment;
    /**
     * Variable list of the latest new Range. While it is null, applyUpdate removes no columns and
     * keeps every incoming one.
     */
    protected List<Limit> segments;
    protected ResizableMatrix positions;
    protected ResizableMatrix velocities;
    /**
     * Starts as a 1x1 zero matrix. Like accelerationCovariance and jerks, it is never resized or
     * pruned, only re-projected and added to.
     */
    protected DenseMatrix2 dependentCovariance;
    protected ResizableMatrix accelerations;
    protected DenseMatrix2 accelerationCovariance;
    protected DenseMatrix2 jerks;
    private static final String UNSUPPORTED_MODE_MESSAGE;

    // The message text is stored encoded and decoded when the class is loaded
    static {
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 116;
                    break;
                case 1:
                    mask = 27;
                    break;
                case 2:
                    mask = 9;
                    break;
                case 3:
                    mask = 17;
                    break;
                case 4:
                    mask = 55;
                    break;
                case 5:
                    mask = 12;
                    break;
                default:
                    mask = 54;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (92 ^ mask));
        }
        UNSUPPORTED_MODE_MESSAGE = new String(chars).intern();
    }

    /**
     * Only the dependent mode creates the two mappings, so in NONE mode they stay null and only
     * the plain branch of applyUpdate runs.
     */
    public StateEstimator(Mode config) {
        this.version = new AtomicLong();
        this.dependent = false;
        this.currentSegment = null;
        this.segments = null;

        if (config != Mode.NONE && config != Mode.DEPENDENT_AND_INDEPENDENT) {
            throw new IllegalArgumentException(UNSUPPORTED_MODE_MESSAGE);
        } else {
            this.mode = config;
            dependent = (config == Mode.DEPENDENT_AND_INDEPENDENT);
            positions = new ResizableMatrix();
            velocities = new ResizableMatrix(0, 1);
            dependentCovariance = DenseMatrix2.zeros(1, 1);
            accelerations = new ResizableMatrix(0, 1);
            accelerationCovariance = DenseMatrix2.zeros(1, 1);
            jerks = DenseMatrix2.zeros(1, 1);

            if (config == Mode.DEPENDENT_AND_INDEPENDENT) {
                dependentMapping = new Bounds2();
                independentMapping = new Bounds2(1);
            }
        }
    }

    public int getPositionCount() {
        return positions.getRows();
    }

    @Override
    public Chunk createSolver(BasePair<Range> input) {
        return applyUpdate(new PairedSpan(input));
    }

    /**
     * Folds one pair into the accumulators, treating spans.first as the new Range and spans.second
     * as the old one, and returns a Chunk holding the resulting row selection.
     */
    public Chunk applyUpdate(PairedSpan spans) {
        // A null update returns before the version changes. Any other update adds its size, so a
        // zero-size update leaves the version as it is and also returns empty.
        if (spans == null) return Chunk.empty();
        else version.addAndGet(spans.size());
        if (spans.size() == 0) return Chunk.empty();

        final int rowsAfter = spans.first.getRows();
        final int rowsBefore = positions.getRows();
        // For example, 5 incoming rows against 3 stored rows give a delta of 2; fewer incoming
        // rows give a negative delta.
        final int sizeDelta = rowsAfter - rowsBefore;
        final Range newMatrix = spans.first;
        final Range oldMatrix = spans.second;
        // Without a previous variable list nothing can be removed, so the array is empty and the
        // pruning block is skipped.
        final int[] removedCols = segments == null
                ? new int[0]
                : VariableList.findChanged(newMatrix.getVariables(), segments);

        if (removedCols != null && removedCols.length > 0) {
            // Passing null for the row indices prunes velocities and accelerations by column only,
            // while positions is pruned on both axes.
            positions.select(removedCols, removedCols);
            velocities.select(null, removedCols);
            accelerations.select(null, removedCols);
            if (mode == Mode.DEPENDENT_AND_INDEPENDENT) dependentMapping.setValues(removedCols);
            Set<Integer> removed = Arrays.stream(removedCols).boxed().collect(Collectors.toSet());
            segments = Streams2.withIndex(segments)
                    .filter(entry -> !removed.contains(entry.getKey()))
                    .map(Map.Entry::getValue)
                    .collect(Collectors.toCollection(ArrayList::new)); //mutable list
        }

        // Before the first update every new variable is kept, so three variables give [0, 1, 2];
        // after that, the pruned list is compared with the new one.
        final int[] kept = segments == null
                ? IntStream.range(0, newMatrix.getVariables().size()).toArray()
                : VariableList.findChanged(segments, newMatrix.getVariables());

        RowSelection rowSelection = new RowSelection(newMatrix.getRows(), removedCols, kept);
        // Both findChanged calls above must read the previous list, so segments is replaced only
        // after them.
        currentSegment = oldMatrix.getVariables().get(0);
        segments = newMatrix.getVariables();

        Pair3<DenseMatrix2, DenseMatrix2> readiness = null;
        Pair3<DenseMatrix2, DenseMatrix2> residuals = null;

        if (rowSelection.hasColumns()) {
            positions.resize(sizeDelta, sizeDelta);
            velocities.resize(0, sizeDelta);
            accelerations.resize(0, sizeDelta);
            if (mode == Mode.DEPENDENT_AND_INDEPENDENT) dependentMapping.setSize(sizeDelta);
        }

        if (mode == Mode.DEPENDENT_AND_INDEPENDENT) {
            // Each mapping receives its own Range, which buildSystem sets as the mapping's input,
            // so mapping state carries into the next update.
            readiness = buildSystem(dependentMapping, newMatrix);
            residuals = buildSystem(independentMapping, oldMatrix);
        }

        if (mode == Mode.DEPENDENT_AND_INDEPENDENT) {
            // A and B come from the new Range's system, and D and C from the old one's; each pair
            // is ordered as (readiness, differential).
            final DenseMatrix2 A = readiness.first;
            final DenseMatrix2 B = readiness.second;
            final DenseMatrix2 C = residuals.second;
            final DenseMatrix2 D = residuals.first;

            // Earlier sums are re-projected before the new terms are added, so this update's own
            // contributions are not projected.
            positions.setMatrix(A.transposed().multiply(positions).multiply(A));
            velocities.setMatrix(A.transposed().multiply(velocities).multiply(D));
            dependentCovariance.setMatrix(D.transposed().multiply(dependentCovariance).multiply(D));
            accelerations.setMatrix(A.transposed().multiply(accelerations));
            jerks.setMatrix(D.transposed().multiply(jerks));

            final DenseMatrix2 newT = newMatrix.transposed();
            final DenseMatrix2 bv = newT.divideByColumnVectorInPlace(newMatrix);
            final DenseMatrix2 br = newT.divideByColumnVectorInPlace(oldMatrix);
            final DenseMatrix2 bsVi = oldMatrix.transposed().multiply(oldMatrix);
            // dv and dRp1 multiply each transposed Range by a column of ones whose length is that
            // Range's column count, then weight the result by B or C.
            final DenseMatrix2 dv = B.transposed().multiply(newMatrix.transposed().multiply(DenseMatrix2.filled(newMatrix.getColumns(), 1, 1.0)));
            // A 1x1 matrix holding the column count, so accelerationCovariance totals columns over
            // updates: two updates of 4 columns each give 8.
            final DenseMatrix2 dvm = DenseMatrix2.filled(1, 1, newMatrix.getColumns());
            final DenseMatrix2 dRp1 = C.transposed().multiply(oldMatrix.transposed().multiply(DenseMatrix2.filled(oldMatrix.getColumns(), 1, 1.0)));
            final DenseMatrix2 varsum1 = C.transposed().multiply(bsVi).multiply(C);
            final DenseMatrix2 varsum2 = B.transposed().multiply(bv).multiply(B);
            final DenseMatrix2 varsum3 = B.transposed().multiply(br).multiply(C);

            positions.addInPlace(varsum2);
            velocities.addInPlace(varsum3);
            dependentCovariance.addInPlace(varsum1);
            accelerations.addInPlace(dv);
            accelerationCovariance.addInPlace(dvm);
            jerks.addInPlace(dRp1);
        } else {
            final DenseMatrix2 newT = newMatrix.transposed();
            positions.addInPlace(newT.divideByColumnVectorInPlace(newMatrix));
            velocities.addInPlace(newT.divideByColumnVectorInPlace(oldMatrix));
            dependentCovariance.addInPlace(oldMatrix.transposed().multiply(oldMatrix));
            final DenseMatrix2 dv = newT.multiply(DenseMatrix2.filled(newMatrix.getColumns(), 1, 1.0));
            final DenseMatrix2 dvm = DenseMatrix2.filled(1, 1, newMatrix.getColumns());
            final DenseMatrix2 dRp1 = oldMatrix.transposed().multiply(DenseMatrix2.filled(oldMatrix.getColumns(), 1, 1.0));
            accelerations.addInPlace(dv);
            accelerationCovariance.addInPlace(dvm);
            jerks.addInPlace(dRp1);
        }

        return new Chunk(rowSelection);
    }

    /**
     * Returns the (readiness, differential) diagonals for one mapping. The differential is a row
     * of ones divided by the mapping's values for the new source, and readiness scales the values
     * the mapping held before that source was set.
     */
    private Pair3<DenseMatrix2, DenseMatrix2> buildSystem(RunningCovariance sourceMapping, Range source) {
        // Read before setInput, so it reflects the mapping's previous input, while sourceReadiness
        // below reflects the new source.
        DenseMatrix2 scaledMatrix = sourceMapping.replaceZeros(1);
        sourceMapping.setInput(source);
        final DenseMatrix2 sourceReadiness = sourceMapping.replaceZeros(1);

        // Row 0 at each non-constant variable's position is forced to 1.0 in both matrices.
        source.getVariables().stream().filter(variable -> !variable.isConstant())
                .forEach(variable -> {
                    sourceReadiness.put(0, variable.position, 1.0);
                    scaledMatrix.put(0, variable.position, 1.0);
                });
        final DenseMatrix2 differential = DenseMatrix2.filled(1, sourceReadiness.getRows(), 1.0).divideByColumnVectorInPlace(sourceReadiness);
        final DenseMatrix2 diffVector = DenseMatrix2.diagonalOf(differential);
        final DenseMatrix2 readiness = DenseMatrix2.diagonalOf(scaledMatrix.multiplyColumnVector(differential));
        return new Pair3<>(readiness, diffVector);
    }

    /**
     * Like the other metric getters, this returns the live accumulator rather than a new matrix,
     * so changes made by a caller persist into later updates.
     */
    @Override
    public DenseMatrix2 partialRmse() {
        return positions;
    }

    @Override
    public DenseMatrix2 rootMeanSquareError() {
        return velocities;
    }

    @Override
    public DenseMatrix2 meanAbsoluteError() {
        return dependentCovariance;
    }

    @Override
    public boolean isActive() {
        return dependent;
    }

    @Override
    public RunningCovariance getDependentMapping() {
        return dependentMapping;
    }

    @Override
    public RunningCovariance getIndependentMapping() {
        return independentMapping;
    }

    @Override
    public Mode getConfig() {
        return mode;
    }

    @Override
    public Limit getCurrentSegment() {
        return currentSegment;
    }

    @Override
    public List<Limit> getHistoryList() {
        return segments;
    }

    @Override
    public long getSize() {
        return version.get();
    }

    @Override
    public DenseMatrix2 standardisedError() {
        return accelerations;
    }

    @Override
    public DenseMatrix2 bias() {
        return accelerationCovariance;
    }

    @Override
    public DenseMatrix2 variance() {
        return jerks;
    }

    /**
     * Maps the whole current variable list through dependentMapping, whereas getPrevious maps only
     * the current segment through independentMapping.
     */
    @Override
    public DenseMatrix2 getCurrent() {
        return Projection.sumValues(dependentMapping, segments);
    }

    @Override
    public DenseMatrix2 getPrevious() {
        return Projection.sumValues(independentMapping, Collections.singletonList(currentSegment));
    }

}
