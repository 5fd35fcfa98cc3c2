package com.quarelia.pub;

/**
 * Base class for option entries with a title, a subtitle and an optional hint.
 */
public abstract class OptionBase {

  private static int initState;

  static {
    int state = getInitState();

    if (state == 0) {
      setInitState(61);
    }
  }

  /**
   * Returns the title of this entry.
   * 
   * @return This entry's title.
   */
  protected abstract String getTitle();

  /**
   * Returns the subtitle of this entry.
   * 
   * @return This entry's subtitle.
   */
  protected abstract String getSubtitle();

  /**
   * Returns a hint for this entry.
   * 
   * @return The hint, or null if there is none.
   */
  protected String getHint() {
    return null;
  }

  protected boolean isPrimary() {
    return false;
  }

  protected boolean isCompact() {
    return false;
  }

  protected boolean isDefault() {
    return false;
  }

  public static void setInitState(int state) {
    initState = state;
  }

  public static int getInitState() {
    return initState;
  }
  
  public static int checkInit() {
    int state = getInitState();
    
    if (state == 0) {
      return 114;
    }
    return 0;
  }

}
