package com.quarelia.util;

public class ExtractionException extends MessageException
{

   /** Constructor.
   * Create an exception with the given message.
   */
   public ExtractionException(String message)
   {
      super(message);
   }

   /** Constructor.
   * Create an exception with the given message.
   */
   public ExtractionException(String message, String value)
   {
      super(message, value);
   }
}
