package com.quarelia.standardviews.common.azalea;

/**
 * A view's own colour page, returned from {@link StandardViewSettings#createColorPrefs()}.
 */
public class OptionsPanel extends ViewDebugHelper {
}
