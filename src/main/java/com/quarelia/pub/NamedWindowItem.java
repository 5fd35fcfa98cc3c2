/*
 * Toolbar item wrapping a BackgroundPanel built from the title, flag and window. The window stays
 * public for callers, and the title is kept so that toString returns it unchanged.
 */
package com.quarelia.pub;

import com.quarelia.ComponentWrapper4;
import com.quarelia.WrapToolBar;

public class NamedWindowItem extends ComponentWrapper4<WrapToolBar> {

    public final MinorWindow window;
    private final String title;

    public NamedWindowItem(MinorWindow win, boolean mask, String title) {
        super(new BackgroundPanel(title, mask, win));
        this.window = win;
        this.title = title;
    }

    /**
     * Return string description.
     */
    @Override
    public String toString() {
        return title;
    }
}
