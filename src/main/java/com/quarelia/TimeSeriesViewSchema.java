/*
 * Singleton schema, reached only through INSTANCE, whose registerEntries registers
 * TimeSeriesOptions as its single entry.
 */
package com.quarelia;

public class TimeSeriesViewSchema extends BeanSchema {

	public static final String NAME = "TimeSeriesViewSchema";

	public final static TimeSeriesViewSchema INSTANCE = new TimeSeriesViewSchema();
	private TimeSeriesViewSchema() {
		super("");
	}

	@Override
	protected void registerEntries() {
		
		register(TimeSeriesOptions.class);
		
	}
}
