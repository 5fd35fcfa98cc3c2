/*
 * Checked exception type that declares no members of its own.
 */
package com.quarelia.entity;

public class ConfigException extends Exception {
}
