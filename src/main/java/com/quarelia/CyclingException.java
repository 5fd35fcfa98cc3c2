/*
 * Unchecked exception that carries only a message.
 */
package com.quarelia;

public class CyclingException extends RuntimeException
{
  public CyclingException(String message)
  {
    super(message);
  }
}
