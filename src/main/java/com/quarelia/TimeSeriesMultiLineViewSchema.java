/*
 * Singleton schema, created once as INSTANCE through its private constructor, whose
 * registerEntries registers TimeSeriesMultiLineDataModel as its only entry.
 */
package com.quarelia;

public class TimeSeriesMultiLineViewSchema extends BeanSchema {

	public static final String NAME = "TimeSeriesMultiLineViewSchema";

	public final static TimeSeriesMultiLineViewSchema INSTANCE = new TimeSeriesMultiLineViewSchema();
	private TimeSeriesMultiLineViewSchema() {
		super("");
	}

	@Override
	protected void registerEntries() {
		
		register(TimeSeriesMultiLineDataModel.class);
		
	}
}
