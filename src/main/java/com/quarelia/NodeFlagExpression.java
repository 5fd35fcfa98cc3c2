/*
 * Reports whether Constants.paneFlag is set for the panel and is recomputed on paneFlag changes
 * for the event's source.
 */
package com.quarelia;

class NodeFlagExpression extends Expression<Boolean>
{
    @Override
	public Boolean evaluate(PanelSource panel, Key2 key)
    {
        return Constants.paneFlag.isSetFor(panel);
    }
    
    @Override
	public boolean dependsOn(ChangeEvent2 change)
    {
        return super.dependsOn(change) || change.affects(Constants.paneFlag, change.getSource(), null);
    }
}
