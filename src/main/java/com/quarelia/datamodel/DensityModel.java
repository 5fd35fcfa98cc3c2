/*
 * Keeps a list of curve nodes next to a page list, and after estimateDensities runs it also keeps
 * one density per page. Pages whose isSealed is true get a MixtureDistribution built by histogram,
 * and the others get an IntervalList built by scaling, each from the matching column of the
 * scaler's secondary matrix. estimateDensities must run before getDensities, densityAt or
 * distanceTo, because the density maps start null. The same call captures the bounds and scale
 * type that the ErrorValue factories pass on, while scale, offset, width and height are set
 * separately and returned by the score and total getters.
 */
package com.quarelia.datamodel;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class DensityModel extends IdentifiedList implements Measurable<DensityModel>, StandardisedErrors, StatisticsMixin {

    private static final int SAMPLE_COUNT = 10_000;
    public PageList items;
    /**
     * Holds the last node added whose isTerminal is true, so a later terminal node replaces an
     * earlier one.
     */
    private CurveNode marked = null;
    public PointList settings;
    public DenseMatrix2 lowerBound;
    public DenseMatrix2 upperBound;
    /**
     * Keyed by page index; after estimateDensities each page's index appears in exactly one of the
     * two maps.
     */
    Map<Integer, IntervalList> pointDensities = null;
    Map<Integer, MixtureDistribution<BinomialRandomVariable>> intervalDensities = null;
    /**
     * Boxed so that unset values stay null; getOffset unboxes, so it throws NullPointerException
     * while offset is unset.
     */
    Double scale = null;
    Double offset = null;
    Double height = null, width = null;

    public Mode scaleFactor;

    public DensityModel(final PageList itemsIn, PointList settings) {
        items = itemsIn;
        this.settings = settings;
    }

    public DensityModel(final DensityModel d) {
        // The page list is copied, and the nodes are copied against that new list; addAll goes
        // through add, which derives marked again. Settings are shared by reference, and the
        // density maps, bounds and scaleFactor stay null until estimateDensities runs on the copy.
        this.items = d.items.copy();
        addAll(d.copyItems(this.items));
        this.settings = d.settings;
        offset = d.offset;
        width = d.width;
        scale = d.scale;
        height = d.height;
    }

    @Override
    public boolean add(CurveNode node) {
        if (node.isTerminal())
            marked = node;
        return super.add(node);
    }

    @Override
    public boolean addAll(Collection<? extends CurveNode> node) {
        // Sends each node through add so that marked stays current, and returns true even for an
        // empty collection.
        for (CurveNode me : node) this.add(me);
        return true;
    }

    public PointList getSettings() {
        return settings;
    }

    public CurveNode getMarked() {
        return marked;
    }

    public void estimateDensities(Scalable scaler) {
        pointDensities = new HashMap<>();
        intervalDensities = new HashMap<>();
        // An empty container is created for every page first, so the lookups in the next two lines
        // always find an entry, since all three steps use the same isSealed split.
        IntStream.range(0, items.size()).forEach(i -> {
            if (items.get(i).isSealed())
                intervalDensities.put(i, new MixtureDistribution<>());
            else
                pointDensities.put(i, new IntervalList());
        });
        buildPointDensities(items, scaler).entrySet().stream().forEach(e -> pointDensities.get(e.getKey()).addAll(e.getValue().entries().collect(Collectors.toList())));
        buildIntervalDensities(items, scaler).entrySet().stream().forEach(e -> intervalDensities.get(e.getKey()).addAll(e.getValue().entries().collect(Collectors.toList())));
        lowerBound = scaler.getLowerValue();
        upperBound = scaler.getUpperValue();
        scaleFactor = scaler.getType();
    }

    public Map<Integer, MixtureDistribution<BinomialRandomVariable>> buildIntervalDensities(PageList pages, Scalable dataPack) {
        Map<Integer, MixtureDistribution<BinomialRandomVariable>> densities = new HashMap<>();
        // Covers sealed pages only, and page i reads column i of the secondary matrix.
        for (Integer index : indexesWhere(pages, true)) {
            densities.put(index, new SeriesScaler(dataPack.getSecondaryMatrix().getColumn(index)).histogram(dataPack.getScale()));
        }
        return densities;
    }

    public Map<Integer, IntervalList> buildPointDensities(PageList pages, Scalable dataPack) {
        Map<Integer, IntervalList> densities = new HashMap<>();
        for (Integer index : indexesWhere(pages, false)) {
            densities.put(index, new SeriesScaler(dataPack.getSecondaryMatrix().getColumn(index)).scaled(dataPack.getScale()));
        }
        return densities;
    }

    private Set<Integer> indexesWhere(PageList pages, boolean b) {
        // Returns the indexes of pages whose isSealed equals b; for pages [sealed, open, sealed]
        // with b = true the set is {0, 2}.
        return IntStream.range(0, pages.size()).boxed().filter($ -> pages.get($).isSealed() == b).collect(Collectors.toSet());
    }

    public List<? extends WeightedSet> getDensities() {
        // Position i holds page i's density, taken from whichever map its isSealed value selects.
        return IntStream.range(0, items.size())
                .boxed()
                .map($ -> items.get($).isSealed() ? intervalDensities.get($) : pointDensities.get($))
                .collect(Collectors.toList());
    }

    public DenseMatrix2 getValues() {
        // Builds one row with one column per node holding the node weights; three nodes weighing
        // 0.2, 0.5 and 0.3 give the 1 by 3 matrix [0.2, 0.5, 0.3].
        return new DenseMatrix2(1, this.size(), this.stream().mapToDouble(n -> n.getWeight()).toArray());
    }

    public DenseMatrix2 densityAt(int sampleCount) {
        List<? extends WeightedSet> densities = getDensities();
        // Resizes each page's density to sampleCount and stacks the results side by side in page
        // order.
        return MatrixOps.hstack(IntStream.range(0, items.size()).boxed().map($ -> densities.get($).withSize(sampleCount)).toArray(DenseMatrix2[]::new));
    }

    public PairedSpan computeDensity(final DenseMatrix2 values, final Limit sample, final IndexedItemList pos) {
        final DenseMatrix2 P = evaluate(values);
        return new PairedSpan(
                new Range(P, IndexedItemList.of(sample)),
                new Range(values, pos)
        );
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    public Double getScale() {
        return this.scale;
    }

    public void setOffset(double offset) {
        this.offset = offset;
    }

    public double getOffset() {
        return this.offset;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    @Override
    public Double getTotal() {
        return this.width;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public Double getHeight() {
        return this.height;
    }

    @Override
    public double distanceTo(Measurable<DensityModel> other) {
        // Evaluates both models on the sample grid from this model's densities with SAMPLE_COUNT
        // samples, then squares the L1 distance result element by element and sums it.
        DenseMatrix2 range = densityAt(SAMPLE_COUNT);
        return this.evaluate(range).distanceL1(other.getValue().evaluate(range)).elementSquare().sum2();
    }

    @Override
    public DensityModel getValue() {
        return this;
    }

    @Override
    public ErrorValue<DenseMatrix2> find(final DenseMatrix2 values) {
        return new ComposedValueOption(values, upperBound, lowerBound, scaleFactor);
    }

    @Override
    public ErrorValue<DenseMatrix2> findAll(final ExpressionProvider provider) {
        return new ModifiableValue(provider.getDefaultContext(), upperBound, lowerBound, scaleFactor);
    }

    @Override
    public ErrorValue<DenseMatrix2> findIn(final ExpressionProvider provider, final DenseMatrix2 values) {
        return new ReferencedValueOption(values, provider, upperBound, lowerBound, scaleFactor);
    }

    @Override
    public ErrorValue<Expression2> findDefault(final ExpressionProvider provider) {
        return new VectorValueOption(provider.getSource(), upperBound, lowerBound, scaleFactor);
    }

    @Override
    public ErrorValue<Double> rootMeanSquare(ErrorValue<DenseMatrix2> values) {
        // Wraps the stored offset with the bounds and scale type captured by estimateDensities;
        // partialRmse does the same with width.
        return new DoubleValue(offset, upperBound, lowerBound, scaleFactor);
    }

    @Override
    public ErrorValue<Double> standardisedRmse(Double values) {
        return new NullableDoubleSetting(values, upperBound, lowerBound, scaleFactor);
    }

    @Override
    public ErrorValue<Double> partialRmse(ErrorValue<DenseMatrix2> values) {
        return new NullableDoubleOption(width, upperBound, lowerBound, scaleFactor);
    }

    @Override
    public Double getScore(final DenseMatrix2 values) {
        return offset;
    }

    @Override
    public Double getScoreFor(final DenseMatrix2 values) {
        return scale;
    }

    @Override
    public Double getAverage() {
        return height;
    }
}
