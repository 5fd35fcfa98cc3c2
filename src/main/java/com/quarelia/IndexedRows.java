/*
 * Presents selected entries of a string index as rows: row n maps through the indices array to a
 * token and its id, which are written into a recycled or new TokenStamp.
 */
package com.quarelia;

/**
 * A collection of {@link Stamp}s derived from a {@link StringIndex}.
 */
class IndexedRows extends RowSource {

  private final StringIndex source;
  private final int[] indices;

  IndexedRows(int[] indices, StringIndex source) {
    super(indices.length);
    this.indices = indices;
    this.source = source;
  }

  @Override
  public Stamp getRowAt(int row, Stamp recycle) {
    String[] strings = Stamp.getStrings();
    int stringIndex = indices[row];
    int tokenId = source.getTokenIds()[stringIndex];
    // A non-null recycle must be a TokenStamp, or the cast throws.
    TokenStamp stamp = recycle != null ? (TokenStamp) recycle : new TokenStamp();
    stamp.token = source.getTokens()[stringIndex];
    stamp.tokenId = tokenId;
    if (strings == null) {
      Stamp.setStrings(new String[1]);
    }
    return stamp;
  }
}
