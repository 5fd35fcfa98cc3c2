/*
 * Wraps a ThemeColor delegate that a subclass builds in createDelegate, and rebuilds it lazily.
 * Each colorFor call compares the version counters of the two settings objects with the stamps
 * recorded at the last build, and drops the delegate when either counter has grown.
 */
package com.quarelia;

import java.awt.Color;

import com.quarelia.util.ThemeColor;

/**
 * ThemeColor which caches a delegate and rebuilds it whenever either settings object's version has moved on.
 */
public abstract class CachedGradient extends ThemeColor {
	private long primaryStamp = 0;
	private long secondaryStamp = 0;

	CachedGradient(HueCategorySettings primary, GradientSettings secondary) {
		this.primary = primary;
		this.secondary = secondary;
	}
	

	private ThemeColor getCachedDelegate() {
		
		// Both stamps start at 0, so a settings version of 3 against a stamp of 0 forces a
		// rebuild, while equal values keep the cached delegate.
		if ((primaryStamp < primary.version) || (secondaryStamp < secondary.version)) { 
			delegate = null; 
		}
		
		if (delegate == null) {
			// The stamps are taken before createDelegate runs, so the new delegate is recorded
			// against the versions current at that moment.
			primaryStamp = primary.version;
			secondaryStamp = secondary.version;
			delegate = createDelegate();
		}
		return delegate;
	}

	@Override
	final public Color colorFor(float frac) {
		return getCachedDelegate().colorFor(frac);
	}

	protected abstract ThemeColor createDelegate();

	protected final HueCategorySettings primary;
	protected final GradientSettings secondary;
	private ThemeColor delegate;

	static { if (CachedGradient.getInitStrings() != null) CachedGradient.setInitStrings(new String[1]); }
	private static String[] initStrings;

	public static void setInitStrings(String[] sr) { initStrings = sr; }
	public static String[] getInitStrings() { return initStrings; }
}
