package com.quarelia.entity;

import com.quarelia.util.HttpMethod2;

/**
 * The endpoint of the server that answers the user profile requests ({@link UserProfileResource} hands them to
 * {@link #handle}).
 */
public abstract class ProfileHandler extends ModelProvider {

	/** Whether the answers of the endpoint may be cached. */
	public final boolean enabled;

	protected ProfileHandler(final String id, final HttpMethod2 method, final boolean cacheable) {
		super(id, method, cacheable);
		this.enabled = cacheable;
	}
}
