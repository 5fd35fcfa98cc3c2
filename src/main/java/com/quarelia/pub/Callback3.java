/*
 * Declares a single callback with no arguments and no result, run through execute.
 */
package com.quarelia.pub;

public interface Callback3 {
  
  void execute();

}
