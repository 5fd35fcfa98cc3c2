package com.quarelia;

/**
 * Session whose selection is read as a lifecycle state or as text and is set from a string.
 */
public interface Selectable4 extends Session5 {
  
  LifeCycleState getSelection();
  void setSelection(String message);
  String getSelectionText();
  
}
