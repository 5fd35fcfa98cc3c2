package com.quarelia;

import java.io.IOException;
import java.io.InputStream;

import com.quarelia.pub.MapFormat;
import com.quarelia.util.res.Resource;

/** The kinds of resource by their content (ViewLoadTask: whether a resource is a map file). */
public class ResourceTypes {

	/** Whether the resource starts with the format byte of a map file ({@link MapFormat}). */
	public static boolean isMap(Resource resource) throws IOException {
		try (InputStream in = resource.openStream()) {
			final int first = in.read();
			return first >= 0 && (first == (MapFormat.MAP_UNSCRAMBLED.getCode() & 0xFF) || first == (MapFormat.MAP_SCRAMBLED.getCode() & 0xFF));
		}
	}
}
