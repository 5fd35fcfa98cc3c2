/*
 * Toolbar control whose active state follows the sidebarEntry setting for the owner's file, and
 * which reacts only to change events that setting accepts.
 */
package com.quarelia.pub;

import com.quarelia.StringListModeItemValue;
import com.quarelia.DataTable2;
import com.quarelia.ChangeEvent2;
import com.quarelia.SettingsRegistry;
import com.quarelia.ToolbarControl;
import com.quarelia.Key2;
import com.quarelia.IndexConverter;
import com.quarelia.TimelineListener;

class PreferenceToggle extends ToolbarControl {
    final DesktopAppMenuPanel owner56;

    PreferenceToggle(DesktopAppMenuPanel owner, TimelineListener timelineListener, DataTable2 context, Key2 key) {
        super(timelineListener, context, key);
        owner56 = owner;
    }

    @Override
    protected boolean isActive() {
        // Active when no entry is selected for the file, or when the selected entry's value
        // converts to 1; a value converting to 0 makes it inactive.
        StringListModeItemValue triggerValue = SettingsRegistry.sidebarEntry.getSelectedEntry(owner56.context.getFile());
        if (triggerValue == null) return true;
        return IndexConverter.toInt(triggerValue.value) == 1;
    }

    @Override
    protected boolean matchesEvent(ChangeEvent2 changeEvent) {
        return SettingsRegistry.sidebarEntry.accepts(changeEvent);
    }
}
