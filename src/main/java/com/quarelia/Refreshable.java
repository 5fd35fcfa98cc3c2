package com.quarelia;

public interface Refreshable extends ParentContext {
  public void refresh();
}
