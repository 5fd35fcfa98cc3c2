package com.quarelia;

public interface StateFlags
{
  public boolean isBusy();
  public boolean isValid();
  public boolean isEmpty();
}
