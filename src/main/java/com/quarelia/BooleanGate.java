/*
 * Abstract yes/no check with one shared, publicly settable static instance.
 */
package com.quarelia;

public abstract class BooleanGate {
  public static BooleanGate instance;

  public abstract boolean check();
}
