/*
 * Sends one byte as eight binary decisions through a RangeEncoder, most significant bit first, and
 * can also price those decisions without sending them. Each bit takes its probability from a
 * Models slot chosen by the bits already sent. reset must run first so the models start from their
 * initial state.
 */
package com.quarelia.util;

import java.io.IOException;

class BitTreeEncoder {
  short[] Models;
  final SlotTable2 base;

  BitTreeEncoder(final SlotTable2 base) {
    this.base = base;
    // Slots 1-255 are plain bit-tree contexts. Slots 256-511 and 512-767 are used while the bits
    // still match a match byte whose bit is 0 or 1.
    Models = new short[768];
  }

  public void reset() {
    RangeEncoder.initBitModels(Models);
  }

  public void encode(final RangeEncoder rangeEncoder, final byte symbol) throws IOException {
    int m = 1;
    for (int bitIndex = 7; bitIndex >= 0; bitIndex--) {
      final int bit = (symbol >> bitIndex) & 1;
      rangeEncoder.encodeBit(Models, m, bit);
      m = (m << 1) | bit;
    }
  }

  public void encodeMatched(final RangeEncoder rangeEncoder, byte matchByte, final byte symbol) throws IOException {
    int m = 1;
    boolean matching = true;
    for (int bitIndex = 7; bitIndex >= 0; bitIndex--) {
      final int bit = (symbol >> bitIndex) & 1;
      int state = m;
      if (matching) {
        final int matchBit = (matchByte >> bitIndex) & 1;
        // While every earlier bit equals matchByte's bit, the context moves up by 256 or 512,
        // chosen by the match bit. From the first differing bit on, plain contexts are used.
        state += ((1 + matchBit) << 8);
        matching = (matchBit == bit);
      }
      rangeEncoder.encodeBit(Models, state, bit);
      m = (m << 1) | bit;
    }
  }

  public int getPrice(final boolean matching, byte matchByte, final byte symbol) {
    int price = 0;
    int m = 1;
    int bitIndex = 7;
    if (matching) {
      for (; bitIndex >= 0; bitIndex--) {
        final int matchBit = (matchByte >> bitIndex) & 1;
        final int bit = (symbol >> bitIndex) & 1;
        price += RangeEncoder.bitPrice(Models[((1 + matchBit) << 8) + m], bit);
        m = (m << 1) | bit;
        if (matchBit != bit) {
          // break skips the loop's own decrement, so it is done here. For example, symbol 0x80
          // against match 0x00 differs at bit 7, is priced at Models[257], and then bits 6 to 0
          // are priced plainly from m=3.
          bitIndex--;
          break;
        }
      }
    }
    for (; bitIndex >= 0; bitIndex--) {
      final int bit = (symbol >> bitIndex) & 1;
      price += RangeEncoder.bitPrice(Models[m], bit);
      m = (m << 1) | bit;
    }
    return price;
  }
}
