package com.quarelia;

/**
 * The publish settings of a document under the name the publish panel uses: the same
 * statics as {@link PublishSettingsManager} (find the settings of a document, store and apply them).
 */
public class PublishSettings<T> extends PublishSettingsManager {
}
