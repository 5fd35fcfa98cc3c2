/*
 * Selector that reports each update to its listener's onSelectionChanged after the base update.
 * The listener must also be a RegistryItem, or the cast throws.
 */
package com.quarelia;

import java.util.List;

class ListenerItem extends BaseSelector
{
	ListenerItem(Object binding, List children, boolean uiThread, ValueListener3 listener)
	{
		super(binding, children, uiThread);
		this.listener = listener;
	}
	final ValueListener3 listener;
	@Override
	protected void onUpdate()
	{
		super.onUpdate();
		((RegistryItem)listener).onSelectionChanged(this);
	}
}
