package com.quarelia;

public class DataException extends Exception {

  public DataException(String s) {
    super(s);
  }

  /** The exception as a DataException: itself where it is one, else one with its message that has it as its cause. */
  public static DataException wrap(Exception e) {
    if (e instanceof DataException) {
      return (DataException) e;
    }
    DataException wrapped = new DataException(e.getMessage());
    wrapped.initCause(e);
    return wrapped;
  }

}
