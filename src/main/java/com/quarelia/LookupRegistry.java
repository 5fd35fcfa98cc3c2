package com.quarelia;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.quarelia.datamodel.LookupResult;

/**
 * The lookups that the apps register when they start a document.
 */
public class LookupRegistry {

	private static final List<LookupResult> lookups = new CopyOnWriteArrayList<LookupResult>();

	/** Keeps the lookup of an app's document. */
	public static void register(LookupResult lookup) {
		lookups.add(lookup);
	}
}
