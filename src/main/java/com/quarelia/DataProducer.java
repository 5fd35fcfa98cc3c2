package com.quarelia;

/** A chart's source of data: produce() gives the table that the chart shows now. */
public interface DataProducer {

	DataTable produce();
}
