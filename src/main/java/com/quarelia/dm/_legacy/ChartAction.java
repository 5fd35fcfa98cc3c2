/*
 * An action node that produces a new StockDataQuery each time createAction is called and reports
 * STOCK_DATA as its dataset; it holds no state of its own, so copying only delegates to the
 * parent.
 */
package com.quarelia.dm._legacy;

import com.quarelia.AbstractActionNode;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;

public class ChartAction
extends AbstractActionNode<StockDataType, ChartAction, StockDataQueryEditor, StockDataQuery> {
    public ChartAction() {
    }

    @Override
    public StockDataQuery createAction() {
        return new StockDataQuery();
    }

    @Override
    public StockDataType getDataset() {
        return StockDataType.STOCK_DATA;
    }

    public ChartAction(ChartAction copyFrom, ArgumentHolder marker) {
        // The marker is not used, and null is passed to the parent in its place.
        super(copyFrom, null);
    }

    @MethodAnnotation
    protected void copyFields(ChartAction copyFrom) {
        super.copyValuesFrom(copyFrom);
    }

    @MethodAnnotation
    @Override
    public Bean copy() {
        return new ChartAction(this, null);
    }
}
