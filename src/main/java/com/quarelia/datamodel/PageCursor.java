package com.quarelia.datamodel;

/**
 * Encapsulates the process of loading a sequence of pages from a source
 * by position, providing a linear sequence of pages.
 */
public class PageCursor {

  private final SafeIterable source;

  public SafeIterable<Exception> getSource() {
    return source;
  }

  private Position2 position;

  private DataTable page; // the next page not yet past, pending processing
  private boolean exhausted = false; // true when all pages have been loaded.

  public PageCursor(SafeIterable source) {
    this.source = source;
    position = source.getRoot();
  }

  /**
   * Returns the position to the start of the page sequence.
   */
  public final void reset() {
    moveTo(position.first(), false);
  }

  /**
   * Move to the next page in the sequence.
   */
  public final void advance() {
    if (exhausted) return;
    moveTo(position.next(), true);
  }

  /**
   * Move to an explicitly stated position. This must be part of the same sequence.
   */
  public final void seek(Position2 to) {
    assert (to.sameGridAs(position));
    moveTo(to, false);
  }

  protected void moveTo(Position2 to, boolean advancing) {
    if (position.equals(to)) return; // no change.

    // If we're exhausted and moving forward, then there's nowhere to move to, so ignore request.
    if (exhausted && to.isAfter(position)) {
      return;
    }

    page = null;
    exhausted = false;
    position = to;
  }

  /**
   * @return The current position of this cursor
   */
  public final Position2 getPosition() {
    return position;
  }

  /**
   * Get the next page that is not past the current position of this cursor.
   * @return the pending page, or null if exhausted.
   */
  public DataTable nextPage() throws Exception {
    // If we've loaded everything, then abort.
    if (exhausted) return null;

    // Load next page if we don't have one pending.
    if (page == null) {
      page = source.filter(position);
      // If there are no more pages left to return, then we are exhausted.
      if (page == null)
        exhausted = true;
    }
    return page;
  }
}
