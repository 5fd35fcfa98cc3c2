/*
 * Declares LevelConstants, a public interface with no members.
 */
package com.quarelia;

public interface LevelConstants {
}
