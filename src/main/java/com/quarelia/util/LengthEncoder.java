/*
 * Writes a length symbol through a range encoder as one or two choice bits followed by a
 * tree-coded remainder, and computes the bit cost of each symbol. Symbols below 8 use a
 * per-posState low coder, 8 to 15 a per-posState mid coder, and larger ones one shared 8-bit high
 * coder.
 */
package com.quarelia.util;

import java.io.IOException;

class LengthEncoder {
  final IconProvider coder;
  /**
   * choice[0] separates low from the rest, and choice[1] separates mid from high.
   */
  short[] choice;
  BitTreeEncoder2[] lowCoders, midCoders;
  BitTreeEncoder2 highCoder;

  public LengthEncoder(final IconProvider inCoder) {
    coder = inCoder;
    choice = new short[2];
    lowCoders = new BitTreeEncoder2[1 << 4];
    midCoders = new BitTreeEncoder2[1 << 4];
    highCoder = new BitTreeEncoder2(8);
    for (int posState = 0; posState < 1 << 4; posState++){
      lowCoders[posState] = new BitTreeEncoder2(3);
      midCoders[posState] = new BitTreeEncoder2(3);
    }
  }

  /**
   * Only the first numPosStates low and mid coders are reset, so numPosStates cannot exceed the 16
   * array slots.
   */
  public void reset(int numPosStates) {
    RangeEncoder.initBitModels(choice);
    for (int posState = 0; posState < numPosStates; posState++){
      lowCoders[posState].reset();
      midCoders[posState].reset();
    }
    highCoder.reset();
  }

  public void encode(RangeEncoder rangeEncoder, int symbol, int posState)
      throws IOException {
    if(symbol < 8){
      rangeEncoder.encodeBit(choice, 0, 0);
      lowCoders[posState].reverseEncode(rangeEncoder, symbol);
    }else{
      // Rebases the symbol for the tree coders, e.g. 11 becomes 3 for the mid coder, and 20
      // becomes 12 and then 4 for the high coder.
      symbol -= 8;
      rangeEncoder.encodeBit(choice, 0, 1);
      if(symbol < 8){
        rangeEncoder.encodeBit(choice, 1, 0);
        midCoders[posState].reverseEncode(rangeEncoder, symbol);
      }else{ 
        rangeEncoder.encodeBit(choice, 1, 1);
        highCoder.reverseEncode(rangeEncoder, symbol - 8);
      }
    }
  }

  /**
   * Fills prices[st] to prices[st + numSymbols - 1] with the choice-bit price plus the tree price;
   * c and d already include b, the price of the first choice bit.
   */
  public void updatePrices(int posState, int numSymbols, int[] prices, int st) {
    int a = RangeEncoder.price0(choice[0]);
    int b = RangeEncoder.price1(choice[0]);
    int c = b + RangeEncoder.price0(choice[1]);
    int d = b + RangeEncoder.price1(choice[1]);
    int i = 0;
    for (i = 0; i < numSymbols; i++){
      if (i < 8)
        prices[st + i] = a + lowCoders[posState].getPrice(i);
      else if (i < 16)
        prices[st + i] = c + midCoders[posState].getPrice(i - 8);
      else
        prices[st + i] = d + highCoder.getPrice(i - 8 - 8);
    }
  }
}
