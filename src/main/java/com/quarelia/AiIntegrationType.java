/*
 * Two kinds of AI integration; neither constant carries fields or behaviour.
 */
package com.quarelia;

public enum AiIntegrationType
{
    DECISION, GENERATIVE;
}
