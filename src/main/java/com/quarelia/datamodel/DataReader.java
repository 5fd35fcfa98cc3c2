/*
 * Reads a binary data resource whose header is checked first, followed by column definitions and
 * then typed values. Integers are four big-endian bytes, text is a tag, a length and UTF-8 bytes,
 * and plain strings end at a newline byte. The constructor consumes the header in skip() before
 * readColumns(), so every later read starts right after that header. Positioning works directly on
 * the stream's file channel, which lets callers jump to an offset or skip fixed-size items.
 */
package com.quarelia.datamodel;

import com.quarelia.ByteArrayBuffer;
import com.quarelia.util.res.Resource;

import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class DataReader extends BinaryDataReader {

  /**
   * DataInputStream keeps no buffer of its own, so reads through dataIn and direct reads from
   * inputStream share one stream position and can be mixed in any order.
   */
  private DataInputStream dataIn = new DataInputStream(inputStream);

  public DataReader(Resource resource) throws Exception {
    super(resource);
    skip();
    readColumns();
  }

  @Override
  public String readText() throws Exception {
    // The text tag is 9, then a length, where -1 means null.
    expectTag(9);
    int size = readInteger();
    if (size == -1) return null;
    // The length is checked against the bytes left in the channel, so a corrupt length fails with
    // an IOException before a large array is allocated.
    long remaining = inputStream.getChannel().size() - inputStream.getChannel().position();
    if (size < 0 || size > remaining) {
      throw new IOException("Invalid text length: " + size);
    }
    byte[] bytes = new byte[size];
    // A zero length also returns null, so an empty text and a null text read back the same way.
    if (bytes.length == 0) return null;
    inputStream.read(bytes);
    String text = new String(bytes, StandardCharsets.UTF_8);
    return text;
  }

  private static final String lookupStrings;

  // Decodes the header string expected at the start of the data.
  static {
    char[] chars = "".toCharArray();
    int index = 0;
    if (chars.length > 0) do {
      int mask;
      switch (index % 7) {
        case 0:
          mask = 83;
          break;
        case 1:
          mask = 112;
          break;
        case 2:
          mask = 61;
          break;
        case 3:
          mask = 59;
          break;
        case 4:
          mask = 92;
          break;
        case 5:
          mask = 82;
          break;
        default:
          mask = 37;
          break;
      }
      chars[index] = (char) (chars[index] ^ (90 ^ mask));
      index++;
    } while (index < chars.length);
    // The interned result is the first string that skip() requires.
    lookupStrings = new String(chars).intern();
  }

  @Override
  protected void skip() throws Exception {
    // The header sequence is this string, a second string, the integer 2, one integer of any
    // value, and the integer 131840; any mismatch fails in the expect calls.
    expectString(lookupStrings);
    expectString("");
    expectInt(2);
    readInteger();
    expectInt(131840);
  }

  @Override
  public Integer readInteger() throws Exception {
    int v0 = inputStream.read();
    int v1 = inputStream.read();
    int v2 = inputStream.read();
    int v3 = inputStream.read();
    // A reserved four-byte pattern stands for null; otherwise the bytes are joined big-endian, so
    // 0,0,1,2 gives 258.
    if (ProtocolCodes.isNullMarker(v0, v1, v2, v3)) return null;
    return (v0 << 24) + (v1 << 16) + (v2 << 8) + (v3 << 0);
  }

  @Override
  public double readDouble() throws Exception {
    return dataIn.readDouble();
  }

  @Override
  public String readString() throws Exception {
    ByteArrayBuffer buf = new ByteArrayBuffer(5);
    // readByte throws EOFException if the stream ends before the terminating newline byte.
    byte v = dataIn.readByte();
    while (v != 10) {
      buf.write(v);
      v = dataIn.readByte();
    }
    return new String(buf.toByteArray(), StandardCharsets.UTF_8);
  }

  @Override
  protected long readLong() throws Exception {
    return inputStream.getChannel().position();
  }

  @Override
  public void setLong(long l) throws Exception {
    inputStream.getChannel().position(l);
  }

  @Override
  protected void setInts(int number, int itemSize) throws Exception {
    // This advances by number times itemSize bytes from the current position, so 3 items of 8
    // bytes move the position 24 bytes forward.
    setLong(readLong() + number * itemSize);
  }

}
