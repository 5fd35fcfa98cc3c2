package com.quarelia.entity;

import com.quarelia.Context2;

/** The sources (loaders) that entries name as where they come from ({@link com.quarelia.AbstractUri#getSource()}). */
public final class UriSources {

	/** The source of paths inside another entry: a plain loader, since a ResourcePath reads through its parent entry. */
	public static final Context2<Object, ResourcePath> RESOURCE = new Context2<Object, ResourcePath>();

	private UriSources() {
	}
}
