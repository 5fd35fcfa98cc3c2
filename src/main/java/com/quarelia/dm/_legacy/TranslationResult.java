package com.quarelia.dm._legacy;

/**
 * The result type of the legacy translation settings (the third type argument of TranslationSettings' base).
 */
public class TranslationResult {
}
