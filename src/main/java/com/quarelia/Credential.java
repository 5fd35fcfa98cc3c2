package com.quarelia;

/**
 * The credential that a signed-in session holds for a storage. Its key is the id of the storage ref that it opens,
 * the key under which {@link BlockStorage#getRequestsByCredential()} groups the stored blocks.
 */
public class Credential
{
	private final String key;

	public Credential(String key)
	{
		this.key = key;
	}

	public String getKey()
	{
		return key;
	}
}
