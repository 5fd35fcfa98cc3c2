/*
 * Pairs a formatted column setting with a flag saying whether it is enabled.
 */
package com.quarelia.datamodel;

class SettingEntry {

    public final FormattedColumn setting;
    public final boolean enabled;

    public SettingEntry(FormattedColumn setting, boolean enabled) {
        this.setting = setting;
        this.enabled = enabled;
    }
}
