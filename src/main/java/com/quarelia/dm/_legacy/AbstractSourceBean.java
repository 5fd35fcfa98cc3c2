/*
 * Abstract base for beans typed by their own class and a data-source class, adding a copy
 * constructor and a static string array with getter and setter.
 */
package com.quarelia.dm._legacy;

public abstract class AbstractSourceBean<SOURCE extends AbstractSourceBean<SOURCE,C>, C extends AbstractDataSource> extends BaseBean<SOURCE,C> {
	static { if (getStrings()!=null) setStrings(new String[5]); }

  protected AbstractSourceBean() {
  }

  /**
   * Hands other on to BaseBean's copy constructor.
   */
  protected AbstractSourceBean(AbstractSourceBean other) {
    super(other);
  }
  
  private static String[] strings;
  
  public static void setStrings(String[] newStrings) {
    strings = newStrings;
  }
  
  public static String[] getStrings() {
  	return strings;
  }
  
}
