package com.quarelia.entity;

/**
 * A resource path refused by the server's path checks (ResourcePaths, ProjectListing), with the reason.
 */
public class ResourceException extends com.quarelia.util.res.ResourceException {

	public final ErrorCodes code;

	public ResourceException(ErrorCodes code) {
		super(code.name());
		this.code = code;
	}
}
