/*
 * Exception type built on LocalizedException2 that carries either no message (null) or a given
 * message string.
 */
package com.quarelia;

import com.quarelia.util.LocalizedException2;

public class ApiException2
  extends
    LocalizedException2
{
  public ApiException2() {
    super((String) null);
  }

  public ApiException2(String message) {
    super(message);
  }
}
