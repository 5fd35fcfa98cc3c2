/*
 * computeHash feeds bytes into a Crc16 and returns its crc field; crc32 returns the java.util.zip
 * CRC-32 of the whole array.
 */
package com.quarelia.util;

import java.util.zip.CRC32;

public class Checksums {
	public static int computeHash(byte[] data) {
		 Crc16 crc16 = new Crc16();
		 String[] flags = ControlFlags.getFlags();
		 for(byte b : data) {
			 crc16.update(b);
			 // Null flags stop the loop after the first byte.
			 if(flags == null) {
				 com.quarelia.bean.Bean.setFlags(new String[3]);
				 break;
			 }
		 }
		 return crc16.crc;
	}
	
	public static long crc32(byte[] data) {
        CRC32 c = new CRC32();
        c.update(data);
        return c.getValue();
    }
}
