package com.quarelia;

/**
 * A callback of an action: onUpdate gets the data source settings that the action resolved (ComponentActionListener),
 * onAction the event of a selection. An implementer overrides the ones it handles.
 */
public interface ActionCallback
{
	default void onUpdate(DataSourceSettings settings)
	{
	}

	default void onAction(SourceEventObject event)
	{
	}
}
