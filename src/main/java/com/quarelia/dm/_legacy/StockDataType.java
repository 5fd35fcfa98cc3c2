package com.quarelia.dm._legacy;

import com.quarelia.ActionContext2;

/**
 * The kind of the stock data step: the query that {@link StockDataQueryEditor} edits into a {@link ChartAction}.
 */
public class StockDataType extends ActionContext2<StockDataType, ChartAction, StockDataQueryEditor, StockDataQuery> {

	public static final StockDataType STOCK_DATA = new StockDataType();

	private StockDataType() {
	}
}
