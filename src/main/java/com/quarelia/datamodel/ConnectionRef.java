/*
 * Pairs an optional data-processing block with a connection id and name, and exposes the id as the
 * start and the name as the end of a range that always reports itself as bounded. The two
 * connection getters return the block's default output and input readers, and release() resets the
 * block. hasBlock() tells callers whether those block-backed calls have a block to use.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;

public class ConnectionRef implements DisplayRange {
  private String connectionId;
  private String connectionName;
  private final AbstractDataProcessor block;
  private static final String PREFIX;

  // Decodes the string constant
  static {
    char[] chars = "".toCharArray();
    int length = chars.length;
    int pos = 0;
    int key = 69;
    boolean decode = length <= 1;
    // With no characters the loop is skipped. Otherwise decode steps and end checks alternate
    // until pos reaches length, and the result is then interned into PREFIX.
    if (chars.length == 0) PREFIX = new String(chars).intern(); else while (true) {
      if (decode) {
        int keyValue = key;
        int index = pos;
        while (true) {
          int mask;
          switch (pos % 7) {
            case 0:
              mask = 124;
              break;
            case 1:
              mask = 16;
              break;
            case 2:
              mask = 95;
              break;
            case 3:
              mask = 105;
              break;
            case 4:
              mask = 83;
              break;
            case 5:
              mask = 96;
              break;
            default:
              mask = 56;
              break;
          }
          // Each character is XORed with the key mixed with a mask picked by its position modulo
          // 7; because key is non-zero, each pass of the inner loop handles exactly one character.
          chars[index] = (char) (chars[index] ^ (keyValue ^ mask));
          pos++;
          if (key != 0) {
            break;
          }
          keyValue = key;
          index = key;
        }
        decode = false;
        continue;
      }
      if (length <= pos) {
        PREFIX = new String(chars).intern();
        break;
      }
      decode = true;
    }
  }

  public ConnectionRef() {
    // Both shorter constructors chain to the three-argument one, so a ref built without a block
    // has a null block and hasBlock() returns false.
    this(null, null, null);
  }

  public ConnectionRef(String connectionId, String connectionName) {
    this(null, connectionId, connectionName);
  }

  public ConnectionRef(AbstractDataProcessor block, String connectionId, String connectionName) {
    String[] flags = FlagStore.getFlags();
    this.block = block;
    this.connectionId = connectionId;
    this.connectionName = connectionName;
    if (Bean.current() == null) {
      FlagStore.setFlags(new String[3]);
    }
  }

  public PagedQueryReader getConnection() throws Exception {
    // The block is dereferenced directly here and in getConnectionOrThrow, so a ref with no block
    // throws NullPointerException.
    return block.getDefaultOutput();
  }

  public PagedQueryReader getConnectionOrThrow() throws Exception {
     return block.getDefaultInput();
  }

  @Override public boolean isBounded() {
    return true;
  }

  public boolean hasBlock() {
    return block != null;
  }

  @Override public String getEnd() {
    return connectionName;
  }

  @Override public String getStart() {
    return connectionId;
  }

  public AbstractDataProcessor getBlock() {
    return block;
  }

  public void release() {
    // The null check lets release() be called on refs that have no block.
    if (block != null) {
      block.reset();
    }
  }

  @Override public String toString() {
    // String concatenation renders a null block as the text "null".
    return PREFIX + block;
  }
}
