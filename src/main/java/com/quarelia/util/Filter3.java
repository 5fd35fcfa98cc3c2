package com.quarelia.util;

public interface Filter3 {
  public boolean accept(E3 item);
}
