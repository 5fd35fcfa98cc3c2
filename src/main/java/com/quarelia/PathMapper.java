package com.quarelia;

/**
 * Maps the path of a Dropbox location to and from a {@link ResourcePath2}.
 */
public class PathMapper {

	public static final PathMapper mapper = new PathMapper();

	public ResourcePath2 toResourcePath(DropboxFileLocationOptions location) {
		return new ResourcePath2(location.path);
	}

	public void applyPath(DropboxFileLocationOptions location, ResourcePath2 path) {
		location.path = path.toPathString();
	}
}
