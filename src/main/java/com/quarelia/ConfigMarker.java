/*
 * Empty public class with no members; only its type carries meaning.
 */
package com.quarelia;

public class ConfigMarker {
}
