package com.quarelia.pub;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The order in which actions are listed ({@link OrderComparator}): their ids, first to last.
 * Actions whose ids are not in the list come after those that are. Empty until the ids are set.
 */
final class ActionOrder {

    /** The ids of the actions in their listed order. */
    static final List<String> order = new CopyOnWriteArrayList<String>();

    private ActionOrder() {
    }
}
