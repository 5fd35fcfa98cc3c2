/*
 * Checked exception that carries only a message and can be created only from within this package.
 */
package com.quarelia.standardviews;

public class LayoutException extends Exception
{
  LayoutException(String s)
  {
    super(s);
  }
}
