package com.quarelia;

public interface NameSource {

  public String[] getNames();

}
