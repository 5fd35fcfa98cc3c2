/*
 * Reports whether Constants.viewFlag is set for the panel and is recomputed on viewFlag changes
 * for the event's source.
 */
package com.quarelia;

class ViewFlagExpression extends Expression<Boolean>

{
    @Override
	public Boolean evaluate(PanelSource panel, Key2 key)
    {
        return Constants.viewFlag.isSetFor(panel);
    }
    
    @Override
	public boolean dependsOn(ChangeEvent2 change)
    {
        return super.dependsOn(change) || change.affects(Constants.viewFlag, change.getSource(), null);
    }
}
