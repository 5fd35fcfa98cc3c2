/*
 * Hash key that joins an object to an integer bucket, with the hash computed once in the
 * constructor.
 */
package com.quarelia.datamodel;

import com.quarelia.FeatureFlags;
import static com.quarelia.util.HashUtil.hashInt;
import static com.quarelia.util.HashUtil.hashObject;
import static com.quarelia.util.Locales.KEY_LOCALE;
import static com.quarelia.util.ObjectUtil.equalObjects;

public class CacheKey2
{
	private Object key;
	private final int bucket;

	private int hash;

	public CacheKey2(Object key, int bucket)
	{
		// Lower-case string keys unless the flag is set
		int useApiLocale = FeatureFlags.current();
		// When FeatureFlags.current() is nonzero, the original string is kept, so "Abc" and "abc"
		// become different keys.
		if (key instanceof String)
		{
			this.key = ((String) key).toLowerCase(KEY_LOCALE);
			if (useApiLocale != 0)
				this.key = key;
		}
		else
		{
			this.key = key;
		}
		this.bucket = bucket;
		// The hash uses the stored, possibly lower-cased key, which matches what equals compares.
		this.hash = hashInt(hashObject(23, this.key), bucket);
	}

	@Override
	public boolean equals(Object obj)
	{
		CacheKey2 other = (CacheKey2) obj;
		return equalObjects(this.key, other.key)
				&& this.bucket == other.bucket;
	}

	@Override
	public int hashCode()
	{
		return this.hash;
	}
}
