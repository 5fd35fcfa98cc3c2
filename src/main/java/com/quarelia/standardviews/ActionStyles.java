package com.quarelia.standardviews;

import com.quarelia.ActionDef;
import com.quarelia.pub.DataView;

/**
 * How a details view shows the actions of its item (see {@link ItemDetailsView#addActionButtons}): as buttons, as
 * links, or not at all. The style is a setting of the view.
 */
final class ActionStyles {

    static final String BUTTON = "button";
    static final String LINK = "link";
    static final String NONE = "none";

    /** The style of the view's actions: {@link #BUTTON}, {@link #LINK} or {@link #NONE}. */
    static final DetailsSettings.Setting<String> STYLE = new DetailsSettings.Setting<String>("details.actionStyle", 0, BUTTON);

    private ActionStyles() {
    }

    static boolean isButton(final DataView item, final ActionDef action) {
        return BUTTON.equals(styleOf(item, action));
    }

    static boolean isLink(final DataView item, final ActionDef action) {
        return LINK.equals(styleOf(item, action));
    }

    /** The style that the view shows its actions in. */
    private static String styleOf(final DataView item, final ActionDef action) {
        return STYLE.getString(item);
    }
}
