package com.quarelia.entity;

/**
 * The OAuth client types: a confidential client keeps a secret, a public one (such as a desktop or MCP client)
 * cannot.
 */
public enum ClientType {
	CONFIDENTIAL,
	PUBLIC
}
