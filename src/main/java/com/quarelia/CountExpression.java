/*
 * Returns CountSource's current count boxed as an Integer, ignoring panel and key.
 */
package com.quarelia;

class CountExpression extends Expression<Object>
{
    @Override
	public Object evaluate(PanelSource panel, Key2 key)
    {
        return new Integer(CountSource.getCount());
    }
}
