package com.quarelia;

public class ApplicationException extends Exception {
   public ApplicationException(String message) {
      super(message);
   }
}
