/*
 * An AutoCloseable whose close throws no checked exception, with a do-nothing NO_OP instance.
 */
package com.quarelia.util;

public interface Releasable extends AutoCloseable {
   Releasable NO_OP = () -> {
   };

   @Override
   void close();
}
