/*
 * Copies supplied bytes into a fresh array of the requested length.
 */
package com.quarelia;

public class BytesCopier
{
	protected BytesCopier()
	{
		// nothing else to do here
	}

	public byte[] copyBytes(BytesSupplier<byte[]> bytesSupplier, int length)
	{
		byte[] node2data = new byte[length];
		// Shorter sources leave trailing zeros in the result, and longer sources are truncated.
		System.arraycopy(bytesSupplier.get(), 0, node2data, 0, Math.min(length,bytesSupplier.get().length));
		return node2data;
	}

}
