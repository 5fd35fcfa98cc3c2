/*
 * A single thread that runs submitted tasks one at a time, in FIFO order. invoke queues an
 * AsyncTask while holding the lock and waits on it until the task is done. The worker's endless
 * loop takes the head of the queue and runs its computation with the owner bound and the buffer
 * attached. It stores the result or error on the task, marks it done and notifies all waiters. The
 * caller then rethrows the stored error or returns the result.
 */
package com.quarelia.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Worker thread that runs queued tasks one at a time.
 */
public class WorkerThread4 extends ManagedThread {

   private static final boolean debugEnabled = false;

   /**
    * The lock is the thread's own monitor, so every wait and notifyAll here goes through the
    * Thread object.
    */
   private final Object lock = this;

   private final List<AsyncTask> queue = new ArrayList<AsyncTask>();

   private AsyncTask current;

   int counter = 0;

   private static final String message;

   static {
      message = decode("", 41);

      // Both class names go into Errors.seenNames, the set later passed to bind and to
      // EventTicket.create.
      Errors.seenNames.add(WorkerThread4.class.getName());
      Errors.seenNames.add(AsyncTask.class.getName());
   }

   // Reverses the XOR encoding of a string constant.
   private static String decode(String encoded, int key) {
      char[] chars = encoded.toCharArray();
      int i = 0;
      if (chars.length > 0) do {
         int mask;
         switch (i % 7) {
            case 0:
               mask = 20;
               break;
            case 1:
               mask = 14;
               break;
            case 2:
               mask = 119;
               break;
            case 3:
               mask = 119;
               break;
            case 4:
               mask = 46;
               break;
            case 5:
               mask = 17;
               break;
            default:
               mask = 76;
               break;
         }
         chars[i] = (char) (chars[i] ^ (key ^ mask));
         i++;
      } while (i < chars.length);
      return new String(chars).intern();
   }

   public WorkerThread4(String poolGroup, String workerName) {
      // Each worker gets a new thread group under the root group and starts running as soon as it
      // is constructed.
      super(new ThreadGroup(ThreadUtil.getRootGroup(), poolGroup), workerName);
      start();
   }

   @Override
   public void run() {
      while (true) {
         processNext();
      }
   }

   private void processNext() {
      int initState = ManagedThread.getInitState();
      synchronized (lock) {
         while (queue.isEmpty()) {
            try {
               ThreadUtil.waitBlocking(lock);
            } catch (InterruptedException e) {
               ErrorReporter2.reportInterrupt(e);
               if (initState != 0)
                  break;
            }
         }

         // Taking the head keeps FIFO order; notifyAll wakes the callers waiting on the lock, and
         // each rechecks its own task's done flag.
         current = queue.remove(0);
         lock.notifyAll();
      }

      try {
         try {
            // Blocking is disallowed on the context while the task runs, and the context is reset
            // afterwards even if the task throws.
            AppContext3.context.setBlockingAllowed(false);
            try {
               Errors.enforceNoStall();

               Binding g = current.owner.bind(Errors.seenNames);
               PooledBuffer.attach(current.thread, Thread.currentThread());
               Throwable error = null;
               try {
                  ThreadUtil.adjustPriority();

                  current.result = current.computation.call();
               } catch (Throwable e) {
                  error = e;
                  throw e;
               } finally {
                  current.owner.release(error, g);
                  PooledBuffer.detach(current.thread, Thread.currentThread());
               }
            } finally {
               AppContext3.context.reset();
            }
         } catch (Throwable e) {
            ErrorLogger.reportWithCallerIfEnabled(e);
            // ThreadDeath propagates out of processNext after the finally below marks the task
            // done; every other throwable is stored on the task for the caller.
            if (e instanceof ThreadDeath)
               throw (ThreadDeath) e;

            current.error = e;
         }
      } finally {
         synchronized (lock) {
            // Marking the task done and clearing current under the lock, before notifyAll, is what
            // releases the waiting caller. Any interrupt left by cancelCurrent is consumed here,
            // so it cannot reach the next task.
            current.done = true;
            current = null;

            startNext();

            ThreadCleanup.cleanup();
            ThreadUtil.consumeInterrupt();
            lock.notifyAll();
         }
      }
   }

   public <T, E extends Exception> T invoke(Task5<T, E> task, String name) throws E {
      return invokeInternal(task, name);
   }

   private <T, E extends Exception> T invokeInternal(Task5<T, E> task, String name) throws E {
      TaskHooks.checkIn(this);
      // A call made from the worker itself runs inline, because queueing it would leave the worker
      // waiting on a task that only it could run.
      if (Thread.currentThread() == this)
         return task.call();

      StartOnce startOnce = null;
      try {
         startOnce = AppContext3.context.begin();
         EventTicket ticket = EventTicket.create(Errors.seenNames);
         try {
            AsyncTask t = new AsyncTask(this, task, name, ticket);

            synchronized (lock) {
               queue.add(t);
               lock.notifyAll();

               try {
                  while (!t.done)
                     lock.wait();
               } catch (InterruptedException e) {
                  // An interrupted caller whose task is still queued simply withdraws it. If the
                  // worker is already running the task, the worker is interrupted and the caller
                  // waits, ignoring further interrupts, until the task finishes. WrappedException
                  // is thrown in both cases.
                  boolean boundToTask = (current == t);

                  if (!boundToTask) {
                     queue.remove(t);
                     lock.notifyAll();
                  } else {
                     cancelCurrent();

                     while (!t.done)
                        try {
                           lock.wait();
                        } catch (InterruptedException e2) {
                           // keep waiting until the running task has finished
                        }
                  }

                  throw new WrappedException(e);
               }
            }

            if (t.error != null) {
               TaskHooks.reportFailure(this, t.error);

               // Stored errors are rethrown unchanged: runtime exceptions directly, other
               // exceptions through the unchecked cast to E, and anything else as Error.
               if (t.error instanceof RuntimeException)
                  throw (RuntimeException) t.error;

               if (t.error instanceof Exception)
                  throw (E) (Exception) t.error;

               throw (Error) t.error;
            } else {
               TaskHooks.checkOut(this);

               return (T) t.result;
            }
         } finally {
            ticket.close();
         }
      } finally {
         // The startOnce obtained from AppContext3.context.begin is started only after the ticket
         // is closed and the call has returned or thrown.
         if (startOnce != null)
            startOnce.start();
      }
   }

   /** Wakes the worker (and the waiting callers) when more tasks are queued; called with the lock held. */
   private void startNext() {
      if (!queue.isEmpty())
         lock.notifyAll();
   }

   /** Cancels the running task: interrupts the worker (the interrupt is consumed once the task ends). */
   private void cancelCurrent() {
      interrupt();
   }

   public static void checkNotWorker() {
      if (Thread.currentThread() instanceof WorkerThread4)
         ErrorReporter2.reportMessage(message);
   }
}
