package com.quarelia;

public class DataException extends Exception {

  public DataException(String s) {
    super(s);
  }

}
