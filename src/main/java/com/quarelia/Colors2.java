package com.quarelia;

import com.quarelia.util.ThrowingSupplier2;

public class Colors2
{
    public static final Executor executor = new Executor();

    /** The shared request executor: runs each task in the calling thread and hands back its result or its exception. */
    public static final class Executor
    {
        public <T, E extends Exception> T call(ThrowingSupplier2<T, E> task) throws E
        {
            return task.get();
        }
    }
}
