package com.quarelia;

/** The path of a remote file item split into its segments, and whether the item is hidden (FileInfo.segments()). */
public class PathSegments {

	public final String[] segments;

	public final Boolean hidden;

	public PathSegments(String[] segments, Boolean hidden) {
		this.segments = segments;
		this.hidden = hidden;
	}
}
