package com.quarelia;

/**
 * Void call with no arguments or return type
 */
@FunctionalInterface
public interface VoidAction
{
  public void execute();
}
