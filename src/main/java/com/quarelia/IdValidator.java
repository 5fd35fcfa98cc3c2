package com.quarelia;

/**
 * Checks the id typed into the update prompt ({@link UpdatePrompt}): the text without its surrounding blanks; an
 * empty entry is refused.
 */
public final class IdValidator
{
  private static String errorMessage;

  private IdValidator()
  {
  }

  /** The entry without its surrounding blanks; null where it is empty (then {@link #getErrorMessage()} tells the refused entry). */
  public static String normalize( String text )
  {
    String id = text == null ? "" : text.trim();
    if( id.isEmpty() )
    {
      errorMessage = text == null ? "" : text;
      return null;
    }
    errorMessage = null;
    return id;
  }

  /** What the last check refused; null where it passed. */
  public static String getErrorMessage()
  {
    return errorMessage;
  }
}
