package com.quarelia;

/**
 * Resolves a path to its part after the last slash.
 */
class LastSegmentResolver implements LinkNameResolver
{
	@Override
	public String combine(String url, String path)
	{
		if (path == null) return null;
		
		int segmentIndex = path.lastIndexOf("/");
		if (segmentIndex != -1) path = path.substring(segmentIndex+1);
		
		return path;
	}
}
