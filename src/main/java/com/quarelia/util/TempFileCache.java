package com.quarelia.util;

/**
 * The cache of temporary files of {@link SettingsModel}, under the name that most of its users use.
 */
public class TempFileCache extends SettingsModel {
}
