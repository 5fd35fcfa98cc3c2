/*
 * A Callable extended with a context-taking callWithContext(TaskNode) and an isComplete check.
 */
package com.quarelia.datamodel;

import com.quarelia.util.TaskNode;

import java.util.concurrent.Callable;

public interface CheckableCallable<V> extends Callable<V> {
    public default V callWithContext(TaskNode context){
        return callWithContext(null);
    }
    public boolean isComplete();
}
