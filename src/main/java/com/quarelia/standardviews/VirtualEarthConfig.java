/*
 * Configures map tiles named by quad key: the server-URL constructor builds two URL sections, the
 * server address followed by the quad key part, and passes them up with the QUAD_KEY scheme.
 * Copying goes through the copy constructor, which hands its source to the superclass.
 */
package com.quarelia.standardviews;

import java.util.ArrayList;
import java.util.List;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;

/**
 * The tiles of a map server that names its tiles by quad key (SchemeType.QUAD_KEY): the server's URL, then the tile's
 * quad key.
 */
@TypeInfo("virtualearthconfig")
public class VirtualEarthConfig extends UrlSectionMapConfig {

	public VirtualEarthConfig() {
	}

	public VirtualEarthConfig(String serverUrl) {
		super(SchemeType.QUAD_KEY, buildUrlSections(serverUrl), 1, 19, null);
	}

	/**
	 * Order matters: the server URL section comes first and the quad key section second, so a
	 * tile's address is the server URL followed by its key.
	 */
	private static List<UrlSection> buildUrlSections(String serverUrl) {
		List<UrlSection> urlSections = new ArrayList<UrlSection>();
		urlSections.add(new UrlSection(serverUrl));
		urlSections.add(new UrlSection(SchemeType.QUAD_KEY.getStart(), true));
		return urlSections;
	}

	public VirtualEarthConfig(VirtualEarthConfig copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
	}

	@MethodAnnotation
	protected void assignFrom(VirtualEarthConfig copyFrom) {
		super.assignFrom(copyFrom);
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		// The marker argument is ignored by the copy constructor, so null is passed.
		return new VirtualEarthConfig(this, null);
	}
}
