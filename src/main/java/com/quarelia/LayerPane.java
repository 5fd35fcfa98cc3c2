package com.quarelia;

/**
 * The view listener that leaves every view event as it is: {@link ViewListener#EMPTY}, for views
 * that nothing listens to.
 */
class LayerPane implements ViewListener {
}
