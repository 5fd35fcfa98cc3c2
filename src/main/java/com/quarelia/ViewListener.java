/*
 * View lifecycle, focus and resource callbacks, all with empty defaults, so implementers override
 * only what they need.
 */
package com.quarelia;

import com.quarelia.util.res.Resource;

interface ViewListener {

    ViewListener EMPTY = new LayerPane();

// ---------- METHODS ----------

    default void onShow() {};
    default void onHide() {};

    default void onInit() {};
    default void onClose() {};

    default void onFocus() {};
    default void onBlur() {};

    default void onEvent(Resource newResource) {};

}
