/*
 * Runnable that sets windowFlag on its target, cast to AwtEventRecord, when WindowPositioner
 * reports the flag for the target's component; it never clears the flag.
 */
package com.quarelia;

class FlagSetterTask implements Runnable
{
    final ComponentInfo target;

    final MouseEventBuffer owner;

    FlagSetterTask( MouseEventBuffer buffer, ComponentInfo info )
    {
        owner = buffer;
        target = info;
    }

    @Override
    public void run()
    {
        if ( WindowPositioner.isWindowFlagSet( target.component ) )
            ((AwtEventRecord)target).windowFlag = true;
    }
}
