package com.quarelia.entity;

/**
 * Which files of a resource folder {@link ResourceHandler2} lists when the request asks for one kind only.
 */
public enum CacheMode {
    TEXT,
    IMAGE,
    DOCUMENT
}
