/*
 * Base for tasks built on a CentreProvider function: it passes the function to BaseCalculator and
 * gives subclasses a MatrixSolver, an optional ValueSink and an AtomicLong counter, with a
 * class-wide tag string reached through static accessors.
 */
package com.quarelia.datamodel;

import java.util.concurrent.atomic.AtomicLong;

public abstract class AbstractFunctionTask<FUNCTION extends CentreProvider> extends BaseCalculator<FUNCTION> implements ColumnSource2 {
   protected MatrixSolver solver = new MatrixSolver();
   protected final ValueSink sink;
   protected final AtomicLong counter = new AtomicLong();
   private static String tag;

   static {
      if(getTag() != null) {
         setTag("");
      }
   }

   public AbstractFunctionTask(FUNCTION function) {
      // Leaves the sink null, so subclasses that use it must handle null.
      this(function, null);
   }

   public AbstractFunctionTask(FUNCTION function, ValueSink sink) {
      super(function);
      this.sink = sink;
   }

   public static void setTag(String tag) {
      AbstractFunctionTask.tag = tag;
   }

   public static String getTag() {
      return tag;
   }
}
