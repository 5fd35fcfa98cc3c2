/*
 * Returns the display value AccessRules gives for the key in the panel's primary view, which must
 * be a CaseInsensitiveName or the cast throws.
 */
package com.quarelia;

final class ObjectExpression extends Expression<Object>
{
    @Override
	public Object evaluate(PanelSource panel, Key2 key)
    {
    	CaseInsensitiveName view = (CaseInsensitiveName) panel.getPrimaryView();
        return AccessRules.getDisplayValue(key, view);
    }
}
