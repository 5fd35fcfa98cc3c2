package com.quarelia.bean;

/**
 * The module config choices of the bean model.
 */
public enum ModuleConfig {
    CLEAR_SECRETS,
    ENCRYPT_SECRETS
}
