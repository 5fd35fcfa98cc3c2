/*
 * Range coder that turns bit decisions into bytes. encodeBit narrows the low/range interval with
 * an adaptive 11-bit probability, which it updates. encodeDirectBits codes bits at a fixed
 * probability of one half, and shiftLow writes settled top bytes to the stream. Callers set a
 * stream and call reset before encoding, then flushBytes to write out the pending bytes. The
 * static price functions estimate bit costs from a table without encoding.
 */
package com.quarelia.util;

import java.io.OutputStream;

public class RangeEncoder {
	
	static final int topMask = 0xFF000000;

	static final int numBitModelTotalBits = 11;
	static final int bitModelTotal = (1 << numBitModelTotalBits);
	static final int numMoveBits = 5;

	long low;
	int range;
	int cacheSize;
	int cache;

	long processedBytes;
	OutputStream out;

	public void setStream(OutputStream stream)
	{
		out = stream;
	}

	public void releaseStream()
	{
		out = null;
	}

	public void reset()
	{
		processedBytes = 0L;
		low = 0;
		range = 0xFFFFFFFF;
		cacheSize = 1;
		cache = 0;
	}

	public void flushBytes() throws java.io.IOException
	{
		for (int i = 0; i < 5; i++)
			shiftLow();
	}

	public void flush() throws java.io.IOException
	{
		out.flush();
	}

	public void shiftLow() throws java.io.IOException
	{
		// A byte is written only when the top byte is not 0xFF or a carry has occurred; otherwise
		// the byte stays pending in cacheSize until any carry is known.
		if (low < 0xFF000000L || low > 0xFFFFFFFFL)
		{
			int temp = cache;
			processedBytes += cacheSize;
			do
			{
				// The carry bit is added to the cached byte, and pending 0xFF bytes become 0x00
				// through the low 8 bits that write keeps.
				out.write(temp + (int)(low >>> 32));
				temp = 0xFF;
			}
			while (--cacheSize != 0);
			cache = (int)low >>> 24;
		}
		cacheSize++;
		low = (low & 0xFFFFFF) << 8;
	}

	public void encodeDirectBits(int v, int numTotalBits) throws java.io.IOException
	{
		for (int i = numTotalBits - 1; i >= 0; i--)
		{
			range >>>= 1;
			if (((v >>> i) & 1) == 1)
				low += range;
			if ((range & topMask) == 0)
			{
				range <<= 8;
				shiftLow();
			}
		}
	}

	public long getProcessedSize()
	{
		return cacheSize + processedBytes + 4;
	}

	static final int cacheSizeInit = 2;
	
	// Probability Encoding
	
	public static void initBitModels(short[] probs) {
		for (int i = 0; i < probs.length; i++)
			probs[i] = (short)(bitModelTotal >>> 1);
	}

	public void encodeBit(short[] probs, int index, int symbol) throws java.io.IOException	{
		
		int prob = probs[index];
		// With prob 1024 (half of 2048), newBound is about half the range; a 0 raises prob by
		// (2048-1024)>>>5 = 32 to 1056, and a 1 lowers it by 1024>>>5 = 32 to 992.
		int newBound = (range >>> numBitModelTotalBits) * prob;
		if (symbol == 0) {
			range = newBound;
			probs[index] = (short) (prob + ((bitModelTotal - prob) >>> numMoveBits));
		}
		else {
			low += newBound & 0xFFFFFFFFL;
			range -= newBound;
			probs[index] = (short) (prob - (prob >>> numMoveBits));
		}
		if ((range & topMask) == 0) {
			range <<= 8;
			shiftLow();
		}
	} 
	
	// Price Encoding
	
	public static final int priceShift = 6;
	
	private static int[] priceTable = new int[512];

	static {
		int numBits = 9;
		for (int i = numBits - 1; i >= 0; i--) {
			
			int start = 1 << (numBits - i - 1);
			int end = 1 << (numBits - i);
			for (int k = start; k < end; k++) {
				// Entry k is roughly -log2(k/512) in units of 1/64 bit: k=256 gives 64 (one bit),
				// k=1 gives 576, k=511 gives 0.
				priceTable[k] = (i << priceShift) + (((end - k) << priceShift) >>> (numBits - i - 1));
			}
		}
	}
	
	/**
	 * Evaluates the cost of encoding the given bit symbol.
	 */
	public static int bitPrice(int prob, int symbol) {
		// For symbol 0 the index is prob, and for symbol 1 (prob-1)^-1 masked to 11 bits equals
		// 2048-prob, matching price0 and price1.
		return priceTable[(((prob - symbol) ^ ((-symbol))) & (bitModelTotal - 1)) >>> 2];
	}
	
	/**
	 * Evaluates the cost of encoding the zero bit symbol.
	 */
	public static int price0(int prob) {
		return priceTable[prob >>> 2];
	}

	/**
	 * Evaluates the cost of encoding the unit bit symbol.
	 */
	public static int price1(int prob) {
		return priceTable[(bitModelTotal - prob) >>> 2];
	}
}
