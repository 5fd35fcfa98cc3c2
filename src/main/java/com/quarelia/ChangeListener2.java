/*
 * Callback that receives an entry's name and whether that entry is hidden.
 */
package com.quarelia;

public interface ChangeListener2 {
  void onChanged(String entryName, boolean hidden);
}
