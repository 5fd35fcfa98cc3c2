/*
 * Range-codes fixed-width symbols through a binary tree of probabilities, where node index m
 * starts at 1 and each coded bit is shifted into it to pick the next node. encode and getPrice
 * walk the bits from high to low, while reverseEncode and getReversePrice walk them from low to
 * high. The price methods only sum RangeEncoder.bitPrice along the path and encode nothing. The
 * static variants take the low-first path inside a shared array offset by startIndex.
 */
package com.quarelia.util;

import java.io.IOException;

public class BitTreeEncoder2 {

  short[] probs;

  int numBits;

  public BitTreeEncoder2(int numBits) {
    this.numBits = numBits;
    // Slot 0 is never read and the deepest node used is 2^numBits - 1, so any bits of symbol above
    // numBits are ignored.
    probs = new short[1 << numBits];

  }

  public void reset() {
    RangeDecoder.initProbs(probs);
  }

  public void reverseEncode(RangeEncoder rangeEncoder,
                            int symbol) throws IOException {
    int m = 1;
    for (int i = 0; i < numBits; i++) {
      final int bit = (symbol >>> i) & 1;
      rangeEncoder.encodeBit(probs, m, bit);
      m = m << 1 | bit;
    }
  }

  public void encode(RangeEncoder rangeEncoder,
                     int symbol) throws IOException {
    int m = 1;
    for (int bitIndex = numBits; bitIndex != 0;) {
      bitIndex--;
      int bit = (symbol >>> bitIndex) & 1;
      rangeEncoder.encodeBit(probs, m, bit);
      // Example with numBits 3 and symbol 6 (binary 110): encode uses nodes 1, 3 and 7, while
      // reverseEncode uses nodes 1, 2 and 5.
      m = (m << 1) | bit;
    }
  }

  public int getPrice(int symbol) {
    int price = 0;
    int m = 1;
    for (int bitIndex = numBits; bitIndex != 0;) {
      bitIndex--;
      int bit = (symbol >>> bitIndex) & 1;
      price += RangeEncoder.bitPrice(probs[m], bit);
      m = (m << 1) + bit;
    }
    return price;
  }

  public int getReversePrice(int symbol) {
    int price = 0;
    int m = 1;
    for (int bitIndex = numBits; bitIndex != 0; bitIndex--) {
      int bit = symbol & 1;
      symbol >>>= 1;
      price += RangeEncoder.bitPrice(probs[m], bit);
      m = m << 1 | bit;
    }
    return price;
  }

  public static int getPriceAt(final short[] probs, final int startIndex, final int numBits, int symbol) {
    int price = 0;
    int m = 1;
    for (int i = numBits; i != 0; i--) {
      int bit = symbol & 1;
      symbol >>>= 1;
      price += RangeEncoder.bitPrice(probs[startIndex + m], bit);
      m = m << 1 | bit;
    }
    return price;
  }

  public static void encodeAt(final short[] probs, final int startIndex, final RangeEncoder rangeEncoder, final int numBits, int symbol) throws IOException {
    int m = 1;
    for (int i = 0; i < numBits; i++) {
      final int bit = symbol & 1;
      rangeEncoder.encodeBit(probs, startIndex + m, bit);
      m = m << 1 | bit;
      symbol >>= 1;
    }
  }

}
