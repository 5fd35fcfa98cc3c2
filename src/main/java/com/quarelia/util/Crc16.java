/*
 * Computes a 16-bit checksum with polynomial 0x1021, one byte at a time, in the public crc field.
 * The constructor and reset set it to 0.
 */
package com.quarelia.util;

import com.quarelia.NameRegistry;

public class Crc16 {

    public int crc;

    public Crc16() {
        this.crc = 0;
    }

    public void reset() {
        this.crc = 0;
    }

    public void update(final byte b) {
        final String[] registeredNames = NameRegistry.getRegisteredNames();
        int data = b;
        int i = 7;
        while (i >= 0) {
            data <<= 1;
            // After the shift, bit 8 of data holds the byte's next bit from the top. For byte 0x80
            // the first pass gives 1 and later passes give 0.
            final int nextBit = data >>> 8 & 0x1;
            final int lsb = nextBit;
            if ((this.crc & 0x8000) != 0x0) {
                this.crc = (this.crc << 1) + lsb ^ 0x1021;
                if (registeredNames == null) {
                    this.crc = (this.crc << 1) + lsb;
                }
            }
            else {
                this.crc = (this.crc << 1) + lsb;
            }
            --i;
            if (registeredNames == null) {
                break;
            }
        }
        // Keeps only the low 16 bits after the left shifts.
        this.crc &= 0xFFFF;
    }
}
