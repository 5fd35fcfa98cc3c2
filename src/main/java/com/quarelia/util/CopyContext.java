/*
 * Base for a unit of work whose lifecycle lives in an int state: idle (0), running (1), done (2)
 * and stopping (3). Subclasses supply execute, tearDown and getPriority. start runs execute once
 * from idle, stop undoes that work, and both report to the shared MemoryCache instance. On success
 * the context ends as done; on any exception it is stopped, which returns it to idle, and the
 * exception is rethrown.
 */
package com.quarelia.util;

import java.util.Comparator;

public abstract class CopyContext {
   
   public static final int STATE_IDLE = 0;
   public static final int STATE_RUNNING = 1;
   public static final int STATE_DONE = 2;
   public static final int STATE_STOPPING = 3;
   
   public static final Comparator comparator;
   private static int idCounter;
   private int state;
   int flags;
   /**
    * Taken from the static counter at construction, so the first context gets 1, the next 2, and
    * so on.
    */
   final int id;
   
   private static String debugName;
   private static final String errorPrefix;
   
   static {
      if (getDebugName() != null) {
         setDebugName("");
      }
      errorPrefix = decode("", 112);
      comparator = new EntryComparator2();
      CopyContext.idCounter = 1;
   }
   
   protected CopyContext() {
      this.flags = 0;
      this.id = CopyContext.idCounter++;
   }
   
   public void register() {
      MemoryCache.INSTANCE.touch(this);
   }
   
   public final int getState() {
      return this.state;
   }
   
   public boolean isDone() {
      return this.state == 2;
   }
   
   /**
    * The running and stopping states throw here, with the state number appended to the message.
    */
   public final boolean isIdle() {
      if (this.state == 2) {
         return false;
      }
      if (this.state == 0) {
         return true;
      }
      throw new IllegalStateException(errorPrefix + this.state);
   }
   
   /**
    * Returns any non-idle state, including done, to idle; stopping holds only while tearDown and
    * onStopped run.
    */
   public final void stop() {
      if (this.state == 0) {
         return;
      }
      this.state = 3;
      this.tearDown();
      this.onStopped();
      this.state = 0;
   }
   
   protected void onStopped() {
      MemoryCache.INSTANCE.removeItem(this);
   }
   
   protected abstract void tearDown();
   
   public abstract int getPriority();
   
   /**
    * Returns quietly when the context is done, and throws through isIdle when it is running or
    * stopping. Every failure path calls stop before leaving, and an InterruptedException is
    * rethrown wrapped in the unchecked WrappedException.
    */
   void start() throws Exception {
      if (!this.isIdle()) {
         return;
      }
      this.state = 1;
      try {
         MemoryCache.INSTANCE.reserve(this);
         this.execute();
      }
      catch (InterruptedException e) {
         this.stop();
         throw new WrappedException(e);
      }
      catch (WrappedException e2) {
         this.stop();
         throw e2;
      }
      catch (TaskException e3) {
         this.stop();
         throw e3;
      }
      catch (Exception e4) {
         this.stop();
         throw e4;
      }
      // Reached only when execute returns normally; if onFinished throws, the state stays at
      // running.
      this.onFinished();
      this.state = 2;
   }
   
   protected void onFinished() {
      MemoryCache.INSTANCE.add(this);
   }
   
   protected abstract void execute() throws Exception;
   
   /**
    * isInterrupted leaves the flag set. When this is called inside execute, the WrappedException
    * reaches the handler in start, which stops the context and rethrows.
    */
   public static void checkInterrupted() {
      if (Thread.currentThread().isInterrupted()) {
         throw new WrappedException();
      }
   }
   
   public static void setDebugName(final String debugName) {
      CopyContext.debugName = debugName;
   }
   
   public static String getDebugName() {
      return CopyContext.debugName;
   }
   
   // Decodes an obfuscated string constant
   private static String decode(final String encoded, final int key) {
      final char[] chars = encoded.toCharArray();
      int i = 0;
      if (chars.length > 0) do {
         final int mask;
         switch (i % 7) {
            case 0:
               mask = 48;
               break;
            case 1:
               mask = 82;
               break;
            case 2:
               mask = 111;
               break;
            case 3:
               mask = 9;
               break;
            case 4:
               mask = 98;
               break;
            case 5:
               mask = 32;
               break;
            default:
               mask = 30;
               break;
         }
         chars[i] = (char) (chars[i] ^ (key ^ mask));
         i++;
      } while (i < chars.length);
      return new String(chars).intern();
   }
   
}
