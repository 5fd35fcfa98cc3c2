package com.quarelia;

/**
 * The values that properties keep for a table's views, per view and key ({@link Property#set(Object, Object, Object)}):
 * {@link DataTable2#getPropertyStore()} hands it to the views that clear their own.
 */
public class PropertyStore {

	/** Removes the value that the property keeps for the view (context) under the key. */
	public void clear(Object context, Property<?> property, Object key) {
		property.set(context, key, null);
	}
}
