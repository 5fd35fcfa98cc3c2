package com.quarelia;

import com.quarelia.util.res.Resource;

/**
 * A request to write a file for the viewer: the file, its password and its export settings.
 */
public class OmniExportRequest {

	public final Resource file;
	public String password;
	public OmniExportConfig omniExportConfig;

	public OmniExportRequest(Resource file) {
		this.file = file;
	}
}
