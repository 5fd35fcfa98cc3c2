package com.quarelia.standardviews.common.azalea;

/**
 * The colour settings of a view ({@link StandardViewSettings#colorSettings}); views that give their own colour
 * page return one from {@link StandardViewSettings#createColorPrefs()}.
 */
public class ColorPrefs extends ViewDebugHelper {
}
