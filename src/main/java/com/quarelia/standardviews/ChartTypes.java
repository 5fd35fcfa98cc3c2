package com.quarelia.standardviews;

import com.quarelia.standardviews.common.azalea.OverallValueControls;

/**
 * The font page of {@link ArrayCacheView} ({@link ArrayCacheView#createFontPrefs()}): the overall value controls.
 */
public class ChartTypes extends OverallValueControls {
}
