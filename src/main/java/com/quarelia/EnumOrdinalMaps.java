/*
 * Builds three lookup tables that map the ordinal of an InteractiveMode, MessageRole or
 * InitialMessageBehaviour constant to a small case number counted from 1, for code in this package
 * to switch on. Each array is sized by its enum's values(), so every ordinal is a valid index, and
 * any slot not assigned here stays 0.
 */
package com.quarelia;

/**
 * Helper class that safely creates the enum ordinal maps.
 */
class EnumOrdinalMaps {

  /* package */ static final int[] interactiveModeIndex = new int[com.quarelia.datamodel.InteractiveMode.values()
          .length];

  /* package */ static final int[] roleIndex = new int[MessageRole.values().length];

  /* package */ static final int[] messageTypeIndex = new int[InitialMessageBehaviour.values().length];

  static {
    // If a named constant is absent from the enum at runtime, the NoSuchFieldError is swallowed
    // and that slot stays 0, so the remaining entries are still filled.
    try {
      interactiveModeIndex[com.quarelia.datamodel.InteractiveMode.INTERACTIVE_STRUCTURED_ANSWER.ordinal()] = 1;
    } catch (final NoSuchFieldError e) {
    }
    try {
      interactiveModeIndex[com.quarelia.datamodel.InteractiveMode.INTERACTIVE_STRUCTURED_TEXT_ONLY.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
    }
    try {
      roleIndex[MessageRole.USER.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      roleIndex[MessageRole.ASSISTANT.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
    }
    try {
      messageTypeIndex[InitialMessageBehaviour.SYSTEM_MESSAGE.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      messageTypeIndex[InitialMessageBehaviour.ASSISTANT_MESSAGE.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
    }
    try {
      messageTypeIndex[InitialMessageBehaviour.USER_MESSAGE.ordinal()] = 3;
    } catch (NoSuchFieldError e) {
    }}
}
