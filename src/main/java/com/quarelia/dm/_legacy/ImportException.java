/*
 * IOException subtype for import failures, built either from a message or by wrapping another
 * throwable.
 */
package com.quarelia.dm._legacy;

import java.io.IOException;

public class ImportException extends IOException {

   public ImportException(String cause) {
      super(cause);
   }

   public ImportException(Throwable cause) {
      super(cause);
   }
}
