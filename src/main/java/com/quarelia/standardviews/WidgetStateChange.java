package com.quarelia.standardviews;

import com.quarelia.MessageAction;

/**
 * The crosstab setting that the pivot view's pop-up item turns on ({@link ToggleActionListener2}): the
 * {@link CrosstabViewSettings#dataSource} under the name that the item's listener uses.
 */
final class WidgetStateChange {

    static final MessageAction dataSource = CrosstabViewSettings.dataSource;

    private WidgetStateChange() {
    }
}
