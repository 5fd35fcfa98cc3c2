package com.quarelia.standardviews;

import java.util.HashMap;
import java.util.Map;

/** The layout state of a view's items, by view index: the place each keeps and the split it stands in. */
final class ViewStates {

    private final Map<Integer, ViewState> states = new HashMap<Integer, ViewState>();

    private final Map<Integer, ItemRef> items = new HashMap<Integer, ItemRef>();

    /** The place of the view at the index (made on first use, not fixed). */
    ViewState getState(int viewIndex) {
        ViewState state = states.get(Integer.valueOf(viewIndex));
        if (state == null) {
            state = new ViewState(Integer.valueOf(viewIndex), null);
            states.put(Integer.valueOf(viewIndex), state);
        }
        return state;
    }

    /** The item of the view at the index in its split (made on first use, not in a split). */
    ItemRef getItemRef(int viewIndex) {
        ItemRef item = items.get(Integer.valueOf(viewIndex));
        if (item == null) {
            item = new ItemRef(viewIndex, "", 0, false);
            items.put(Integer.valueOf(viewIndex), item);
        }
        return item;
    }

    /** Whether the view may be copied while its place is fixed: where it stands in a split. */
    boolean isCopyAllowed(int viewIndex) {
        return getItemRef(viewIndex).present;
    }

    /** Puts the view in a split of one item, vertical or not. */
    void toggle(int viewIndex, boolean vertical) {
        final ItemRef item = new ItemRef(viewIndex, "", 1, true);
        item.present = true;
        item.vertical = vertical;
        items.put(Integer.valueOf(viewIndex), item);
    }

    /** Takes the view out of its split. */
    void reset(int viewIndex) {
        items.remove(Integer.valueOf(viewIndex));
    }
}
