/*
 * Extends Tracked with a completion query and a reset operation.
 */
package com.quarelia.datamodel;

public interface Resettable extends Tracked {
   boolean isDone();
   void reset();
}
