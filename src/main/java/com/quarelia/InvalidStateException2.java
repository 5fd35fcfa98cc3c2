package com.quarelia;

/**
 * Exception indicating an invalid state of the software.
 *
 */

public class InvalidStateException2 extends IllegalStateException
{
  public InvalidStateException2(String message)
  {
    super(message);
  }
}
