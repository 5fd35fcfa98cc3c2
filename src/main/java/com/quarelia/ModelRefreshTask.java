/*
 * Runnable that calls reset on the target CommandEditPanel when run, keeping a reference to the
 * owning panel.
 */
package com.quarelia;

class ModelRefreshTask
    implements Runnable
{

    ModelRefreshTask(ModeConfigPanel owner, CommandEditPanel target)
    {
        this.owner = owner;
        
    	this.target = target;
    }

    @Override
    public void run()
    {
        target.reset();
    }

    final CommandEditPanel target;
	final ModeConfigPanel owner;
}
