package com.quarelia.entity;

/**
 * Which script app of the browser client an {@link AppDescription} opens, where it is one; nothing names a kind yet.
 */
public enum JsAppType {
}
