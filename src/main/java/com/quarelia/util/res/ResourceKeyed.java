/*
 * Chain link for one keyed resource entry, recording its index, compression flag, offset and size
 * and pointing onward to its key.
 */
package com.quarelia.util.res;

import com.quarelia.util.Chain;

public class ResourceKeyed implements Chain<ResourceKeyed, ResourceKey> {

	public final ResourceKey key;
	public final int index;
	public final boolean compressed;
	public final long offset;
	public final long size;
	
	public ResourceKeyed(ResourceKey key, int index, boolean compressed, long offset, long size) {
		this.key = key;
		this.compressed=compressed;
		this.index = index;
		this.offset = offset;
		this.size = size;
	}

	@Override
	public ResourceKey getNext() {
		return key;
	}

}
