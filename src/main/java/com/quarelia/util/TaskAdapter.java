/*
 * Runs a BaseTask on a daemon thread, keeping the ResourceCloser from owner.start() open while
 * execute runs and closing it afterwards, even if execute throws. The stop-request and tracking
 * answers come from the delegate, and it always reports itself as suspendable.
 */
package com.quarelia.util;

class TaskAdapter
    extends DaemonThread2
{
    final HookRegistry owner;
    final BaseTask delegate;

    TaskAdapter(BaseTask delegateIn, String nameIn, HookRegistry ownerIn) {
        super(nameIn);
        delegate = delegateIn;
        owner = ownerIn;
    }

    @Override
    protected final void runBody() {
        try (final ResourceCloser cleanup = owner.start()) {
            delegate.execute();
        }
    }

    @Override
    public boolean isSuspendable()
    {
        return true;
    }

    @Override
    public boolean isStopRequested()
    {
        return delegate.isTrusted();
    }

    @Override
    public boolean isTrackingEnabled()
    {
        return delegate.isEnabled();
    }

}
