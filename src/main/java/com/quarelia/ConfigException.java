package com.quarelia;

import com.quarelia.util.LocalizedException2;

final class ConfigException
  extends
    LocalizedException2
{
  public ConfigException(String message) {
    super(message);
  }
}
