/*
 * Five constants, one for each kind of API protocol a connection names.
 */
package com.quarelia;

public enum ApiProtocol
{
    OPENAI, AZURE_OPENAI, GEMINI_NATIVE_API, ANTHROPIC_OPENAI, SYSTEM_ONE;
}
