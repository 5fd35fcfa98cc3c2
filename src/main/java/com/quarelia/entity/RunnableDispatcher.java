/*
 * A TaskExecutor that wraps each task in a callback passed to ServerContext.runInContext; the
 * callback ignores its ServerContext argument and runs the task.
 */
package com.quarelia.entity;

import com.quarelia.TaskExecutor;
import com.quarelia.ent.omniserver.ServerContext;

import java.util.function.Consumer;

@Deprecated
/**
 * Dispatches tasks using ServerContext.runInContext.
 */
public class RunnableDispatcher extends TaskExecutor
{
   @Override
   public void execute(final Runnable task)
   {
      ServerContext.runInContext((Consumer<ServerContext>) c -> task.run());
   }
}
