package com.quarelia;

/**
 * Unchecked, as the first commit's second ApplicationException (on util.BaseException) and its
 * callers have it: FileNode.load() throws it where Resource2.load() declares only LoadException.
 */
public class ApplicationException extends RuntimeException {
   public ApplicationException(String message) {
      super(message);
   }
}
