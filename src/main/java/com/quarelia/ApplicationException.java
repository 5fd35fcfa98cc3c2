package com.quarelia;

/**
 * Unchecked, as its callers have it: FileNode.load() throws it where Resource2.load() declares only LoadException.
 */
public class ApplicationException extends RuntimeException {
   public ApplicationException(String message) {
      super(message);
   }
}
