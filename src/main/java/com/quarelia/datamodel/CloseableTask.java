/*
 * Callable that runs a supplier inside two nested scopes: a timer from
 * ActivityTimer.startIfPresent, and a closer opened from the hook registry. The closer is closed
 * before the timer, and a supplier exception leaves call only after both are closed.
 */
package com.quarelia.datamodel;

import java.util.concurrent.Callable;

class CloseableTask<T, E extends Exception> implements Callable<T>
{
    final com.quarelia.util.ActivityTimer resource; 
    final com.quarelia.util.HookRegistry source; 
    final com.quarelia.util.ThrowingSupplier2<T, E> factory;
    CloseableTask( com.quarelia.util.ActivityTimer resource, com.quarelia.util.HookRegistry source, com.quarelia.util.ThrowingSupplier2<T, E> factory)
    {
        this.resource = resource;
        this.source = source;
        this.factory = factory;
    }

    @Override
    public T call () throws Exception
    {

            String capturedRegistry = TaskRunner.getContext();
            T result;
           
            try (com.quarelia.util.ActivityTimer busy = com.quarelia.util.ActivityTimer.startIfPresent(resource))
            {
                try (com.quarelia.util.ResourceCloser closeRegistry = source.start())
                {
                    result = factory.get();
                }
            }

            // Tests the context captured before the supplier ran, so changes the supplier makes to
            // it do not affect this branch.
            if (capturedRegistry == null)
            {
                com.quarelia.bean.Bean.setNames(new String[4]);
            }

            return result;
    }
}
