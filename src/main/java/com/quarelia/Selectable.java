package com.quarelia;

/**
 * The control is selectable. I.e. the user can select the control.
 */
public interface Selectable<T> extends Function2<T> {
  /**
   * @return true if the control is selected, otherwise false.
   */
  public boolean isSelected();

}
