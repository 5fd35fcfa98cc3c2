/*
 * Exception for configuration failures, built either from a message or by wrapping another
 * exception; it also keeps a static array of Bean defaults that any code can read or replace
 * through the static accessors.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.LocalizedException2;

public final class ConfigException
  extends
    LocalizedException2
{
  private static Bean[] defaults;

  static {
    if (ConfigException.getDefaults() != null)
      ConfigException.setDefaults( new Bean[5] );
  }

  public ConfigException(String message) {
    super(message);
  }

  public ConfigException( Exception parent ) {
    // Takes over the parent's message and records the parent as the cause; a null parent throws
    // NullPointerException at getMessage.
    super( parent.getMessage() );
    initCause( parent );
  }

  public static void setDefaults( Bean[] defaults ) {
    ConfigException.defaults = defaults;
  }

  public static Bean[] getDefaults() { return ConfigException.defaults; }
}
