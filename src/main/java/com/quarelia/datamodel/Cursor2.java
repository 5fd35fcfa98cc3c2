package com.quarelia.datamodel;

import java.io.IOException;

/**
 *
 * @param <IT> The implementing cursor class
 */
public interface Cursor2<IT extends Cursor2<IT>> {
  /**
   * Compare to another cursor.  If the two instances contain offsets into the same overall data
   * structure, then their relative offsets can be compared with this.
   *
   * @param that The other cursor
   * @return a value indicating whether this cursor is behind, equal to, or in front of, the
   *   other.
   */
  int compareTo( IT that );

  /**
   * Advance the offset to the next position.
   *
   * @return false if the advance failed (there is no next position).
   */
  boolean advance() throws IOException;
}
