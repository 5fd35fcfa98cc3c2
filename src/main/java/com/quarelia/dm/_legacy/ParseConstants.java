package com.quarelia.dm._legacy;

public interface ParseConstants {

  /** Index value meaning none. */
  int NO_INDEX = -1;
  
  /** First index value. */
  int FIRST_INDEX = 0;

}
