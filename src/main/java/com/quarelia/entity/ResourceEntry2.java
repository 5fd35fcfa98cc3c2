/*
 * Immutable holder pairing a numeric code with a name, a path and byte content; the array is kept
 * as passed, not copied.
 */
package com.quarelia.entity;

final class ResourceEntry2 {


	final int code;
	final String name;
	final String path;
	final byte[] content;

ResourceEntry2(int code, String name, String path, byte[] content){
	this.code = code;
	this.name = name;
	this.path = path;
	this.content = content;

	}

}
