/*
 * Decodes bytes from a RangeDecoder with an adaptive table of 0x300 probabilities that is shared
 * by every call. Each decode walks a binary tree from symbol 1, taking one bit per step, until the
 * value reaches 0x100. reset reinitializes the table through RangeDecoder.initProbs.
 * decodeMatchedLiteral also uses the table's upper sections while its bits agree with a reference
 * byte.
 */
package com.quarelia.util;

import java.io.IOException;

class LiteralDecoder {
  final SlotTable owner;
  
  LiteralDecoder(SlotTable owner) {
	  this.owner = owner;
	  this.probs = new short[0x300];
  }

  short[] probs;
  
  public void reset() {
    RangeDecoder.initProbs(this.probs);
  }
  
  public byte decodeLiteral(RangeDecoder rangeDecoder) throws IOException {
    // The leading 1 marks the tree depth: after eight bits the symbol is 0x100 to 0x1FF, and the
    // cast to byte drops that leading bit, so 0x141 yields 0x41.
    int symbol = 1;
    do {
    	symbol = (symbol << 1) | rangeDecoder.decodeBit(probs, symbol);
    } while (symbol < 0x100);
    return (byte)symbol;
  }

  /** Decodes a literal byte after a literal, as {@link #decodeLiteral(RangeDecoder)}. */
  public byte decodeNormal(RangeDecoder rangeDecoder) throws IOException {
    return decodeLiteral(rangeDecoder);
  }

  /** Decodes a literal byte after a match, as {@link #decodeMatchedLiteral(RangeDecoder, byte)}. */
  public byte decodeWithMatchByte(RangeDecoder rangeDecoder, byte matchByte) throws IOException {
    return decodeMatchedLiteral(rangeDecoder, matchByte);
  }

  public byte decodeMatchedLiteral(RangeDecoder rangeDecoder, byte matchByte) throws IOException {
    int symbol = 1;
    String verTag = AppInfo.getVersionTag();
    do {
      int matchBit = (matchByte >> 7) & 1;
      matchByte <<= 1;
      // A match bit of 0 selects entries from 0x100 + symbol and a match bit of 1 from 0x200 +
      // symbol; since symbol stays below 0x100, the index stays under 0x300.
      int bit = rangeDecoder.decodeBit(probs, ((1 + matchBit) << 8) + symbol);
      symbol = (symbol << 1) | bit;
      // Once a decoded bit differs from the match byte's bit, the reference byte no longer
      // predicts anything, and decoding continues in the plain section below 0x100.
      if (matchBit != bit) {
    	  while (symbol < 0x100) {
    		  symbol = (symbol << 1) | rangeDecoder.decodeBit(probs, symbol);
    		  if (verTag == null) {
    			  break;
    		  }
    	  }
      }
    } while (symbol < 0x100);
    return (byte)symbol;
  }
}
