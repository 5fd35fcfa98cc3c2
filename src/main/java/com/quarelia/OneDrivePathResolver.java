package com.quarelia;

import java.util.ArrayList;
import java.util.List;

/**
 * The paths of the drive items that OneDrive location options name: the options hold the path as its
 * text, with "/" between the names, "/" alone for the root folder and a trailing "/" for a folder.
 */
public class OneDrivePathResolver {
	public static final OneDrivePathResolver INSTANCE = new OneDrivePathResolver();

	private static final String SEPARATOR = "/";

	private OneDrivePathResolver() {
	}

	/** The path of the item that the options name; the root folder where they name none. */
	public ResourcePath2 getPath(OneDriveFileLocationOptions location) {
		String text = location.path;
		List<String> names = new ArrayList<String>();
		if (text != null) {
			for (String name : text.split(SEPARATOR)) {
				if (!name.isEmpty()) {
					names.add(name);
				}
			}
		}
		if (names.isEmpty()) {
			return new ResourcePath2();
		}
		return new ResourcePath2(names, Boolean.valueOf(text.endsWith(SEPARATOR)));
	}

	/** Points the options at the item of the path. */
	public void setPath(OneDriveFileLocationOptions location, ResourcePath2 path) {
		if (path.isRoot()) {
			location.path = SEPARATOR;
			return;
		}
		String text = SEPARATOR + String.join(SEPARATOR, path.components);
		if (Boolean.TRUE.equals(path.isFolder)) {
			text += SEPARATOR;
		}
		location.path = text;
	}
}
