/*
 * Declares a cursor callback: accept takes a cursor and finish ends the visit, and both may throw
 * IOException.
 */
package com.quarelia.datamodel;

import java.io.IOException;

public interface CursorVisitor<IT extends Cursor2<IT>> {
  boolean accept(IT __in) throws IOException;

  void finish() throws IOException;
}
