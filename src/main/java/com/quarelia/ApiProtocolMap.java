package com.quarelia;

/**
 *
 * Class which is automatically inserted by javac when switch() is used with an enum.
 *
 */
class ApiProtocolMap {

  static final int[] ordinalMap = new int[ApiProtocol.values().length];

  static {

    try {
      ordinalMap[ApiProtocol.OPENAI.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }

    try {
      ordinalMap[ApiProtocol.AZURE_OPENAI.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
    }

    try {
      ordinalMap[ApiProtocol.GEMINI_NATIVE_API.ordinal()] = 3;
    } catch (NoSuchFieldError e) {
    }

    try {
      ordinalMap[ApiProtocol.ANTHROPIC_OPENAI.ordinal()] = 4;
    } catch (NoSuchFieldError e) {
    }
  }

}
