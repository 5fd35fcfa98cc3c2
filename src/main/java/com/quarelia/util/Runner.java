/*
 * A strategy for running a task; DIRECT runs it inline on the caller's thread.
 */
package com.quarelia.util;

public abstract class Runner {
   public static final Runner DIRECT = new DirectRunner();

   public abstract <T, E extends Exception> T run(Task5<T, E> task) throws E;

   public abstract boolean isDirect();
}
