package com.quarelia.util;

import com.quarelia.bean.Bean;
import java.util.Date;
import java.util.TreeMap;
import java.util.function.Supplier;

public abstract class TimedFuture<F extends TimedFuture<F, T, E>, T, E extends Exception> {
   private final TreeMap<Integer, Object> pending = new TreeMap<>();
   private ProcessingPolicy state = ProcessingPolicy.READY;
   private Boolean running = null;
   private T result;
   private Exception failure;
   private StackTraceElement[] creationTrace;
   private String displayName;
   private String typeName;
   private int timeout;
   private long startTime;
   private long deadline;
   private static Bean[] beans;
   private static final String[] strings;
   private static final ContextValue<Boolean> suspendedFlag;

   // Decodes the class's string table.
   static {
      String[] strs = new String[25];
      int count = 0;
      String s = "";
      int length = s.length();
      char chunkLength = ')';
      int position = -1;
      setBeans((Bean[]) null);
      int key = 101;
      boolean secondBlock = false;
      if (s.length() != 0) while (true) {
         position++;
         char[] chars = s.substring(position, position + chunkLength).toCharArray();
         int index = 0;
         do {
            int mask;
            switch (index % 7) {
            case 0:
               mask = 89;
               break;
            case 1:
               mask = 69;
               break;
            case 2:
               mask = 90;
               break;
            case 3:
               mask = 44;
               break;
            case 4:
               mask = 59;
               break;
            case 5:
               mask = 59;
               break;
            default:
               mask = 54;
               break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
         } while (index < chars.length);
         strs[count++] = new String(chars).intern();
         if ((position += chunkLength) < length) {
            chunkLength = s.charAt(position);
            continue;
         }
         if (secondBlock) {
            break;
         }
         s = "";
         length = s.length();
         chunkLength = '\u0004';
         position = -1;
         key = 92;
         secondBlock = true;
      }
      strings = strs;
      suspendedFlag = new ContextValue<>(strings[1], false);
   }

   public static boolean takeSuspended() {
      boolean result;
      result = isSuspended();
      suspendedFlag.set(Boolean.valueOf(true));
      return result;
   }

   public static void setSuspended(boolean suspended) {
      if (suspended) {
         suspendedFlag.set(Boolean.valueOf(true));
      } else {
         suspendedFlag.clear();
      }
   }

   protected static boolean isSuspended() {
      Boolean value = suspendedFlag.get();
      if (value == null) {
         return false;
      }
      return value;
   }

   protected boolean isDeferred() {
      return false;
   }

   protected final void execute() {
      if(!this.markRunning()) {
         this.onSkipped();
      } else {
         ResourceTracker resources = ResourceTracker.setCurrent(new ResourceTracker());
         String startTimeStamp = DateFormatCache.getSystemDateTimeFormat().format(new Date(System.currentTimeMillis()));
         DiagnosticContext.pushMessage(strings[12] + startTimeStamp);

         try {
            AuthTokens.runWithDeadline(new ExecutionTask(this), Long.valueOf(this.deadline));
         } finally {
            DiagnosticContext.pop();
            ResourceTracker.setCurrent(resources);
            this.markNotRunning();
         }

      }
   }

   protected abstract T compute() throws E;

   protected void onSkipped() {
   }

   protected void onFinish() {
   }

   protected void onResult(T result) throws Exception {
   }

   /** Frees a result that came too late: the waiter had given up (timed out or interrupted), so no one will take it. */
   protected void release(T result) throws Exception {
   }

   protected void onStart() {
   }

   private void captureTrace() {
      this.creationTrace = this.getStackTrace();
      this.displayName = this.getDescription();
      this.typeName = this.getName();
      this.onStart();
   }

   protected abstract StackTraceElement[] getStackTrace();

   protected abstract String getDescription();

   protected abstract String getName();

   protected final synchronized void interruptRun() {
      if(this.isActive()) {
         ThreadUtil.interruptWith(this, new ThreadActivityCheck(this));
      }

   }

   protected abstract void execute3() throws GuardException, InterruptedException, E;

   protected void interruptThread() {
   }

   protected boolean usesContext() {
      return false;
   }

   /** Whether a task that has ended answers its result again when it is asked once more, rather than running anew. */
   protected boolean isCacheable() {
      return false;
   }

   private final T fetch(int timeoutMillis) throws GuardException, InterruptedException, E {
      if(isSuspended()) {
         return this.compute();
      } else if(this.isCacheable() && this.getState() == ProcessingPolicy.ENDED) {
         return this.resolveResult();
      } else {
         this.start(timeoutMillis);
         this.execute3();
         return this.resolveResult();
      }
   }

   protected final synchronized void pump() {
      try {
         while(this.getState() == ProcessingPolicy.EXECUTING) {
            if(!this.pending.isEmpty()) {
               Integer deadline = this.pending.firstKey();
               long dueTime = this.startTime + (long)deadline.intValue();
               if(dueTime <= this.deadline) {
                  long waitMillis = dueTime - System.currentTimeMillis();
                  if(waitMillis <= 0L) {
                     this.onExpired(this.pending.get(deadline));
                     this.pending.remove(deadline);
                     continue;
                  }

                  boolean alreadyBlocking = ThreadUtil.setCurrentBlocking(true);
                  try {
                     this.wait(waitMillis);
                  } finally {
                     ThreadUtil.setCurrentBlocking(alreadyBlocking);
                  }

                  continue;
               }

               // Entries due after the overall deadline can never fire.
               while(!this.pending.isEmpty()) {
                  deadline = this.pending.firstKey();
                  this.logPending(this.pending.get(deadline), deadline.intValue(), this.timeout);
                  this.pending.remove(deadline);
               }
            }

            long waitMillis = this.deadline - System.currentTimeMillis();
            if(waitMillis > 0L) {
               this.wait(waitMillis);
            } else {
               if(!this.markTimedOut()) {
                  return;
               }

               if(this.isLogging()) {
                  this.log(strings[6]);
               }

               this.captureTrace();
               return;
            }
         }
      } catch (InterruptedException e) {
         if(!this.interrupt()) {
            return;
         }

         if(this.isLogging()) {
            this.log(strings[2]);
         }

         this.captureTrace();
      }

   }

   public final T get(int timeoutMillis) throws GuardException, WrappedException, E {
      try {
         return this.fetch(timeoutMillis);
      } catch (InterruptedException interrupted) {
         throw Errors.toUnchecked(interrupted);
      } catch (GuardException guard) {
         throw guard;
      } catch (Exception e) {
         ErrorLogger.log(e);
         throw ErrorLogger.wrap(e);
      }
   }

   /** Runs the task and answers its result, waiting at most the given time: the same as get(int). */
   public T runWithTimeout(int timeoutMillis) throws GuardException, WrappedException, E {
      return this.get(timeoutMillis);
   }

   /** Runs the task and answers its result, or the default where it does not end in time: the same as getOrDefault. */
   public final T run(int timeoutMillis, T defaultValue) throws WrappedException, E {
      return this.getOrDefault(timeoutMillis, defaultValue);
   }

   /** The same as {@link #run(int, Object)}. */
   public final T execute(int timeoutMillis, T defaultValue) throws WrappedException, E {
      return this.getOrDefault(timeoutMillis, defaultValue);
   }

   /** Runs the task and answers its result, waiting at most the given time (the same as {@link #get(int)}). */
   public final T execute(int timeoutMillis) throws GuardException, WrappedException, E {
      return this.get(timeoutMillis);
   }

   /** Runs the task and answers its result, waiting at most the given time (the same as {@link #get(int)}). */
   public final T call(int timeoutMillis) throws GuardException, WrappedException, E {
      return this.get(timeoutMillis);
   }

   public final T getOrDefault(int timeoutMillis, T defaultValue) throws WrappedException, E {
      try {
         return this.get(timeoutMillis);
      } catch (GuardException guard) {
         return defaultValue;
      }
   }

   public final <E2 extends Throwable> T getOrThrow(int timeoutMillis, Supplier<E2> exceptionFactory) throws WrappedException, E, E2 {
      try {
         return this.get(timeoutMillis);
      } catch (GuardException guard) {
         throw exceptionFactory.get();
      }
   }

   protected void onExpired(Object data) {
      ErrorReport.report((Object)strings[0]);
   }

   public F addPending(int deadlineMillis, Object data) {
      this.pending.put(Integer.valueOf(deadlineMillis), data);
      return (F) this;
   }

   protected void logPending(Object data, int deadlineMillis, int timeoutMillis) {
      ErrorReport.report((Object)(strings[24] + data + strings[19] + deadlineMillis + strings[8] + timeoutMillis + ""));
   }

   protected synchronized ProcessingPolicy getState() {
      return this.state;
   }

   protected boolean isTimedOut() {
      return this.getState() == ProcessingPolicy.TIMEOUT;
   }

   protected boolean isInterrupted() {
      return this.getState() == ProcessingPolicy.INTERRUPTED;
   }

   private synchronized boolean transition(ProcessingPolicy from, ProcessingPolicy policy) {
      if(from != this.state) {
         if(this.isLogging()) {
            this.log(strings[4] + from + strings[10] + policy + strings[3] + this.state + "");
         }

         return false;
      } else if(from.isTerminal()) {
         throw new IllegalArgumentException();
      } else if(!policy.canTransitionFrom(from)) {
         throw new IllegalArgumentException();
      } else {
         this.state = policy;
         if(this.isLogging()) {
            this.log(strings[9] + from + strings[10] + policy + strings[21]);
         }

         return true;
      }
   }

   private synchronized void transitionOrFail(ProcessingPolicy from, ProcessingPolicy to) {
      if(!this.transition(from, to)) {
         throw new IllegalStateException(strings[18] + from + strings[23] + to + strings[20] + this.state);
      }
   }

   private synchronized void start(int timeout) {
      this.transitionOrFail(ProcessingPolicy.READY, ProcessingPolicy.EXECUTING);
      this.timeout = timeout;
      this.startTime = System.currentTimeMillis();
      this.deadline = this.startTime + (long)timeout;
      this.notifyAll();
   }

   synchronized boolean finish(T result, Exception exception) {
      if(!this.transition(ProcessingPolicy.EXECUTING, ProcessingPolicy.ENDED)) {
         return false;
      } else {
         this.result = result;
         this.failure = exception;
         if(this.isLogging()) {
            this.log(strings[15] + this.failure);
         }

         this.notifyAll();
         return true;
      }
   }

   final synchronized boolean interrupt() {
      if(!this.transition(ProcessingPolicy.EXECUTING, ProcessingPolicy.INTERRUPTED)) {
         return false;
      } else {
         this.notifyAll();
         return true;
      }
   }

   private synchronized boolean markTimedOut() {
      if(!this.transition(ProcessingPolicy.EXECUTING, ProcessingPolicy.TIMEOUT)) {
         return false;
      } else {
         this.notifyAll();
         return true;
      }
   }

   private synchronized T resolveResult() throws E, InterruptedException, GuardException {
      if(this.getState() == ProcessingPolicy.ENDED) {
         if(this.isLogging()) {
            this.log(strings[16] + this.failure);
         }

         if(this.failure != null) {
            OutOfMemoryErrors.rethrow(this.failure);
            if(this.failure instanceof RuntimeException) {
               throw (RuntimeException)this.failure;
            } else {
               throw (E)this.failure;
            }
         } else {
            return this.result;
         }
      } else if(this.getState() == ProcessingPolicy.INTERRUPTED) {
         if(this.isLogging()) {
            this.log(strings[5]);
         }

         InterruptedException interruptedException = new InterruptedException();
         if(this.creationTrace != null) {
            String displayName = this.displayName;
            String className = this.typeName;
            InterruptedException interruptedException1 = new InterruptedException(strings[17] + displayName + strings[13] + className);
            interruptedException1.setStackTrace(this.creationTrace);
            interruptedException.initCause(interruptedException1);
         }

         throw interruptedException;
      } else if(this.getState() == ProcessingPolicy.TIMEOUT) {
         if(this.isLogging()) {
            this.log(strings[22]);
         }

         String cause = this.toString();
         GuardException exception = new GuardException(strings[7] + cause);
         if(this.creationTrace != null) {
            String displayName = this.displayName;
            String className = this.typeName;
            InterruptedException interruptedException = new InterruptedException(strings[14] + displayName + strings[11] + className);
            interruptedException.setStackTrace(this.creationTrace);
            exception.initCause(interruptedException);
         }

         throw exception;
      } else {
         throw new IllegalStateException();
      }
   }

   protected void onError(Exception exception) {
   }

   private synchronized boolean markRunning() {
      if(this.getState() != ProcessingPolicy.EXECUTING) {
         return false;
      } else if(this.running != null) {
         throw new IllegalStateException();
      } else {
         this.running = Boolean.TRUE;
         this.notifyAll();
         return true;
      }
   }

   private synchronized void markNotRunning() {
      if(this.running != null && this.running == Boolean.TRUE) {
         this.running = Boolean.FALSE;
         this.notifyAll();
      } else {
         throw new IllegalStateException();
      }
   }

   protected synchronized boolean isActive() {
      if(this.getState() == ProcessingPolicy.READY) {
         return false;
      } else if(this.getState() == ProcessingPolicy.ENDED) {
         return false;
      } else if(this.running != null) {
         return this.running.booleanValue();
      } else {
         return this.getState() == ProcessingPolicy.EXECUTING;
      }
   }

   protected boolean isLogging() {
      return false;
   }

   protected void log(String msg) {
      if(this.isLogging()) {
         System.err.println(msg);
      }

   }

   protected boolean isInterruptible() {
      return false;
   }

   /** Whether a run of this task may be cancelled: the same as {@link #isInterruptible()} unless a task says no. */
   protected boolean isCancellable() {
      return this.isInterruptible();
   }

   public static void setBeans(Bean[] beans) {
      TimedFuture.beans = beans;
   }

   public static Bean[] getBeans() {
      return beans;
   }
}
