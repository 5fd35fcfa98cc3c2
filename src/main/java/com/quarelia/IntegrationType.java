package com.quarelia;

/**
 * A use of the AI integrations that the server validates one by one: the key of a validation result in
 * entity.AiSettingsAndIntegrationResponse (the chat types, {@link ChatType}, are these uses).
 */
public interface IntegrationType {
}
