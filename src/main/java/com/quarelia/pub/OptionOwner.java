package com.quarelia.pub;

/**
 * A view that holds the values of its own options: the preferences of its menu (such as the grid
 * view's column and flag options) are read and stored under it.
 */
public interface OptionOwner {
}
