package com.quarelia.standardviews;

/**
 * The network view's node layouts. legacyLayoutType is the value saved for the layout
 * (NetworkOptionsHandler's layoutProperty).
 */
public enum TaskRunner
{
	CIRCLE(StandardViewPanel3.circleLayoutValue.value()),
	FRUCHTERMAN_REINGOLD(StandardViewPanel3.fruchtermanLayoutValue.value());

	public final String legacyLayoutType;

	TaskRunner(String legacyLayoutType)
	{
		this.legacyLayoutType = legacyLayoutType;
	}
}
