/*
 * Holds a name and a value, and toString joins them with the class's separator constant.
 */
package com.quarelia.standardviews;

class NameValuePair2 {

  String name;
  String value;

  private static final String separator = "".intern();

  public NameValuePair2(String name, String value)
  {
    this.name = name;
    this.value = value;
  }

  @Override
  public String toString()
  {
    return name + separator + value;
  }

}
