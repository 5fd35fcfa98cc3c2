/*
 * Holds a row span and a buffer; setRange stores both ends and marks the span modified.
 */
package com.quarelia.datamodel;

import com.quarelia.ChatSequence;

public class RowRange {
  public final ChatSequence buffer = new ChatSequence();
  public boolean modified = false;
  public int start;
  public int end;

  public void setRange(int fr, int to) {
    this.modified = true;
    this.start = fr;
    this.end = to;
  }
}
