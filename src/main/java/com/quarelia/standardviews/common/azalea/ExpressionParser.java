package com.quarelia.standardviews.common.azalea;

/**
 * The text page of the view settings ({@link StandardViewSettings#textPrefs}, measure group); views override
 * {@link StandardViewSettings#createTextPrefs()} to give their own.
 */
public class ExpressionParser extends ViewBase {
}
