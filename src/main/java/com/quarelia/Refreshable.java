package com.quarelia;

public interface Refreshable {
  public void refresh();
}
