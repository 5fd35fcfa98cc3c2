package com.quarelia.pub;

import com.quarelia.util.res.Resource;

/**
 * A stored data item as a registry finds it: the resource that holds it and the code (name) it is read under.
 */
public class DataInfo {

	public final Resource info;

	public final String code;

	public DataInfo(final Resource info, final String code) {
		this.info = info;
		this.code = code;
	}
}
