package com.quarelia;

/**
 * A control that has a checked and an unchecked state
 */
public interface Checkable {

  /**
   * @return True if the control is checked
   */
  public boolean isChecked();
}
