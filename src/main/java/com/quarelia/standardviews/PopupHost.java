package com.quarelia.standardviews;

/**
 * The holder of a popup menu as the standard views name it ({@link ClosePopupListener} hides its menu): the same
 * thing as {@link com.quarelia.PopupHost}.
 */
class PopupHost extends com.quarelia.PopupHost {
}
