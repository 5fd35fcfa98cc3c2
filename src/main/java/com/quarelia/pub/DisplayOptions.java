package com.quarelia.pub;

import com.quarelia.Resource2;

public class DisplayOptions {
    
    public boolean hidden = false;
    public boolean visible = true;
    public DataScope dataScope = DataScope.ALL_DATA;
    public boolean enabled = true;
    public boolean active = true;
    public com.quarelia.util.res.Resource resource = null;
    public boolean flagged = false;
    public boolean muted = false;
    public boolean locked = true;
    public boolean shown = true;
    public boolean checked = true;
    public boolean expanded = true;
    public com.quarelia.util.TaskNode handler = null;
    public Resource2 filter = null;
    public ResourceView filterModel = null;
    public boolean dirty = false;
    public boolean changed = false;
    /** Whether a save dialog shows its picker panels (the picker and its tree); they show until set off. */
    public boolean pickerPanels = true;
    /** Whether a save dialog shows its source panel; it shows until set off. */
    public boolean sourcePanel = true;

    public boolean showsPickerPanels() {
        return pickerPanels;
    }

    public boolean showsSourcePanel() {
        return sourcePanel;
    }

    @Override
    public String toString() {
        return com.quarelia.util.ObjectDescriber.dumpFields(this);
    }

}
