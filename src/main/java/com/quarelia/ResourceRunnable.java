/*
 * Runnable that opens the holder's resource through ResourceUtils when run; the resource is
 * fetched at run time, not at construction.
 */
package com.quarelia;

import com.quarelia.util.res.ResourceUtils;

class ResourceRunnable implements Runnable
{
  final ResourceHolder source;
  final OpenAfterExecuteSettings owner;
	ResourceRunnable(final OpenAfterExecuteSettings owner, final ResourceHolder db)
	{
		this.owner = owner;
    this.source = db;

	}
	
	@Override
	public void run()
	{
		ResourceUtils.openResource(null, source.getResource());
	}
}
