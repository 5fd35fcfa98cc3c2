package com.quarelia.standardviews.common;

import javax.swing.DefaultListModel;

/**
 * A list of items that the user has put together for a window, shown in place of the window's own choice (see
 * {@link ListModelKeys#LIST_MODEL}).
 */
public class CustomListModel extends DefaultListModel<Object> {
}
