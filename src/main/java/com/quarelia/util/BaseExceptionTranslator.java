package com.quarelia.util;

/**
 * Base of the translators of general exceptions, as opposed to those of one protocol.
 */
public abstract class BaseExceptionTranslator extends ErrorTranslator {
}
