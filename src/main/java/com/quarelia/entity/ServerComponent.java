package com.quarelia.entity;

import java.net.URI;

/**
 * A part of the server (editor, scheduler, ...) that the server's status page lists.
 */
public interface ServerComponent {

	String getId();

	String getDescription();

	URI getUri();
}
