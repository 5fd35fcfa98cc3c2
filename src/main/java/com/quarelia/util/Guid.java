package com.quarelia.util;

import java.util.UUID;

/**
 * A 128-bit unique identifier, held internally as two longs.
 */
public class Guid implements Comparable<Guid> {

  final public long mostSigBits;

  final public long leastSigBits;
  
  private static boolean initialized;

  static {
    if (! isUninitialized()) {
      setInitialized(true);
    }
  }


  /**
   * Creates a new (random) GUID.
   */
  public Guid() {
    UUID uuid = UUID.randomUUID();
    this.mostSigBits = uuid.getMostSignificantBits();
    this.leastSigBits = uuid.getLeastSignificantBits();
  }


  /**
   * Creates a GUID from the 128-bit value.
   */
  public Guid(long[] bits) {
    this.mostSigBits = bits[0];
    this.leastSigBits = bits[1];
  }


  /**
   * Creates a GUID from the 128-bit value.
   */
  public Guid(long mostSigBits, long leastSigBits) {
    this.mostSigBits = mostSigBits;
    this.leastSigBits = leastSigBits;
  }


  /**
   * Creates a GUID from the 128-bit value.
   */
  public Guid(byte[] bytes) {
    if (bytes.length != 16) {
      throw new IllegalArgumentException();
    }
    this.mostSigBits = BinaryCodec.readLong(bytes, 0);
    this.leastSigBits = BinaryCodec.readLong(bytes, 8);
  }


  /**
   * Creates a GUID from a hex string representation.
   */
  public Guid(String hexString) {
    String trimmed = hexString.trim();
    if (trimmed.length() != 32) {
      throw new IllegalArgumentException();
    }
    byte[] bytes = BinaryCodec.fromHex(trimmed);
    this.mostSigBits = BinaryCodec.readLong(bytes, 0);
    this.leastSigBits = BinaryCodec.readLong(bytes, 8);
  }

  @Override
  public boolean equals(Object other) {
    if (!(other instanceof Guid)) return false;
    if (((Guid) other).mostSigBits != this.mostSigBits) return false;
    if (((Guid) other).leastSigBits != this.leastSigBits) return false;
    return true;
  }

  @Override
  public int hashCode() {
    long result = this.mostSigBits ^ this.mostSigBits >>> 32 ^ this.leastSigBits ^ this.leastSigBits >>> 32;
    return (int) result;
  }


  /**
   * Compares this GUID with the specified GUID for order.
   */
  @Override
  public int compareTo(Guid other) {
    if (this.mostSigBits < other.mostSigBits) return -1;
    if (this.mostSigBits > other.mostSigBits) return 1;
    if (this.leastSigBits < other.leastSigBits) return -1;
    if (this.leastSigBits > other.leastSigBits) return 1;
    return 0;
  }


  /**
   * Returns a String representation of this Guid.
   */
  @Override
  public String toString() {
    return this.toHexString();
  }


  /**
   * Returns a hex String representation of this Guid.
   */
  public String toHexString() {
    byte[] bytes = this.toBytes();
    return BinaryCodec.toHex(bytes);
  }


  /**
   * Returns a 16-byte value encapsulating this Guid.
   * <P>
   * The most significant bits come first.
   */
  public byte[] toBytes() {
    byte[] bytes = new byte[16];
    BinaryCodec.putLong(this.mostSigBits, bytes, 0);
    BinaryCodec.putLong(this.leastSigBits, bytes, 8);
    return bytes;
  }


  /**
   * Returns an 128-bit (two longs) value encapsulating this Guid.
   */
  public long[] toLongs() {
    return new long[]{
      this.mostSigBits, this.leastSigBits
    };
  }


  /**
   * Sets the initialized flag.
   */
  public static void setInitialized(boolean initialized) {
    Guid.initialized = initialized;
  } 
  
  public static boolean isInitialized() {
    return Guid.initialized;
  }

  public static boolean isUninitialized() {
    return ! Guid.isInitialized();
  }
}
