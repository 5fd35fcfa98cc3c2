package com.quarelia.pub;

/**
 * A view or window of this package that shows its current state again when asked: the same thing as
 * {@link com.quarelia.Refreshable}, under the name that the views and windows import from here.
 */
public interface Refreshable extends com.quarelia.Refreshable {
}
