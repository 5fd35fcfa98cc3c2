package com.quarelia;

/**
 * Parameters for searching a string of text
 */
public interface SearchOptions
{
   public void setWrap(boolean wrap);
   public boolean isBackward();
   public boolean isHighlight();
   public boolean isCaseSensitive();
   public boolean isRegex();
   public boolean isWholeWord();
   public boolean isWrap();
   public boolean matches(String text);
   public String group( int m );
   public void setHighlight(boolean highlight);

   /** The search header shows its search field, navigation, next button and match count unless the options say otherwise. */
   public default boolean isSearchEnabled() { return true; }
   public default boolean isNavigationEnabled() { return true; }
   public default boolean hasNextButton() { return true; }
   public default boolean isCountShown() { return true; }
}
