package com.quarelia.pub;

import com.quarelia.bean.TypeInfo;

/**
 * Which menus and toolbar buttons of the main window are shown: the application customisations of
 * {@link QueryDefinition} as the menus and toolbars apply them.
 */
@TypeInfo("toolbarSettings")
public class ToolbarSettings extends QueryDefinition {
    public ToolbarSettings() {
    }
}
