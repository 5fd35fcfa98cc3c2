/*
 * Interface with a single method for objects that supply their own display text.
 */
package com.quarelia.dm._legacy;

public interface DisplayTextProvider {
  public String getDisplayText();
}
