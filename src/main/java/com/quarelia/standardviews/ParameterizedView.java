/*
 * An indexed item that hands the building of its selection to the series view, passing its index,
 * second index and count to layoutSlices on every create call.
 */
package com.quarelia.standardviews;

public class ParameterizedView extends IndexedItem {
    protected int index2;
    protected int count;
    final ChartSeriesView factory;

    public ParameterizedView(ChartSeriesView seriesViewFactory, int index, int index2, int count) {
        super(seriesViewFactory, index);
        this.factory = seriesViewFactory;
        this.index2 = index2;
        this.count = count;
    }

    @Override
    public ItemSelection create() {
        return factory.layoutSlices(index, index2, count);
    }
}
