package com.quarelia.dm._legacy;

/** The editor of a list of settings, each a {@link CopyableSetting} (text, format, count, limits) that it owns. */
class SettingListEditor {
}
