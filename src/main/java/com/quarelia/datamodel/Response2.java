package com.quarelia.datamodel;

/**
 * The content that a block holds once it has run, such as a dashboard or a report; a block reads
 * and sets it through {@link Block#getContent()} and {@link Block#setContent(Response2)}.
 */
public interface Response2 {
}
