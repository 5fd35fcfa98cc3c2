package com.quarelia;

/**
 * A settings object that refers to a node: the type that owner resolvers take
 * (Settings4 values, import settings).
 */
public interface SettingsBase {
}
