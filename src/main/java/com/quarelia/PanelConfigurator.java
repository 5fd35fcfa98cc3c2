package com.quarelia;

/**
 * The publish settings of a workspace panel under the name the panel callback uses: the same statics as
 * {@link PublishSettingsManager} (find a document's settings, or make and store them, and apply them to the panel).
 */
class PanelConfigurator extends PublishSettingsManager {
}
