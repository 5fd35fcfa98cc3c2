/*
 * Packs values bit by bit into a fixed-size byte array and copies the written bytes out on
 * request.
 */
package com.quarelia.util;

class BitWriter {
    private byte[] bytes;
    private int byteIndex = 0;
    private int bitIndex = 0;

    BitWriter(int size) {
        this.bytes = new byte[size]; // size is the number of bytes
    }

    // Method to write specified number of bits
    public void writeBits(int value, int numBits) {
        // Only the low numBits bits of value are written, highest first; this check throws only
        // when the call starts with every byte already used.
        if (byteIndex >= bytes.length) {
            throw new ArrayIndexOutOfBoundsException();
        }
        for (int i = numBits - 1; i >= 0; i--) {
            writeBit((value >> i) & 0x01);
        }
    }

    public void writeBit(int bit) {
        if (byteIndex >= bytes.length) {
            return;
        }
        // Each bit is added into the current byte at the shift the table gives for bitIndex; after
        // eight bits the cursor moves to the next byte, and bits past the end are silently
        // dropped.
        bytes[byteIndex] += bit << CipherUtils.intTableB[(bitIndex)];
        bitIndex++;
        if (bitIndex >= 8) {
            bitIndex = 0;
            byteIndex++;
        }
    }

    public byte[] toByteArray() {
        if (bitIndex < 8) {
            byteIndex -= 1;
        }
        byte[] byteArray = new byte[byteIndex + 1];
        System.arraycopy(bytes, 0, byteArray, 0, byteArray.length);
        return byteArray;
    }

}
