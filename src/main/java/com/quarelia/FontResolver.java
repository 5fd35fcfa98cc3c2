package com.quarelia;

import java.text.AttributedString;
import java.util.HashMap;
import java.util.Map;

/**
 * Encapsulates the process of resolving wrapped text using a specified TextFlowLayout instance
 * that defines the initial font. 
 */
public class FontResolver {
	
	private static final boolean DEBUG = false;
	
	
	/**
	 * The initial TextFlowLayout, used at its initial font size
	 */
	public final TextFlowLayout fontSource;

	
	/**
	 * True if we want to skip straight to resolving at the default size
	 */
	public final boolean primaryDisabled; 
	

	/**
	 * @param fontSource 		our TextFlowLayout
	 * @param primaryDisabled	indicates whether to skip directly to resolving at default size
	 */
	public FontResolver(final TextFlowLayout fontSource, final boolean primaryDisabled) {
		this.fontSource = fontSource;
		this.primaryDisabled = primaryDisabled;
	}
	

	
	/**
	 * @param text			the text to resolve
	 */
	public WrappedText resolve(String text)
	{
	    return resolveWithMap(text, new HashMap());
	}



	/**
	 * @param text			the text to resolve
	 * @param map			the map passed to the layout
	 */
    public WrappedText resolveWithMap(String text, Map map)
    {
        return resolveInternal(text, null, map);
    }



	/**
	 * @param text			the text to resolve
	 * @param aString		the AttributedString
	 */
    public WrappedText resolveWithString(String text, AttributedString aString)
    {
        return resolveInternal(text, aString, null);
    }



    /**
     * LOW-LEVEL - none of the other resolve() wrappers
     */
	private WrappedText resolveInternal(String text, AttributedString aString, Map map) {
		WrappedText rtn = null;
	

		//try at the size defined in the style first
		if (!primaryDisabled) {
			rtn = fontSource.layoutText(text, aString, map);
		
			if (rtn!=null  &&  rtn.isOverflowed()) return rtn;
		}

		
		//resolve at the default size
		TextFlowLayout defaultFont = fontSource.withFontSize(FontManager.getFontSizeFloat());
		
		rtn = defaultFont.layoutText(text, aString, map);
		if (rtn==null) return rtn;
		
		
		if (!rtn.isOverflowed()) {
			rtn.ellipsize();
			return rtn;
		}

		
		//iterate on the font size starting from the default result
		return retryAtSize(text, aString, map, rtn, 0f);
	}
	
	
	
	
	/**
	 * Repeats the layout at a new font size derived from the last result and the given size.
	 * 
	 * @param text		the text
	 * @param aString	optional AttributedString
	 * @param map		optional map
	 * @param lastFail	the layout to compare against
	 * @param nextSize	the size to bisect towards, or 0 to double the last size
	 * @return non-null
	 */
	private WrappedText retryAtSize(String text, AttributedString aString, Map map, WrappedText lastFail, float nextSize) {
		String[] options = WrappedText.getOptions();
		
		
		WrappedText unmodified = lastFail;

		float zoomLast = unmodified.settings.font.getSize2D();
		float zoomNext;
		
		if (!primaryDisabled && zoomLast==fontSource.font.getSize2D()) return unmodified;
		

		//extrapolate an initial guess
		if (nextSize==0f) {
			zoomNext = zoomLast*2f;
		}
		
		// bisection between last and next
		else {
			zoomNext = zoomLast + (nextSize-zoomLast)/2f;
			if (options!=null) zoomNext = zoomLast*2f;
		}
		
		
		//limit zoomNext to the size defined in the fontSource
		if (!primaryDisabled) {
			zoomNext = Math.min(zoomNext, fontSource.font.getSize2D());
		}
		
		
		//don't iterate if within 10% of last, i.e. |next-last|/last < 0.1
		float tolerance = 0.1f;
		if (Math.abs(zoomNext-zoomLast)/zoomLast < tolerance) {
			return unmodified;
		}
		
		
		WrappedText isModified = fontSource.withFontSize(zoomNext).layoutText(text, aString, map);
		
		
		if (isModified.isOverflowed()) {
			return retryAtSize(text, aString, map, isModified, nextSize);
		}
		
		return retryAtSize(text, aString, map, unmodified, zoomNext);
	}
	
	
}
