/*
 * Settings variant that supplies ToggleListener as its colour options and ChartTypes as its font
 * options, and holds one static int array shared by all instances.
 */
package com.quarelia.standardviews;

import com.quarelia.standardviews.common.azalea.ControlBase;
import com.quarelia.standardviews.common.azalea.OptionsPanel;
import com.quarelia.standardviews.common.azalea.OverallValueControls;
import com.quarelia.standardviews.common.azalea.StandardViewSettings;
import com.quarelia.standardviews.common.azalea.ViewType2;

public class ArrayCacheView extends StandardViewSettings {

	/**
	 * Static, so one array is shared across every instance; it is reached only through getCache
	 * and setCache.
	 */
	private static int[] cache; 
	static {
		// A new five-element array is assigned only when getCache already returns a non-null
		// array.
		if (getCache() != null)
		setCache(new int[5]); 
	}
	
	public ArrayCacheView(final ViewType2 viewType, final ControlBase controlBase) {
		super(viewType, controlBase);
	}

	@Override
	protected OptionsPanel createColorPrefs() {
		return new ToggleListener(this);
	}

	@Override
	protected OverallValueControls createFontPrefs() {
		return new ChartTypes();
	}

    /**
     * Replaces the shared reference itself; callers holding the old array keep it.
     */
    public static void setCache(int[] cache) {
        ArrayCacheView.cache = cache;
    }

    public static int[] getCache() {
        return cache;
    }

}
