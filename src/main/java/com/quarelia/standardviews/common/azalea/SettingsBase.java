/*
 * ConfigBase typed to itself, adding no fields or behaviour.
 */
package com.quarelia.standardviews.common.azalea;

public class SettingsBase extends ConfigBase<SettingsBase> {}
