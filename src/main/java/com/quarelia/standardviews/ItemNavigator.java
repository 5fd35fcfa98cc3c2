package com.quarelia.standardviews;

import java.awt.Component;

/**
 * The navigator over the item sets (groups) of a view model: LoadItemsTask loads and prepares the entries of the sets
 * it names, reporting failures over the navigator's host.
 */
class ItemNavigator {

    final StandardView6 itemModel;
    final Component host;

    ItemNavigator(StandardView6 itemModel, Component host) {
        this.itemModel = itemModel;
        this.host = host;
    }
}
