package com.quarelia.entity;

/**
 * The APIs of the server (see {@link Api}).
 */
public enum ApiType {
	PROJECT_API
}
