/*
 * Declares three status queries and, through static methods, one shared flag array and one int
 * state kept in Store; the four array getters return the same field, as do getValue and getState.
 */
package com.quarelia;

public interface StateFlags
{
  public boolean isBusy();
  public boolean isValid();
  public boolean isEmpty();

  /** The shared flag tables; all unset until set. */
  final class Store
  {
    static int[] flags;
    static int state;

    private Store() {
    }
  }

  static int[] current() {
    return Store.flags;
  }

  static int[] get() {
    return Store.flags;
  }

  static int[] flags() {
    return Store.flags;
  }

  static int[] getFlags() {
    return Store.flags;
  }

  static void setFlags(int[] flags) {
    Store.flags = flags;
  }

  static int getValue() {
    return Store.state;
  }

  static int getState() {
    return Store.state;
  }

  static void setState(int state) {
    Store.state = state;
  }
}
