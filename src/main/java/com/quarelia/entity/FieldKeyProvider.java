package com.quarelia.entity;

/**
 * The configuration that a logged request was made with ({@link RequestBuilder#setConfig},
 * {@link ImmutableSettings#getStatus()}); the log writes it as its text.
 */
public interface FieldKeyProvider {
}
