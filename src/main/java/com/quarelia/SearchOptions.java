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
}
