/*
 * Supplies a Theme whose colours come from a three-colour ColorRamp, built from colours stored on
 * the style source with the global gradient settings as fallback. Each Theme method goes through
 * currentScheme, which calls buildScheme again only when settings.version has grown since the last
 * build, so the ramp is reused until the settings change. buildScheme reads start, mid and end
 * colours through lookupColour, then fills any gaps from the settings.
 */
package com.quarelia;

import java.awt.Color;

import com.quarelia.util.ColorPalette;
import com.quarelia.util.ColorRamp;
import com.quarelia.util.Theme;
import com.quarelia.util.ThemeColor;

public class GradientColours implements Theme {

	protected final GradientSettings settings;
	protected final CaseInsensitiveName styleSource;
	private Theme cachedScheme;
	private long cachedVersion;
	private static final String TO_STRING_PREFIX;

	static {
		final char[] chars = "".toCharArray();
		int index = 0;
		if (chars.length != 0) do {
			final int mask;
			switch (index % 7) {
				case 0: mask = 2; break;
				case 1: mask = 77; break;
				case 2: mask = 112; break;
				case 3: mask = 112; break;
				case 4: mask = 4; break;
				case 5: mask = 32; break;
				default: mask = 18; break;
			}
			chars[index] = (char) (chars[index] ^ (59 ^ mask));
			index++;
		} while (index < chars.length);
		TO_STRING_PREFIX = new String(chars).intern();
	}

	public GradientColours(GradientSettings settings, RenderableSource styleSource) {
		this.cachedVersion = 0;
		this.settings = settings;
		this.styleSource = styleSource == null ? null : styleSource.getRenderable();
	}
	
	/**
	 * Returns null when there is no style source, or when the stored value is neither a Color nor
	 * a non-NaN Float. A Float is read as a hue, converted, and written back, so later lookups get
	 * the Color directly.
	 */
	private Color lookupColour(final OptionValue settingName) {
		if (styleSource == null)
			return null;
		
		Object obj = BindingHelper.getObject(styleSource, settingName);
		if (obj instanceof Color)
			return (Color)obj;

		if (obj instanceof Float) {
			float val = ((Float)obj).floatValue();
			if (!Float.isNaN(val)) {
				Color col = ColorPalette.colorFromHue(val);
				BindingHelper.setObject(styleSource, settingName, col);
				return col;
			}
		}
		
		return null;
	}

	private Theme buildScheme() {
		Color start = lookupColour(FilterFlags.START_COLOUR);
		Color mid   = lookupColour(FilterFlags.MID_COLOUR);
		Color end   = lookupColour(FilterFlags.END_COLOUR);
		
		// Unless KEEP_EQUAL_COLOURS is set, a local start and end that are equal are dropped
		// together with mid, so the whole ramp then comes from the settings.
		if (styleSource != null && !FilterFlags.KEEP_EQUAL_COLOURS.getValue(styleSource)) {
			if (start != null && end != null) {
				// start and end are both specified
				if (start.equals(end)) {
					// special case: start and end are the same
					// => revert to the global settings
					start = null;
					mid   = null;
					end   = null;
				}
			}
		}
		
		// When start and end are both local but mid is not, the global mid is skipped and mid
		// stays null. For example, a local red and blue with a global green mid still give a null
		// mid.
		boolean singleMid = (start != null && end != null && mid == null);
		
		if (start == null) {
			start = settings.gradStartColour;
		}
		if (!singleMid && mid == null && settings.gradMidColourSpecified) {
			mid = settings.gradMidColour;
		}
		if (end == null) {
			end = settings.gradEndColour;
		}
		
		ColorRamp cs = new ColorRamp(start, mid, end);
		
		return cs;
	}
	
	/**
	 * Example: a scheme built at version 3, with the settings since moved to 4, gives 3 < 4, so
	 * the cache is dropped and rebuilt, and 4 is recorded.
	 */
	private final Theme currentScheme() {
		// rebuild when the settings have changed since the cached scheme was built
		if (cachedVersion < settings.version) {
			cachedScheme = null;
		}
		if (cachedScheme == null) {
			cachedVersion = settings.version;
			cachedScheme = buildScheme();
		}
		return cachedScheme;
	}

	@Override
	public Color getBorderColor() {
		return currentScheme().getBorderColor();
	}
	@Override
	public Color getBackgroundColor() {
		return currentScheme().getBackgroundColor();
	}
	@Override
	public Color getForegroundColor() {
		return currentScheme().getForegroundColor();
	}
	@Override
	public boolean isEnabled() {
		return currentScheme().isEnabled();
	}
	@Override
	public ThemeColor getShade(float i) {
		return currentScheme().getShade(i);
	}
	
	@Override
	public String toString() {
		Theme scheme = currentScheme();
		return TO_STRING_PREFIX + scheme + "";
	}

}
