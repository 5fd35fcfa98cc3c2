package com.quarelia;

/**
 * The publish options of a document under the name the data panel uses: the same statics as
 * {@link PublishSettingsManager}.
 */
public class PublishOptionsUtil extends PublishSettingsManager {
}
