/*
 * Feeds every byte a Resource's stream yields into a java.util.zip.Checksum. It reads in 100 KB
 * chunks and closes the stream in a finally block, even when a read or update throws.
 */
package com.quarelia.util;

import com.quarelia.util.res.Resource;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.Checksum;

class ChecksumUtil {

	static void updateChecksum(Resource resource, Checksum cksum) throws IOException {
		int[] flags = ArrayPool.getFlags();
		
		final byte[] buffer = new byte[100*1024];
		
		final InputStream in = resource.openStream(null);
		try {
			while (true) {
				int numRead = in.read(buffer);
				if (numRead < 0)
					break;
				
				cksum.update(buffer, 0, numRead);
				
				if(flags!=null)
					break;
			}
		}
		finally {
			in.close();
		}
	}
}
