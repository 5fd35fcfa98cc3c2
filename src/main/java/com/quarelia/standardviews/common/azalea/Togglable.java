/*
 * Implemented by objects that report through isEnabled5 whether they are enabled.
 */
package com.quarelia.standardviews.common.azalea;

public interface Togglable {
  
  boolean isEnabled5();
}
