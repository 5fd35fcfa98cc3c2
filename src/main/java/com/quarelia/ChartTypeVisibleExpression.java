/*
 * Decides visibility by the key's root and is recomputed on appearance changes for the event's
 * source.
 */
package com.quarelia;

import com.quarelia.pub.Catalog2;

class ChartTypeVisibleExpression extends Expression<Boolean>
{
    @Override
	public Boolean evaluate(PanelSource panel, Key2 key)
    {
        // A missing panel or key counts as visible, which also keeps getRoot from being called on
        // null.
        if ((panel == null) || (key == null)) return true;
		// Catalog entries DETAILS and PIE are matched by id, while ITEM_C and ITEM_G are compared
		// as whole roots; all four hide.
		if (key.getRoot().id.equals(Catalog2.DETAILS.getKey())|| key.getRoot().equals(ItemRegistry4.ITEM_C) || key.getRoot().equals(ItemRegistry4.ITEM_G) || key.getRoot().id.equals(Catalog2.PIE.getKey())) return false;
		else return true;
    }
    
    @Override
	public boolean dependsOn(ChangeEvent2 change)
    {
        return super.dependsOn(change) || change.affects(Constants.appearances, change.getSource(), null);
    }
}
