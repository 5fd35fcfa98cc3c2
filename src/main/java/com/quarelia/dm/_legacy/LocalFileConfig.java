package com.quarelia.dm._legacy;

/**
 * The settings of a local file source: the location of its file ({@link LocalFileLocationSetting} edits it).
 */
class LocalFileConfig {

    String localFileLocation;
}
