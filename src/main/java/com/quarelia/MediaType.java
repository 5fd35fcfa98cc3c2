/*
 * Four constants in declaration order, with ordinals IMAGE 0, NEWS 1, VIDEO 2, WEB 3.
 */
package com.quarelia;

public enum MediaType {
	IMAGE,
	NEWS,
	VIDEO,
	WEB;
}
