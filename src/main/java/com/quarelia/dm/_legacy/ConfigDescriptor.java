package com.quarelia.dm._legacy;

/**
 * The description of a configuration entry (ConfigEntry).
 */
public interface ConfigDescriptor {
}
