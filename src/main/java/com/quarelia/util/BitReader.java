/*
 * Reads a byte array as a stream of single bits, with a byte index and a bit index that advance
 * together. readBits packs consecutive bits into an int, with the first bit read in the most
 * significant place.
 */
package com.quarelia.util;

class BitReader {

	private byte[] data;
	private int byteIndex = 0;
	private int bitIndex = 0;

	BitReader(byte[] in) {
		this.data = in;
	}

	public int readBits(int num) {
		// Returns -1 only when the reader is already exhausted. A read that runs past the end
		// partway through gets zero bits from readBit, so bits 1,0,1 give 5.
		if (this.byteIndex >= data.length)
			return -1;

		int bits = 0;
		for (int i = 0; i < num; i++) {
			int val = readBit();
			bits = (bits << 1) + val;
		}
		return bits;
	}

	public int readBit() {
		if (byteIndex >= data.length)
			return 0;
		int bit = (data[byteIndex] & CipherUtils.intTableA[bitIndex]) >> CipherUtils.intTableB[bitIndex];
		bitIndex++;
		if (bitIndex >= 8) {
			bitIndex = 0;
			byteIndex++;
		}
		return bit;
	}
}
