/*
 * Collector filter whose accept returns true for every target.
 */
package com.quarelia.datamodel;

import com.quarelia.FileLocationOptions2;

/** Accepts all files. */
final class AcceptAllFilter extends ItemCollector2
{

	@Override
	protected boolean accept(FileLocationOptions2 target)
	{
		return true;
	}

}
