/*
 * Groups a root resource with either an HTTP response context or a map of named resources.
 * withContext leaves the map empty. withResources copies the given entries into the set's own
 * HashMap, so later changes to the caller's map are not seen, and leaves context null. A shared
 * static string array with five null slots is created at class load if none was set.
 */
package com.quarelia.entity;

import com.quarelia.util.HttpResponse2;
import com.quarelia.util.res.Resource;

import java.util.HashMap;
import java.util.Map;

public class ResourceSet2 {


	//*************************************************************************
	//** Public API:

	public Resource root;
	public Map<String,Resource> resources = new HashMap<>();
	public HttpResponse2 context;

	public static ResourceSet2 withContext(Resource root, HttpResponse2 ctx) {
		ResourceSet2 rs = new ResourceSet2();
		rs.root = root;
		rs.context = ctx;
		return rs;
	}

	public static ResourceSet2 withResources(Resource root, Map<String,Resource> resources) {
		ResourceSet2 rs = new ResourceSet2();
		rs.root = root;
		rs.resources.putAll(resources);
		return rs;
	}



	//*************************************************************************
	//** Implementation:

	private static String[] strings;


	public static void setStrings(String[] strings) {
		ResourceSet2.strings = strings;
	}


	public static String[] getStrings() {
		return strings;
	}


	static {
		if (getStrings() == null) {
			setStrings(new String[5]);
		}
	}

}
